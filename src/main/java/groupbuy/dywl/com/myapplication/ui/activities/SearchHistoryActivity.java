/*
 * Runs a search page that suggests shops as the user types and, for a logged-in user, shows recent
 * search terms stored per user in a local GreenDao table. Text changes drive the page: non-empty
 * input hides the history tags and asks the server for matching shops, and empty input hides the
 * suggestions and rebuilds the tags from the database. The search button, the keyboard's search
 * key, a history tag and a suggestion row all end in startSearch, which opens SearchActivity with
 * the text and then records it in history. Any SearchMessageEvent on the EventBus closes the page.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.SearchHintAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.common.utils.DensityUtils;
import groupbuy.dywl.com.myapplication.model.bean.SearchHistoryBean;
import groupbuy.dywl.com.myapplication.model.dbdao.gen.SearchHistoryEntityDao;
import groupbuy.dywl.com.myapplication.model.entiy.SearchHistoryEntity;
import groupbuy.dywl.com.myapplication.model.messageEvent.SearchMessageEvent;
import groupbuy.dywl.com.myapplication.ui.controls.ClearEditText;
import groupbuy.dywl.com.myapplication.ui.controls.flowlayout.FlowLayout;
import groupbuy.dywl.com.myapplication.ui.controls.flowlayout.TagAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.flowlayout.TagFlowLayout;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  搜索列表
 */
public class SearchHistoryActivity extends BaseActivity implements View.OnClickListener {
	private ClearEditText searchEditText;
	private TextView searchButton;
	private XRecyclerView recyclerView;
	/**
	 * Suggestions backing shopAdapter; each reply clears and refills this same list, so the
	 * adapter keeps its reference.
	 */
	private List<SearchHistoryBean.ListBean> shopList;
	private SearchHintAdapter shopAdapter;
	/**
	 * Read once in initData from the current city info and sent with each suggestion request.
	 */
	private String cityId;
    private RelativeLayout backLayout;

    private TagFlowLayout tagContainer;	// 标签容器
	private RelativeLayout historyLayout;
	private ImageView deleteImage; // 删除图标

	/**
	 * The same instance is handed to tagAdapter, so it is cleared and refilled in place and
	 * followed by notifyDataChanged, never replaced.
	 */
	private List<String> tagList; // 标签数据源
	private TagAdapter<String> tagAdapter; // 标签适配器
	private SearchHistoryEntityDao historyDao; // 搜索历史表
	private final int maxHistorySize = 5; // 历史数据最大存储个数
	/**
	 * Set only in loadHistoryTags, true once the user has at least maxHistorySize stored rows (5
	 * rows gives true); saveHistory reads it to decide whether to delete older rows first.
	 */
	private boolean historyFull = false; // 历史数据是否已满
	@Override
	protected boolean hasTitle() {
		return false;
	}
	@Override
	protected int layoutResId() {
		return R.layout.activity_search_history;
	}

	@Override
	protected void initViews() {
		// Paired with unregister in onDestroy; otherwise the bus would keep a reference to the
		// finished activity.
		EventBus.getDefault().register(this);

		bindViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the page comes to the front, the box regains focus, the cursor moves after any
		// existing text and the keyboard is asked to stay visible, so typing can resume at once.
		searchEditText.setFocusable(true);
		searchEditText.setFocusableInTouchMode(true);
		searchEditText.requestFocus();
		Editable end = searchEditText.getText();
		searchEditText.setSelection(end.length());
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void bindViews() {
		historyLayout = (RelativeLayout) getView(R.id.rl_history_search_title);
		deleteImage = (ImageView) getView(R.id.img_delete);

		searchEditText = (ClearEditText) findViewById(R.id.et_search);
		searchButton = (TextView) findViewById(R.id.tv_search);

        backLayout = (RelativeLayout) findViewById(R.id.rl_back);

        backLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);

		tagContainer = (TagFlowLayout) getView(R.id.flow_container);
		deleteImage.setOnClickListener(this);
		// 绑定标签容器事件
		tagContainer.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// setText fires afterTextChanged, which sends a suggestion request before
				// startSearch opens the results page.
				hideSoftKeyboard();
				searchEditText.setText(tagList.get(position));
                startSearch();

				return true;
			}
		});

		// recyclerView is only assigned inside setupSearchInput, and initData later gives it an
		// adapter.
		setupSearchInput();

		Drawable drawable = getResources().getDrawable(R.mipmap.search_tiny);
		// The icon is fixed at 15 by 15 dp; setCompoundDrawables draws a drawable only within the
		// bounds set on it.
		drawable.setBounds(0, 0, DensityUtils.dp2px(this, 15), DensityUtils.dp2px(this, 15));
		searchEditText.setCompoundDrawables(drawable, null, null, null);
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// Only the keyboard's search action is consumed; other actions return false and
				// keep their default handling.
				if (i == EditorInfo.IME_ACTION_SEARCH) {
					hideSoftKeyboard();
					startSearch();
					return true;
				}
				return false;
			}
		});

	}

	@Override
	protected void initData() {
		tagList = new ArrayList<>();
		// Guests get the DAO too, as they may log in from the results page and come back. Every
		// history method checks isLogin before touching historyDao.
		historyDao = GreenDaoHelper.getInstance().getDaoSession().getSearchHistoryEntityDao();

		// Login decides whether the history header and tags start visible; loadHistoryTags hides
		// them again when the user has no stored terms.
		if (isLogin()) {
			historyLayout.setVisibility(View.VISIBLE);
			tagContainer.setVisibility(View.VISIBLE);
			loadHistoryTags();
		} else {
			historyLayout.setVisibility(View.INVISIBLE);
			tagContainer.setVisibility(View.INVISIBLE);
		}
		// cityId is read before the text is set, because setting non-empty text triggers a
		// suggestion request that sends cityId.
		cityId = GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid();
		// 带入的搜索内容
		String searchContent = getIntent().getStringExtra("intent_data");
		if (!TextUtils.isEmpty(searchContent)) {
			searchEditText.setText(searchContent);
		}
		Editable etext = searchEditText.getText();
		// Moves the cursor after any pre-filled text.
		Selection.setSelection(etext, etext.length());
		shopList = new ArrayList<>();
		shopAdapter = new SearchHintAdapter(this, shopList);
		recyclerView.setAdapter(shopAdapter);
		// Tapping a suggestion row is handled by itemClickListener.
		shopAdapter.setOnClickListener(itemClickListener);
	}

	@Override
	public boolean isLogin() {
		// The null check comes first, so getIsLogin is never called when no user is stored.
		return GreenDaoHelper.getInstance().getCurrentLoginedUser() != null && GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin();
	}

	// 读取历史数据
	private void loadHistoryTags() {
		if (isLogin()) {
			// The user's rows are read in query order and then reversed, so the last row read
			// shows first: rows A, B, C become tags C, B, A.
			List<SearchHistoryEntity> his = GreenDaoHelper.getInstance().getDaoSession().getSearchHistoryEntityDao().queryBuilder().
					where(SearchHistoryEntityDao.Properties.Userid.eq(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())).orderAsc().list();
			historyFull = his.size() >= maxHistorySize; // 是否已满
			Collections.reverse(his); // 历史反转显示
			for (int i = 0; i < his.size(); i++) {
				tagList.add(his.get(i).getTag());
			} // 设置标签适配器
			// With no stored terms the header and tags are hidden although initData just showed
			// them; the adapter is still created so later notifyDataChanged calls have a target.
			if (tagList.size() == 0) {
				historyLayout.setVisibility(View.INVISIBLE);
				tagContainer.setVisibility(View.INVISIBLE);
			}
			tagAdapter = new TagAdapter<String>(tagList) {
				@Override
				public View getView(FlowLayout parent, int position, String tag) {
					return createTagView(parent, position, tag);
				}

				public View createTagView(FlowLayout parent, int position, String tag) {
					// Inflated against tagContainer with attachToRoot false, so the container's
					// layout params apply without attaching the view.
					TextView tagView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tag_text, tagContainer, false);
					tagView.setText(tag);
					return tagView;
				}
			};
			tagContainer.setAdapter(tagAdapter);
		}
	}

	private void setupSearchInput() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
		// 设置 RecyclerView 属性
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerView.setPullRefreshEnabled(false);

        searchButton.setOnClickListener(this);

		// 设置搜索框文字监听器
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Any non-empty text, even only spaces, switches to suggestion mode; searchShops
				// trims it before sending.
				if (editable.length() > 0) {
					recyclerView.setVisibility(View.VISIBLE);

					historyLayout.setVisibility(View.INVISIBLE);
					tagContainer.setVisibility(View.INVISIBLE);

					searchShops();
				} else {
					recyclerView.setVisibility(View.GONE);

					if (isLogin()) {
						// The database is queried again here and tagList is rebuilt from it, so
						// saves and clears made since the page opened are shown.
						List<SearchHistoryEntity> his = GreenDaoHelper.getInstance().getDaoSession().getSearchHistoryEntityDao().queryBuilder().
								where(SearchHistoryEntityDao.Properties.Userid.eq(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())).orderAsc().list();
						// The loop walks the rows backwards instead of reversing the list, giving
						// the same last-first order as loadHistoryTags.
						if (his.size() > 0) {
							tagList.clear();
							for (int i = his.size() - 1; i >= 0; i--) {
								tagList.add(his.get(i).getTag());
							}
							// tagAdapter exists only if loadHistoryTags ran with a login in
							// initData; the check skips the refresh otherwise.
							if (tagAdapter != null) {
								tagAdapter.notifyDataChanged();
							}
							historyLayout.setVisibility(View.VISIBLE);
							tagContainer.setVisibility(View.VISIBLE);
						} else {
							historyLayout.setVisibility(View.INVISIBLE);
							tagContainer.setVisibility(View.INVISIBLE);
						}
					}else {
						historyLayout.setVisibility(View.INVISIBLE);
						tagContainer.setVisibility(View.INVISIBLE);
					}

					// Clearing the text also empties the suggestions, so old rows are not shown
					// when the list becomes visible again.
					shopList.clear();
					shopAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void searchShops() {
		// The trimmed text is sent as the keyword together with cityId.
		String t = searchEditText.getText().toString().trim();
		// 初始化参数
		HttpParams params = new HttpParams();
		params.put("keyword", TextUtils.isEmpty(t) ? "" : t);
		params.put("city_id", cityId);

		// 发出请求
		HttpRequestHelper.searchShop(params, new CustomHttpResponseCallback<SearchHistoryBean>() {
			@Override
			public void onSuccess() {

				// Each reply replaces the whole list, and a failed or empty reply leaves it empty
				// rather than keeping older suggestions.
				shopList.clear();
				if (isSuccess() && !SystemUtils.isCollectionEmpty(getResponseBean().list)) {
					List<SearchHistoryBean.ListBean> temp = new ArrayList<>(getResponseBean().list);

					for (int i = temp.size() - 1; i >= 0; i--) {
						if (StringUtils.equal(temp.get(i).shop_name, searchEditText.getText().toString())) {
						}
					}
					shopList.addAll(temp);
				}
				shopAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View view) {
		// The keyboard is hidden for every click, the back button included.
		hideSoftKeyboard();
		switch (view.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.tv_search: // 搜索按钮被点击
                startSearch();
				break;
			case R.id.img_delete: // 历史数据删除按钮被点击
				clearHistory();
				break;
			default:
				break;
		}
	}

	// 清空历史数据
	private void clearHistory() {
		if (isLogin()) {
			// Rows are deleted one by one; with no rows the loop is skipped and only the views are
			// reset.
			List<SearchHistoryEntity> data = historyDao.queryBuilder().
					where(SearchHistoryEntityDao.Properties.Userid.eq(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())).list();
			if (data.size() > 0) {
				for (int i = 0; i < data.size(); i++) {
					historyDao.delete(data.get(i));
				}
			}
			// tagList is emptied and the views are hidden.
			tagList.clear();
			if (tagAdapter != null) {
				tagAdapter.notifyDataChanged();
			}
			historyLayout.setVisibility(View.INVISIBLE);
			tagContainer.setVisibility(View.INVISIBLE);
		} else {
			// Guests get a message and the database is left untouched.
			showMessage("登录状态出错");
		}
	}

	// 保存历史数据
	private void saveHistory(String t) {
		// A null argument falls back to the trimmed text in the box.
		String tag = t;
		if (tag == null) {
			tag = searchEditText.getText().toString().trim();
		}
		if (historyFull) { // 保存列表已满,按照时间删除多余数据
			List<SearchHistoryEntity> his = GreenDaoHelper.getInstance().getDaoSession().getSearchHistoryEntityDao().queryBuilder().
					where(SearchHistoryEntityDao.Properties.Userid.eq(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())).orderAsc().list();
			// With 5 rows, index 4 is the only one at or past maxHistorySize - 1, so the first row
			// read, index 0, is deleted; with 6 rows the first two go.
			for (int i = 0; i < his.size(); i++) {
				if (i >= maxHistorySize - 1) {
					// 需要删除
					historyDao.delete(his.get(i - (maxHistorySize - 1)));
				}
			}
		}
		if (isLogin()) {
			// Empty text is not saved.
			if (tag.length() > 0) {
				// 生成记录id
				String id = StringUtils.generateSHA1(tag + GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());

				// 查询是否已存在
				List<SearchHistoryEntity> results = historyDao.queryBuilder().where(SearchHistoryEntityDao.Properties.Userid.eq(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())).where(SearchHistoryEntityDao.Properties.Tag.eq(tag)).list();
				// Any existing rows for this user and tag are removed before the insert, leaving
				// one row for the term.
				if (!SystemUtils.isCollectionEmpty(results)) {
					historyDao.deleteInTx(results);
				}
				historyDao.insertOrReplace(new SearchHistoryEntity(id, GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(), tag));
			}
		}
	}

	// 开始搜索操作
	private void startSearch() {
		// 获取当前标签
		String tag = searchEditText.getText().toString();
		// The results page opens before the term is saved, and the text is passed as typed,
		// without trimming.
		Intent it = new Intent(SearchHistoryActivity.this, SearchActivity.class);
		it.putExtra("intent_data", tag);
		startActivity(it);
		// 保存历史数据
		saveHistory(tag);
	}

	/**
	 * position indexes shopList directly; setting the name fires the text watcher before
	 * startSearch runs.
	 */
	ViewTagUtils.OnTaggedClickListener itemClickListener = new ViewTagUtils.OnTaggedClickListener() {
		@Override
		public void onClick(View view, int id, int position, int position2) {
			hideSoftKeyboard();
			searchEditText.setText(shopList.get(position).shop_name);
			startSearch();
		}
	};
	/**
	 * Delivered on the main thread, so finish runs there.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(SearchMessageEvent event) {
		finish();
	}
}
