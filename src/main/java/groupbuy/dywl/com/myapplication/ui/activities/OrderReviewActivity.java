/*
 * Lets the user rate an order, choose review tags, write text and attach up to nine images, then
 * publish the review. initData fetches two tag lists and an upload prefix; tag1 is shown for
 * ratings of 2 or less and tag2 for higher ratings, swapped by the rating listener into the list
 * that backs the tag adapter. Publishing from the right title button requires a rating above 0,
 * uploads any images first and then submits the rating, text, comma-joined image URLs and selected
 * tag ids. On success it opens the result screen, posts events for other order screens and
 * finishes.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenrofen.base.adapter.BaseCommonAdapter;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.wuwang.imagechooser.EntryActivity;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.ImageGridAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.PhotoUtils;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.OrderReviewTagBean;
import groupbuy.dywl.com.myapplication.model.bean.UploadImgBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderDetailFinishEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderDetailsEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderListEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.PayCompleteFinishEvent;
import groupbuy.dywl.com.myapplication.ui.controls.ReviewRatingView;
import groupbuy.dywl.com.myapplication.ui.controls.flowlayout.FlowLayout;
import groupbuy.dywl.com.myapplication.ui.controls.flowlayout.TagAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.flowlayout.TagFlowLayout;
import groupbuy.dywl.com.myapplication.ui.controls.largeImage.LargeImageThumbViewInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class OrderReviewActivity extends BaseLoadDataActivity implements ImageGridAdapter.OnImageActionListener {

    private TagFlowLayout tagLayout;
    private TagAdapter<OrderReviewTagBean.TagItem> tagAdapter;
    private OrderReviewTagBean.TagRoot tagRoot;
    /**
     * Backing list of tagAdapter; it is changed in place and then notifyDataChanged is called, so
     * it must never be reassigned.
     */
    private List<OrderReviewTagBean.TagItem> tagItems;
    private ReviewRatingView ratingView;
    private String orderId;
    private ImageGridAdapter imageAdapter;
    private ArrayList<String> imagePaths;
    private EditText contentEdit;
    /**
     * Prefix returned with the tag lists and passed to the image upload; it stays null if that
     * request did not succeed.
     */
    private String uploadPrefix;
    private final int maxImageCount = 9;

    @Override
    protected int layoutResId() {
        return R.layout.activity_order_review;
    }

    @Override
    protected void initViews() {
        String titleStr = getIntent().getStringExtra("intent_data");
        orderId = getIntent().getStringExtra("intent_id");
        setTitle(R.mipmap.app_back, TextUtils.isEmpty(titleStr)? "评价" : titleStr, "发布");
        tagLayout = getView(R.id.tagView);
        ratingView = getView(R.id.ratingView);
        contentEdit = getView(R.id.et_content);
        ratingView.setOnRatingChangedListener(new ReviewRatingView.OnRatingChangedListener() {
            @Override
            public void onRateChanged(int rating, int lastRating) {
                if(rating <= 2){
                    // Staying within the same band (for example 1 to 2) keeps the current tags and
                    // their selection; crossing bands (2 to 4) swaps lists. When tagItems is empty
                    // the list is rebuilt on every change, which also covers tags that arrived
                    // after the first rating.
                    if(!tagItems.isEmpty() && lastRating <=2){
                        return;
                    }
                    tagItems.clear();
                    if(tagRoot!=null && !SystemUtils.isCollectionEmpty(tagRoot.getTag1())){
                        tagItems.addAll(tagRoot.getTag1());
                    }
                    tagAdapter.notifyDataChanged();
                }else if(rating > 2){
                    if((!tagItems.isEmpty() && lastRating > 2)){
                        return;
                    }
                    tagItems.clear();
                    if(tagRoot!=null && !SystemUtils.isCollectionEmpty(tagRoot.getTag2())){
                        tagItems.addAll(tagRoot.getTag2());
                    }
                    tagAdapter.notifyDataChanged();
                }
                // The tag area is hidden whenever the active band has no tags, including when
                // tagRoot is still null.
                tagLayout.setVisibility(SystemUtils.isCollectionEmpty(tagItems)? View.GONE : View.VISIBLE);
            }
        });
        final LayoutInflater inflater = LayoutInflater.from(getCurrentActivity());
        tagItems = new ArrayList<>();
        tagAdapter = new TagAdapter<OrderReviewTagBean.TagItem>(tagItems) {
            @Override
            public View getView(FlowLayout parents, int position, OrderReviewTagBean.TagItem tagItem) {
                return createTagView(parents, position, tagItem);
            }

            public View createTagView(FlowLayout parents, int position, OrderReviewTagBean.TagItem tagItem){
                // Each tag is a CheckBox inflated from the item layout; which tags are selected is
                // tracked by TagFlowLayout and read back in submitReview.
                CheckBox tagView = (CheckBox) inflater.inflate(R.layout.item_review_tagview, tagLayout, false);
                tagView.setText(tagItem.getName());

                return tagView;
        }
        };
        tagLayout.setAdapter(tagAdapter);
        AbsListView gridView = getView(R.id.imagesContain);
        // Shared with ImageGridAdapter, which displays this same list, so changes are followed by
        // notifyDataSetChanged.
        imagePaths = new ArrayList<>(maxImageCount);
        imageAdapter = new ImageGridAdapter(imagePaths, this, maxImageCount);
        gridView.setAdapter(imageAdapter);
    }

    @Override
    protected void initData() {
        HttpRequestHelper.reviewTagList(orderId, new CustomHttpResponseCallback<OrderReviewTagBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // loadCompleted runs in onFinish whatever the outcome, so the screen is shown even
                // if the tag request failed; tagRoot then stays null and no tags appear.
                OrderReviewActivity.super.loadCompleted();
            }

            @Override
            public void onSuccess()  {
                if(isSuccess()){
                    tagRoot = getResponseBean().getList();
                    uploadPrefix = getResponseBean().getList().getPrefixion();
                }
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // A rate of 0 or less means no stars were chosen.
        if(ratingView.getRate() <= 0){
            ToastUtils.showToast(this, "请评分后再试");
            return;
        }
        uploadImages();
    }

    private void openImagePicker(){
        Intent intent = new Intent(this, EntryActivity.class);
        // The picker receives the maximum count and the paths already chosen; request code 1.
        intent.putExtra("ic_final_max_pic", maxImageCount);
        intent.putStringArrayListExtra("ic_final_exist_data", imagePaths);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not the request code. An empty "camera" extra means the
        // returned list replaces the current paths; otherwise the returned paths are appended to
        // them.
        switch (resultCode) {
            case RESULT_OK:
                String camera = data.getStringExtra("camera");
                if (TextUtils.isEmpty(camera)){
                    imagePaths.clear();
                }
                imagePaths.addAll(data.getStringArrayListExtra("ic_final_img"));
                imageAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onAddClicked(BaseCommonAdapter adapter) {
        openImagePicker();
    }

    @Override
    public void onImageRemoved(int position) {
        if(SystemUtils.isCollectionEmpty(imagePaths)){
            return;
        }
        imagePaths.remove(position);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImageClicked(int position) {
        ArrayList<LargeImageThumbViewInfo> list = new ArrayList<>();
        // The viewer list follows imagePaths order, so the clicked grid position opens the same
        // image.
        for(String path : imagePaths){
            list.add(new LargeImageThumbViewInfo(path));
        }
        showLargeImage(list, position);
    }


    private void uploadImages(){
        if(imagePaths!=null && imagePaths.size()>0){
            // Each image is first passed through PhotoUtils.revitionImageSize and the file at the
            // returned path is uploaded; if that call throws, the slot for that image is left
            // null.
            File[] pics = new File[imagePaths.size()];
            for(int i=0; i<imagePaths.size();i++){
                try {
                    String tmpPath = PhotoUtils.revitionImageSize(imagePaths.get(i), getCurrentActivity());
                    pics[i] = new File(tmpPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            HttpRequestHelper.upload0ssAccess(pics, uploadPrefix, new CustomHttpResponseCallback<UploadImgBean>() {
                @Override
                public void onPreExecute() {
                    // The loading state started here is kept through a successful upload and ends
                    // in submitReview's onFinish.
                    OrderReviewActivity.super.setLoading(true);
                }
            
                @Override
                public void onSuccess() {
                    if(isSuccess()){
                        if(SystemUtils.isCollectionEmpty(getResponseBean().list)){
                            //上传失败
                            setLoading(false);
                            showMessage(R.string.tip_responseError);
                        }else{
                            StringBuilder builder = new StringBuilder();
                            for(UploadImgBean.ListBean bean : getResponseBean().list){
                                builder.append(bean.img).append(",");
                            }
                            // Drops the trailing comma, for example "a.jpg,b.jpg," becomes
                            // "a.jpg,b.jpg"; the list is non-empty here, so a comma exists.
                            builder.deleteCharAt(builder.lastIndexOf(","));
                            submitReview(builder.toString());
                        }
                    }else{
                        setLoading(false);
                        showMessage(TextUtils.isEmpty(getResponseBean().getMsg())? getString(R.string.tip_responseError) :  getResponseBean().getMsg());
                    }
                }
            
                @Override
                public void onError(HttpRequestException exception) {
                    setLoading(false);
                    showMessage(R.string.tip_requestError);
                }
            });
        }else{
            // Without images the review is sent with a null image string, and submitReview shows
            // the loading state itself.
            submitReview((String) null);
        }
    }

    private void submitReview(final String images){
        // The review is sent only while isShowing() is true; otherwise nothing happens.
        if(isShowing()) {
            StringBuilder tagBuilder = new StringBuilder();
            Set<Integer> selectItems = tagLayout.getSelectedList();
            if(!SystemUtils.isCollectionEmpty(tagItems) && !selectItems.isEmpty()){
                for (Integer index : selectItems) {
                    // Selected positions index into tagItems; for example, positions 0 and 2 with
                    // ids 11 and 15 produce "11,15".
                    tagBuilder.append(tagItems.get(index).getId()).append(",");
                }
                tagBuilder.deleteCharAt(tagBuilder.lastIndexOf(","));
            }
            HttpRequestHelper.commentOrder(orderId, ratingView.getRate(), contentEdit.getText().toString(), images, tagBuilder.toString(), new CustomHttpResponseCallback<BaseResponseBean>() {
                @Override
                public void onPreExecute() {
                    // Loading is turned on here only when there are no images, since the upload
                    // path has already turned it on.
                    if (TextUtils.isEmpty(images)) {
                        setLoading(true);
                    }
                }

                @Override
                public void onFinish() {
                    setLoading(false);
                }

                @Override
                public void onSuccess() {
                    if (isSuccess()) {
                        Intent intent = new Intent(getCurrentActivity(), OrderReviewOkActivity.class);
                        // The "num" value under "list" in the response JSON is turned into a
                        // string, parsed as a long and passed on as "intent_data".
                        intent.putExtra("intent_data", StringUtils.tryParseLong(
                                String.valueOf((Object) getPropertyInJson("num", "list"))));
                        startActivity(intent);
                        // These events let the order detail and order list screens react to the
                        // new review before this screen finishes.
                        EventBus.getDefault().post(new OrderDetailsEvent());
                        EventBus.getDefault().post(new OrderListEvent());

                        EventBus.getDefault().post(new PayCompleteFinishEvent(1));
                        EventBus.getDefault().post(new OrderDetailFinishEvent());
                        finish();
                    }else{
                        showMessage(TextUtils.isEmpty(getResponseBean().getMsg())? getString(R.string.tip_responseError) :  getResponseBean().getMsg());
                    }
                }

                @Override
                public void onError(HttpRequestException exception) {
                    showMessage(R.string.tip_requestError);
                }
            });
        }
    }
}
