/*
 * Builds a photo picker view: a grid of device images read from MediaStore, a bottom bar with the
 * current album name and the selection count, and a popup list for switching albums. init runs
 * from every constructor, and getAlbums then reads albums on a worker thread. ShowerHandler turns
 * the worker's messages into UI work: it selects the recent-images album as soon as that album
 * exists, and binds the album list once every folder has been read. setAlbum loads one album's
 * paths on another thread and posts them back, where they refill albumImages in place so the
 * single ImageAdapter shows them. The Context must be an Activity, because it is cast for display
 * metrics and for window dimming.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片浏览器
 *
 */

public class LocalImageShower extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Message codes handled by ShowerHandler: getAlbums sends the first two, and setAlbum's posted
	 * task passes the third straight to handleMessage.
	 */
	public static final int MSG_ALBUMS_READY = 4;
	public static final int MSG_ALBUM_COUNTS_READY = 8;
	public static final int MSG_IMAGES_READY = 16;
	public static final int MATCH_PARENT = -1;

	/**
	 * Filled by getAlbums and used there only, to build the first album entry.
	 */
	private List<String> recentImages;
	private int gridBackgroundColor = 0xffdddddd;
	private int imagePlaceholderColor = 0xffffffff;
	private int columnCount = 3;
	private GridView imageGrid;
	private ImageAdapter imageAdapter;
	private Context context;
	/**
	 * Created once, then cleared and refilled but never reassigned, because ImageAdapter keeps
	 * this same list reference and is only told to refresh.
	 */
	private List<String> albumImages;
	private List<AlbumInfo> albums;
	private int gridSpacing = 3;

	/**
	 * Initialized with the view, so it uses the Looper of the thread that constructs the view and
	 * holds the view only through a WeakReference.
	 */
	private ShowerHandler handler = new ShowerHandler(this);

	private RelativeLayout bottomBar;
	private int bottomBarColor = 0xcc000000;
	private int bottomBarHeight = 45;
	private int bottomBarPaddingLeft = 10;
	private int bottomBarPaddingRight = 10;

	private TextView albumNameView;
	private int albumNameTextSize = 16;
	private TextView selectedCountView;
	private int countTextSize = 14;
	private int textColor = 0xffffffff;
	private ListView albumListView;
	private AlbumAdapter albumAdapter;
	private AlbumPopup albumPopup;
	/**
	 * Read by getAlbums' worker thread when it names the first, recent-images album.
	 */
	private String newestAlbumName = "最新图片";
	private DisplayMetrics displayMetrics;
	private int screenHeight;
	private ArrayList<String> selectedImages;
	/**
	 * Enforced by canSelectMore and shown as the denominator of the count label.
	 */
	private int maxSelectedSize = 9;
	private Bitmap placeholderBitmap;
	private Bitmap checkedBitmap;
	private AlbumInfo currentAlbum;
	/**
	 * Row limit for the recent-images queries; a negative value drops the limit clause, so every
	 * match is returned.
	 */
	private int maxRecentImages = 100;
	private int unusedWidth;
	private int unusedHeight;

	public LocalImageShower(Context context) {
		this(context, null);
	}

	public LocalImageShower(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LocalImageShower(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LocalImageShower(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	/**
	 * initData must run before initViews because the popup height comes from screenHeight, the
	 * views must exist before listeners are attached, and getAlbums runs last because its results
	 * are delivered to these views.
	 */
	public void init(){
		this.context = getContext();
		setBackgroundColor(gridBackgroundColor);
		initData();
		initViews();
		setListeners();
		getAlbums();
	}

	public void initData(){
		displayMetrics = new DisplayMetrics();

		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;

		albums = new ArrayList<AlbumInfo>();
		selectedImages = new ArrayList<String>();
	}

	public void initViews(){
		initListView();
		initBottomBar();
		initGridView();
		// The popup takes 60% of screen height, e.g. 1920 px gives 1152. The list becomes the
		// popup's content and is not added here, and the grid is added before the bottom bar so
		// the bar draws over the grid's lower edge.
		albumPopup = new AlbumPopup(albumListView, MATCH_PARENT, (int) (screenHeight * 0.6f));
		addView(imageGrid);
		addView(bottomBar);
	}

	public void setListeners(){
		albumListView.setOnItemClickListener(this);
		imageGrid.setOnItemClickListener(this);
	}

	/**
	 * Replaces the list by reference, so later taps change the caller's list. getView reads it for
	 * each cell, so cells bound afterwards show its entries as checked.
	 */
	public void setSelectedImages(ArrayList<String> selectedImgs){
		this.selectedImages = selectedImgs;
	}

	public void setMaxSelectedSize(int size){
		maxSelectedSize = size;
	}

	public void setNewestNickName(String nickname){
		newestAlbumName = nickname;
	}

	public void setColumns(int columns){
		columnCount = columns;
		if(imageGrid != null)
			imageGrid.setNumColumns(columns);
	}

	/**
	 * Returns the live list, not a copy, so the result also reflects taps made after this call.
	 */
	public ArrayList<String> getSelectedImgs() {
		return selectedImages;
	}

	/**
	 * Records the album before the query starts, so if another album is chosen before this one
	 * finishes, the posted result sees currentAlbum changed and is dropped.
	 */
	private void setAlbum(final AlbumInfo albumInfo){
		currentAlbum = albumInfo;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> images = new ArrayList<String>();
				ContentResolver resolver = context.getContentResolver();
				Cursor cursor;
				// Only the recent-images entry has an empty getCoverPath, because getAlbums sets
				// it only for folder albums, so that entry repeats the limited recent query. Any
				// other album is filtered by the bucket id from getDirPath, with no limit.
				if(albumInfo == null || albumInfo.getCoverPath() == null || albumInfo.getCoverPath().length() == 0){
					cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new String[]{"_data", "_display_name", "date_modified"},
							"mime_type=? or mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png", "image/jpg"}, "date_modified desc"+ (maxRecentImages < 0 ? "" : " limit " + maxRecentImages));
				}else {
					cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new String[]{"_data", "_display_name", "date_modified"},
							"bucket_id=? and (mime_type=? or mime_type=? or mime_type=?) ", new String[]{albumInfo.getDirPath(), "image/jpeg", "image/png", "image/jpg"}, "date_modified desc");
				}

				if(cursor != null){
					while (cursor.moveToNext()){
						images.add(cursor.getString(0));
					}
					cursor.close();
					// A null cursor posts nothing, so the grid keeps its previous contents.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if(currentAlbum != albumInfo)
								return;
							// Refills the list in place instead of reassigning it, so the adapter
							// created on the first MSG_IMAGES_READY still points at the current
							// data.
							if(albumImages == null)
								albumImages = new ArrayList<String>();
							else
								albumImages.clear();
							albumImages.addAll(images);
							// Called directly rather than sent, so the adapter updates within this
							// posted task on the handler's thread.
							handler.handleMessage(handler.obtainMessage(MSG_IMAGES_READY));
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Each MSG_ALBUM_COUNTS_READY installs a fresh adapter over the shared albums list.
	 */
	private void showAlbumList(){
		albumAdapter = new AlbumAdapter(albums);
		albumListView.setAdapter(albumAdapter);
	}

	/**
	 * When full it shows a toast naming the limit; e.g. with 9 of 9 selected it returns false.
	 */
	public boolean canSelectMore(){
		if (selectedImages.size() >= maxSelectedSize){
			Toast.makeText(context, "最多只能选"+maxSelectedSize+"张", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * The image load starts first, but the labels update at once while the images arrive later.
	 * getBucketId holds the folder name for folder albums and the nickname for the recent entry,
	 * giving text such as "Camera(42)>".
	 */
	private void selectAlbum(AlbumInfo albumInfo){
		setAlbum(albumInfo);
		albumNameView.setText(albumInfo.getBucketId() + "("+ albumInfo.getImageCount()+")>");
		selectedCountView.setText("已选:"+ selectedImages.size() + "/"+maxSelectedSize);
	}


	/**
	 * Rounds to the nearest pixel: 45 dp at density 1.5 gives 67.5 + 0.5, truncated to 68.
	 */
	private int dpToPx(Context context, float dp){
		float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dp * scale + 0.5f);
	}

	/**
	 * Runs on the calling thread and returns file paths from the _data column, newest first. It
	 * returns null only when the provider gives no cursor; e.g. limit 100 appends " limit 100" to
	 * the sort order, and a negative limit returns every match.
	 */
	public ArrayList<String> queryRecentImages(int limit) {
		ArrayList<String> images = new ArrayList<String>();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new String[]{"_data", "_display_name", "date_modified"}, "mime_type=? or mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png", "image/jpg"}, "date_modified desc"+ (limit < 0 ? "" : " limit " + limit));
		if(cursor == null){
			return null;
		}
		while (cursor.moveToNext()){
			images.add(cursor.getString(0));
		}
		cursor.close();
		return images;
	}

	public void initGridView(){
		imageGrid = new GridView(context);
		imageGrid.setNumColumns(columnCount);
		imageGrid.setBackgroundColor(gridBackgroundColor);
		imageGrid.setHorizontalSpacing(gridSpacing);
		imageGrid.setVerticalSpacing(gridSpacing);
		imageGrid.setVerticalScrollBarEnabled(false);
	}

	/**
	 * Loads in two phases on a worker thread. The recent-images album is added and announced first
	 * so the grid can fill early; then one entry per folder is appended, and the full list is
	 * announced.
	 */
	private void getAlbums(){
		if(albums == null)
			albums = new ArrayList<>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				albums.clear();
				// A null result becomes an empty list, so the entry still gets count 0 and no
				// cover.
				recentImages = queryRecentImages(maxRecentImages);
				AlbumInfo newest = new AlbumInfo();
				newest.setName(newestAlbumName);
				if(recentImages == null)
					recentImages = new ArrayList<>();
				newest.setImageCount(recentImages.size());
				if(recentImages.size() > 0)
					newest.setBucketId(recentImages.get(0));
				// Always lands at index 0, which MSG_ALBUMS_READY selects.
				albums.add(newest);
				handler.sendEmptyMessage(MSG_ALBUMS_READY); //部分数据已经准备完毕

				ContentResolver resolver = context.getContentResolver();
				// The selection string carries a group by (bucket_id) clause, so each row stands
				// for one folder: column 0 is an image path used as the cover, column 1 the bucket
				// id, column 3 the image count.
				Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[]{"_data", "bucket_id", "date_modified", "count(*) as count"},
						"mime_type=? or mime_type=? or mime_type=?) group by (bucket_id",
						new String[]{"image/jpeg", "image/png", "image/jpg"},
						"date_modified desc");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						File coverPath = new File(cursor.getString(0));
						AlbumInfo albumInfo = new AlbumInfo();
						// setCoverPath keeps the folder path behind getCoverPath and takes the
						// text after the last slash as the name, so /sdcard/DCIM/Camera gives
						// Camera. setBucketId stores the image path that AlbumAdapter loads
						// through getName as the cover.
						albumInfo.setCoverPath(coverPath.getParent());
						albumInfo.setDirPath(cursor.getString(1));
						albumInfo.setBucketId(cursor.getString(0));
						// The shown count comes from listing the directory, or from the count(*)
						// column when the directory cannot be listed. Only names ending in
						// lower-case ".png", ".jpg" or "jpeg" match.
						String[] imgFiles = coverPath.getParentFile().list(new FilenameFilter() {
							@Override
							public boolean accept(File file, String name) {
								if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith("jpeg")) {
									return true;
								}
								return false;
							}
						});
						int imgCnt = imgFiles == null ? cursor.getInt(3) : imgFiles.length;
						albumInfo.setImageCount(imgCnt);
						albums.add(albumInfo);
					}
					cursor.close();
					// Sent only when the cursor exists; otherwise the album list is never bound.
					handler.sendEmptyMessage(MSG_ALBUM_COUNTS_READY); //全部数据准备完毕
				}
			}
		}).start();
	}

	/**
	 * Showing dims the window to half alpha; the popup's dismiss listener restores alpha to 1.
	 */
	public void toggleAlbumPopup(){
		if(albumPopup.isShowing())
			albumPopup.dismiss();
		else {
			albumPopup.showAsDropDown(bottomBar, 0, 0);
			WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
			params.alpha = 0.5f;
			((Activity)context).getWindow().setAttributes(params);
		}
	}

	/**
	 * Only a tap on the album name acts, showing the popup as toggleAlbumPopup does; a tap on the
	 * count label does nothing.
	 */
	@Override
	public void onClick(View view) {
		if(view.equals(albumNameView)){
			albumPopup.showAsDropDown(bottomBar, 0, 0);
			WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
			params.alpha = 0.5f;
			((Activity) context).getWindow().setAttributes(params);
		}else if(view.equals(selectedCountView)){

		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Restores window alpha here as well; index i maps straight into albums because the
		// adapter shows that list.
		if(adapterView == albumListView){
			albumPopup.dismiss();
			WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
			params.alpha = 1f;
			((Activity) context).getWindow().setAttributes(params);
			selectAlbum(albums.get(i));
		}else if(adapterView == imageGrid){
			// Ignores taps that arrive before albumImages is loaded or that fall outside its
			// current size.
			if(albumImages == null || i < 0 || i >= albumImages.size())
				return;
			// Matches by path equality. A selected path is removed and its cell unchecked; an
			// unselected path is added and checked only while under the limit, which keeps the
			// cells and the list in step.
			if(selectedImages.contains(albumImages.get(i))){
				selectedImages.remove(albumImages.get(i));
				((SquareImageView) view).toggleChecked();
			}
			else if(canSelectMore()){
				((SquareImageView) view).toggleChecked();
				selectedImages.add(albumImages.get(i));
			}
			// Refreshed after every grid tap, including refused ones.
			selectedCountView.setText("已选:"+selectedImages.size()+"/"+maxSelectedSize);
		}
	}

	/**
	 * The bar is pinned to the bottom and made clickable, so taps on its empty area are consumed
	 * by the bar instead of the grid beneath it.
	 */
	private void initBottomBar(){
		bottomBar = new RelativeLayout(context);
		LayoutParams params = new LayoutParams(MATCH_PARENT, dpToPx(context, bottomBarHeight));
		params.addRule(ALIGN_PARENT_BOTTOM);
		bottomBar.setLayoutParams(params);
		bottomBar.setBackgroundColor(bottomBarColor);
		bottomBar.setPadding(dpToPx(context, bottomBarPaddingLeft), 0, dpToPx(context, bottomBarPaddingRight), 0);
		bottomBar.setClickable(true);
		albumNameView = new TextView(context);
		LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params1.addRule(CENTER_VERTICAL);
		albumNameView.setLayoutParams(params1);
		albumNameView.setTextSize(albumNameTextSize);
		albumNameView.setTextColor(textColor);
		albumNameView.setOnClickListener(this);
		albumNameView.setMinimumWidth(dpToPx(context,120));
		bottomBar.addView(albumNameView);

		selectedCountView = new TextView(context);
		LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.addRule(CENTER_VERTICAL);
		params2.addRule(ALIGN_PARENT_RIGHT);
		selectedCountView.setLayoutParams(params2);
		selectedCountView.setTextSize(countTextSize);
		selectedCountView.setTextColor(textColor);
		selectedCountView.setOnClickListener(this);
		bottomBar.addView(selectedCountView);
	}

	public void initListView(){
		albumListView = new ListView(context);
		albumListView.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
		albumListView.setBackgroundColor(0xffffffff);
		albumListView.setPadding(0, dpToPx(context, 10), 0, dpToPx(context, 10));
	}


	/**
	 * Grid adapter over albumImages; recycled cells are reused SquareImageView instances.
	 */
	private class ImageAdapter extends BaseAdapter{
		private List<String> paths;
		public ImageAdapter(List<String> files) {
			this.paths = files;
		}

		@Override
		public int getCount() {
			return paths == null ? 0:paths.size();
		}

		@Override
		public Object getItem(int i) {
			return paths.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			SquareImageView imageView;
			if(view == null){
				imageView = new SquareImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setBackgroundColor(imagePlaceholderColor);

			}else {
				imageView = (SquareImageView) view;
			}
			String path = paths.get(i);
			// The checked state is reset on every bind from selectedImages, since a recycled cell
			// may have shown a different path.
			if(LocalImageShower.this.selectedImages.contains(path)){
				imageView.setChecked(true);
			}else {
				imageView.setChecked(false);
			}
			if(imageView != null && path!= null)
				Glide.with(context).load(path).into(imageView);
			return imageView;
		}
	}

	/**
	 * Each accessor reads the field its paired setter writes, although the field names differ:
	 * getCoverPath returns what setCoverPath stored (a folder path), getName returns what
	 * setBucketId stored (a cover image path), and getBucketId returns the name set by setName or
	 * setCoverPath.
	 */
	public static class AlbumInfo{
		private String coverPath;
		private String bucketId;
		private String name;
		private int imageCount;
		private String dirPath;

		public void setDirPath(String dirPath) {
			this.dirPath = dirPath;
		}

		public String getDirPath() {
			return dirPath;
		}

		public String getCoverPath() {
			return bucketId;
		}

		/**
		 * Also sets the name to the text after the last slash; a path with no slash yields the
		 * whole string.
		 */
		public void setCoverPath(String coverPath) {
			this.bucketId = coverPath;
			int lastSlash = bucketId.lastIndexOf("/");
			name = bucketId.substring(lastSlash+1);
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return coverPath;
		}

		public void setBucketId(String bucketId) {
			this.coverPath = bucketId;
		}

		public String getBucketId() {
			return name;
		}

		public int getImageCount() {
			return imageCount;
		}

		public void setImageCount(int imageCount) {
			this.imageCount = imageCount;
		}
	}

	/**
	 * Adapter over the same albums list that getAlbums appends to.
	 */
	private class AlbumAdapter extends BaseAdapter{
		private List<AlbumInfo> albums;

		public AlbumAdapter(List<AlbumInfo> albums) {
			this.albums = albums;
		}

		@Override
		public int getCount() {
			return albums == null ? 0 : albums.size();
		}

		@Override
		public Object getItem(int i) {
			return albums.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			AlbumInfo info = albums.get(i);
			if(view == null){
				RelativeLayout layout = new RelativeLayout(context);
				view = layout;
				layout.setLayoutParams(new AbsListView.LayoutParams(MATCH_PARENT, dpToPx(context, 80)));
				layout.setPadding(dpToPx(context, 10),0, dpToPx(context, 10), 0);
				ImageView cover = new ImageView(context);
				LayoutParams params = new LayoutParams(dpToPx(context, 60), dpToPx(context, 60));
				params.addRule(CENTER_VERTICAL);
				cover.setLayoutParams(params);
				cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// A fixed id lets the name text be placed RIGHT_OF the cover within this row.
				cover.setId(90326305);
				layout.addView(cover);
				TextView name = new TextView(context);
				LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				params1.addRule(CENTER_VERTICAL);
				params1.addRule(RIGHT_OF,cover.getId());
				name.setLayoutParams(params1);
				name.setTextSize(16);
				name.setTextColor(0xff2b2b2b);
				name.setPadding(dpToPx(context, 10), 0, dpToPx(context, 10), 0);
				layout.addView(name);

				// The holder kept in the tag lets recycled rows skip rebuilding their child views.
				ViewHolder holder = new ViewHolder();
				holder.nameView = name;
				holder.coverView = cover;
				view.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) view.getTag();
			// getName yields the cover image path; for the recent entry this is the newest image.
			Glide.with(getContext()).load(info.getName()).into(holder.coverView);
			holder.nameView.setText(info.getBucketId()+"("+ info.getImageCount()+")");
			return view;
		}

		private class ViewHolder{
			public TextView nameView;
			public ImageView coverView;
		}
	}

	/**
	 * A transparent background plus outside-touchable and focusable settings let taps outside
	 * close the popup; every dismissal restores window alpha.
	 */
	private class AlbumPopup extends PopupWindow{
		public AlbumPopup(View contentView, int width, int height) {
			super(contentView, width, height);
			setUp();
		}

		private void setUp(){
			this.setBackgroundDrawable(new ColorDrawable(0x00000000));
			this.setTouchable(true);
			this.setOutsideTouchable(true);
			this.setFocusable(true);
			// ACTION_OUTSIDE events dismiss the popup and are consumed; other touches pass through
			// to the list.
			this.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if(motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE){
						dismiss();
						return true;
					}else{
						return false;
					}
				}
			});
			this.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
					params.alpha = 1f;
					((Activity) context).getWindow().setAttributes(params);
				}
			});

			this.setAnimationStyle(android.R.style.Animation_InputMethod);
		}
	}

	/**
	 * Messages run on the Looper of the thread that created the handler, and are ignored once the
	 * view has been collected.
	 */
	private static class ShowerHandler extends Handler{
		WeakReference<LocalImageShower> shower;

		public ShowerHandler(LocalImageShower shower) {
			this.shower = new WeakReference<>(shower);
		}

		@Override
		public void handleMessage(Message msg) {
			LocalImageShower shower = this.shower.get();
			if(shower == null)
				return;
			switch (msg.what){
				case MSG_ALBUMS_READY:
					// Index 0 is the recent-images entry that getAlbums adds first.
					shower.selectAlbum(shower.albums.get(0));
					break;
				case MSG_ALBUM_COUNTS_READY:
					shower.showAlbumList();
					break;
				case MSG_IMAGES_READY:
					// The adapter is created once over albumImages; later loads only notify it,
					// relying on the list being refilled in place.
					if(shower.imageAdapter == null){
						shower.imageAdapter = shower.new ImageAdapter(shower.albumImages);
						shower.imageGrid.setAdapter(shower.imageAdapter);
					}
					shower.imageAdapter.notifyDataSetChanged();
					break;
			}
		}
	}
}
