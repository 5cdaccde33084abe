/*
 * Shows shops of one category as a paged list, with a header of category tiles and three tab
 * popups that filter the list. initData asks the server for the category's sort list using the
 * intent's intent_id. That result builds the paged quick-tile header and the class-tab popup.
 * initData also builds the kind and city popups and requests the first page. Every filter change
 * writes kindId, cityPid or cityAreaId, resets pageNo to 1 and calls loadCateData. That method
 * refills cateList, the list shared with the adapter. suppressReload is set by tab clicks and
 * cleared by popup dismiss callbacks. initViews must run before initData, because initData writes
 * into tabTexts and the popups animate tabArrowAnimators.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.json.JsonUtil;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.ChildCityAdapter;
import groupbuy.dywl.com.myapplication.adapter.PicGridAdapter;
import groupbuy.dywl.com.myapplication.adapter.KindsPopupAdapter;
import groupbuy.dywl.com.myapplication.adapter.BuildingSelectorAdapter;
import groupbuy.dywl.com.myapplication.adapter.GridPagerAdapter;
import groupbuy.dywl.com.myapplication.adapter.FirstQuickTileAdapter;
import groupbuy.dywl.com.myapplication.adapter.CateAdapter;
import groupbuy.dywl.com.myapplication.adapter.CateShopAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.common.utils.DensityUtils;
import groupbuy.dywl.com.myapplication.common.utils.CacheManager;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.model.bean.BuildingSelectorBean;
import groupbuy.dywl.com.myapplication.model.bean.CateDataBean;
import groupbuy.dywl.com.myapplication.model.bean.CateSortBean;
import groupbuy.dywl.com.myapplication.model.bean.FirstQuickTileBean;
import groupbuy.dywl.com.myapplication.model.bean.KindsBean;
import groupbuy.dywl.com.myapplication.model.bean.PicGridBean;
import groupbuy.dywl.com.myapplication.model.bean.SearchAllCityAreaBean;
import groupbuy.dywl.com.myapplication.model.bean.SearchCityAreaBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.SearchMessageEvent;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.CateListPopup;
import groupbuy.dywl.com.myapplication.ui.controls.DotView;
import groupbuy.dywl.com.myapplication.ui.controls.MyGridView;
import groupbuy.dywl.com.myapplication.ui.controls.TwoColumnListPopup;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is itself the listener for four things: pager page changes (to move the dot
 * indicator), clicks on the tabs, back and search areas, item clicks in every quick-tile grid, and
 * XRecyclerView pull-to-refresh and load-more.
 */
public class CateActivity extends BaseLoadDataActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, XRecyclerView.LoadingListener {

    private LinearLayout searchLayout;
    private LinearLayout recommendLayout;
    private XRecyclerView recyclerView;
    /**
     * Filled from the intent_data extra. It only picks the empty-result message and triggers the
     * reload in onNewIntent; getCateData never receives it.
     */
    private String keyword = "";
    private ImageView cityIcon;
    private ImageView kindIcon;
    /**
     * Sent to getCateData as the category id. It is set from intent_id in initData, from the kind
     * popup, or from the class popup. It can be null when the intent has no intent_id, and
     * loadCateData does not normalize it.
     */
    private String kindId = "";
    /**
     * Cleared to "" when the city popup selects the null child or a child with an empty PID.
     * loadCateData turns null into "" before each request.
     */
    private String cityPid = "";
    private String sortNum = "";
    /**
     * Starts from the EXTRA_ID intent extra and is later set from the chosen child city's id.
     * loadCateData also turns null into "".
     */
    private String cityAreaId = "";
    /**
     * 1-based page number for getCateData. onLoadMore raises it before the request, and onSuccess
     * lowers it again when a later page comes back empty or failed.
     */
    private int pageNo = 1;
    private GridView gridView;
    private MyGridView recommendGrid;
    private RelativeLayout emptyLayout;
    private ViewPager quickTilePager;
    private DotView pageDotView;
    private List<CateDataBean.ListBean> cateList;
    private List<PicGridBean> picGridBeans;
    private List<FirstQuickTileBean> quickTiles;
    private List<List<FirstQuickTileBean>> quickTilePages;
    private List<MyGridView> quickTileGrids;
    private CateAdapter cateTypeAdapter;
    private TwoColumnListPopup kindPopup;
    /**
     * Set when fresh kinds arrive while the kind popup is open. The dismiss callback then runs the
     * deferred notifyDataSetChanged and clears the flag.
     */
    private boolean kindsChanged;
    private TwoColumnListPopup cityPopup;
    private CateShopAdapter cateAdapter;
    /**
     * Set when a tab click closes another popup. That popup's dismiss callback then skips its
     * reload once and clears the flag, so switching tabs does not trigger a request.
     */
    private boolean suppressReload;
    /**
     * Index 0 is kind, 1 is city and 2 is class/order. tabTexts, layoutTabs and tabArrowAnimators
     * all use this order.
     */
    private TextView[] tabTexts;
    private ViewGroup[] layoutTabs;
    private RelativeLayout backLayout;
    private CateListPopup sortPopup;
    /**
     * Arrow rotations: 0 to -180 over ANIM_DURATION_OPEN ms when a popup opens, -180 back to 0
     * over ANIM_DURATION_CLOSE ms when it is dismissed.
     */
    private ObjectAnimator[] tabArrowAnimators;
    private List<KindsBean.KindsItem> foodKinds;
    private final int ANIM_DURATION_OPEN = 150;
    private final int ANIM_DURATION_CLOSE = 50;
    /**
     * Becomes true once any page returns rows. setupSortPopupFromArray's selection reloads only
     * after that.
     */
    private boolean hasLoadedData = false;
    private String longitude;
    private String latitude;
    private String cityId;
    /**
     * Maximum number of quick tiles per pager page. Above this count, showQuickTiles splits the
     * tiles into several grids.
     */
    public final int PAGE_SIZE = 8;
    /**
     * The pager page whose grid height the layout listeners in showQuickTiles apply to the
     * ViewPager.
     */
    int currentPage = 0;

    /**
     * Response of getCateSort. setupSortPopup reads sortBean.list, so this must be assigned before
     * that call.
     */
    CateSortBean sortBean = null;
    List<String> sortNames = new ArrayList<>();

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_cate;
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    /**
     * A reload runs only when the new intent carries a non-empty keyword. An empty one still
     * overwrites the field, and the current filters are kept.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        keyword = intent.getStringExtra("intent_data");
        if (!TextUtils.isEmpty(keyword) ) {
            pageNo = 1;
            loadCateData();
        }
    }

    /**
     * initHeader must run first, because it looks up recyclerView, which receives the adapter
     * further down.
     */
    private void bindViews() {
        searchLayout = (LinearLayout) findViewById(R.id.et_search);
        initHeader();
        recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);
        TextView emptyTitleTxt = (TextView) findViewById(R.id.textView);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_uncoupon);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        cityIcon = (ImageView) findViewById(R.id.ivCity);
        kindIcon = (ImageView) findViewById(R.id.ivKind);
        tabTexts = new TextView[]{findView(R.id.tvKind), findView(R.id.tvCity), findView(R.id.tvOrder)};
        layoutTabs = new ViewGroup[]{findView(R.id.layoutKind), findView(R.id.layoutCity), findView(R.id.layoutClass)};
        for (int i = 0; i < layoutTabs.length; i++) {
            layoutTabs[i].setOnClickListener(this);
        }
        // One animator per tab arrow, created once. Each open or close resets the float values and
        // duration before start, so one object serves both directions.
        tabArrowAnimators = new ObjectAnimator[]{ObjectAnimator.ofFloat(findViewById(R.id.ivKind), "rotation", 0, -180), ObjectAnimator.ofFloat(findViewById(R.id.ivCity), "rotation", 0, -180), ObjectAnimator.ofFloat(findViewById(R.id.ivOrder), "rotation", 0, -180),};
        backLayout.setOnClickListener(this);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_search);
        relativeLayout.setOnClickListener(this);
        Drawable searchDrawable = getResources().getDrawable(R.mipmap.search_tiny);
        searchDrawable.setBounds(0, 0, DensityUtils.dipToPx(this, 15), DensityUtils.dipToPx(this, 15));
        keyword = getIntent().getStringExtra("intent_data");
        // Without a keyword the generic empty text is used; otherwise the keyword is formatted
        // into the keyword-specific message.
        emptyTitleTxt.setText(TextUtils.isEmpty(keyword) ? getString(R.string.tip_searcDataEmpty) : String.format(getString(R.string.tip_searchDataByKeywordEmpty), keyword));
        // The current city's id is sent both with the city-list request and with every getCateData
        // call.
        cityId = GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid();
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(keyword)) {
        }
        cateList = new ArrayList<>();
        // The adapter keeps this same list. loadCateData clears it and appends to it in place, so
        // it must not be reassigned.
        cateAdapter = new CateShopAdapter(CateActivity.this, cateList);
        recyclerView.setAdapter(cateAdapter);
        cateAdapter.setOnClickListener(itemClickListener);

    }

    /**
     * num is the tapped row's position in the adapter data. That row's shop_id goes to
     * BusinessActivity under the intent_type key.
     */
    ViewTagUtils.OnTaggedClickListener itemClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View v, int type, int num, int section) {
            Intent intent = new Intent(CateActivity.this, BusinessActivity.class);
            intent.putExtra("intent_type", ((CateDataBean.ListBean) cateAdapter.data.get(num)).shop_id);
            startActivity(intent);
        }
    };

    /**
     * Turns each sort-list entry into a tile with title, category id and icon. More than PAGE_SIZE
     * tiles are split into one grid per pager page with a dot per page. Otherwise a single
     * 4-column grid is built and the dots are hidden by setting their count to 0.
     */
    private void showQuickTiles(CateSortBean sortBean) {
        quickTiles = new ArrayList<>();
        List<CateSortBean.ListBean> listBeans = sortBean.list;
        for (int i = 0; i < listBeans.size(); i++) {
            FirstQuickTileBean tile = new FirstQuickTileBean();
            tile.setTitle(listBeans.get(i).name);
            tile.setCate_id(listBeans.get(i).industryID);
            tile.setImg_url(listBeans.get(i).icon);
            quickTiles.add(tile);
        }

        if (quickTiles.size() > PAGE_SIZE) {
            int pageCount;
            // Ceiling division. For example, 19 tiles with PAGE_SIZE 8: 19 % 8 = 3, so 19 / 8 + 1
            // = 3 pages holding tiles 0–7, 8–15 and 16–18.
            if (quickTiles.size() % PAGE_SIZE == 0) {
                pageCount = quickTiles.size() / PAGE_SIZE;
            } else {
                pageCount = quickTiles.size() / PAGE_SIZE + 1;
            }
            pageDotView.setDotNum(pageCount);
            pageDotView.invalidate();
            quickTilePages = new ArrayList<>();
            quickTileGrids = new ArrayList<>();
            for (int i = 0; i < pageCount; i++) {
                List<FirstQuickTileBean> pageTiles = new ArrayList<>();
                final MyGridView gridView = (MyGridView) View.inflate(CateActivity.this, R.layout.gridview, null);

                final int page = i;
                //设置高度
                gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (currentPage == page) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridView.getMeasuredHeight());
                            quickTilePager.setLayoutParams(params);
                        }
                    }
                });
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                quickTileGrids.add(gridView);
                // Every page but the last takes exactly PAGE_SIZE tiles; the last takes the
                // remainder. Both are subList views over quickTiles.
                if (i != pageCount - 1) {
                    pageTiles = quickTiles.subList(i * PAGE_SIZE, i * PAGE_SIZE + PAGE_SIZE);
                } else {
                    pageTiles = quickTiles.subList(i * PAGE_SIZE, quickTiles.size());
                }
                quickTilePages.add(pageTiles);
            }

            for (int i = 0; i < quickTileGrids.size(); i++) {
                // Each grid gets its own adapter over its page's tiles, so onItemClick positions
                // are relative to that page.
                quickTileGrids.get(i).setAdapter(new FirstQuickTileAdapter(CateActivity.this, quickTilePages.get(i)));
                quickTileGrids.get(i).setOnItemClickListener(this);
            }
        } else {
            if (quickTiles.size() != 0) {
                quickTileGrids = new ArrayList<>();
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.gridview, null);
                MyGridView quickTileGrid = (MyGridView) view.findViewById(R.id.ll_grid);
                quickTileGrid.setNumColumns(4);
                quickTileGrid.setAdapter(new FirstQuickTileAdapter(CateActivity.this, quickTiles));
                quickTileGrid.setOnItemClickListener(this);
                quickTileGrids.add(quickTileGrid);
            }
            pageDotView.setDotNum(0);
            pageDotView.invalidate();
        }
        quickTilePager.setAdapter(new GridPagerAdapter(this, quickTileGrids));
        // The dots follow page changes through onPageSelected. This runs once per successful
        // getCateSort, adding one listener each time.
        quickTilePager.addOnPageChangeListener(this);
        setupRecommendGrid();
    }

    /**
     * Four fixed recommendation tiles built from local image resources, with their three text
     * fields left empty.
     */
    public void setupRecommendGrid() {
        picGridBeans = new ArrayList<>();
        picGridBeans.add(new PicGridBean("", "", "", R.mipmap.picgird_one, R.mipmap.qianggou));
        picGridBeans.add(new PicGridBean("", "", "", R.mipmap.picgrid_two, R.mipmap.zekoumeishi));
        picGridBeans.add(new PicGridBean("", "", "", R.mipmap.picgrid_three, R.mipmap.xiezhen));
        picGridBeans.add(new PicGridBean("", "", "", R.mipmap.picgrid_four, R.mipmap.banjiachi));
        PicGridAdapter adapter = new PicGridAdapter(this, picGridBeans);
        recommendGrid.setAdapter(adapter);
    }

    /**
     * The inflated header holds the tile pager, the dot indicator and the recommendation grid. As
     * a header of the XRecyclerView, it scrolls with the shop rows.
     */
    private void initHeader() {
        recyclerView = (XRecyclerView) findViewById(R.id.search_view);
        View mHolder = LayoutInflater.from(this).inflate(R.layout.head_second_page, null);
        recyclerView.addHeaderView(mHolder);
        quickTilePager = (ViewPager) mHolder.findViewById(R.id.viewpager);
        pageDotView = (DotView) mHolder.findViewById(R.id.dotView);
        recommendGrid = (MyGridView) mHolder.findViewById(R.id.recommend_grid);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(this);
    }

    /**
     * Starts the sort-list request and then, without waiting for it, builds the kind popup,
     * requests page 1 and builds the city popup. Results can therefore arrive in any order.
     */
    @Override
    protected void initData() {
        HttpRequestHelper.getCateSort(getIntent().getStringExtra("intent_id"),
                new CustomHttpResponseCallback<CateSortBean>() {
                    @Override
                    public void onSuccess() {
                        sortBean = getResponseBean();
                        // With no bean or no list, neither the tiles nor the sort popup are built.
                        // The class tab then stays inert, because onClick skips it while sortPopup
                        // is null.
                        if (sortBean != null && sortBean.list != null) {
                            setupSortPopup();
                            showQuickTiles(sortBean);
                        } else {
                            ToastUtils.show(CateActivity.this, "获取美食分类数据异常");
                        }
                    }
                });

        // On the first run kindPopup is null, so the popup is always built. On a later run it is
        // rebuilt only if its first column holds at most one row.
        if (kindPopup == null || kindPopup.getAdapter().getColumn1ItemCount() <= 1) {
            String kindName = getIntent().getStringExtra("intent_type");
            // The same intent_id sent to getCateSort becomes the initial category filter, and
            // EXTRA_ID seeds the area filter.
            kindId = getIntent().getStringExtra("intent_id");
            cityAreaId = getIntent().getStringExtra("EXTRA_ID");
            if (!TextUtils.isEmpty(kindName)) {
                tabTexts[0].setText(kindName);
            }
            // The intent's kind name and id form the default child, which the adapter preselects
            // once kinds are loaded.
            setupKindPopup(new KindsBean.KindChildInfo(kindName, kindId));
        }
        loadCateData();
        if (cityPopup == null || cityPopup.getAdapter().getColumn1ItemCount() <= 1) {
            String cityName = getIntent().getStringExtra("EXTRA_NAME");
            if (!TextUtils.isEmpty(cityName) && tabTexts[1] != null)
                tabTexts[1].setText(cityName);
            // The city popup starts with an empty default child, so no city is preselected.
            setupCityPopup(new SearchAllCityAreaBean.ListBean("", "", ""));
        }
        if (sortPopup == null) {
        }
    }

    private void setupKindPopup(final KindsBean.KindChildInfo defaultKindChild) {//设置分类弹窗 defaultKindChild选择的子分类
        // This one list is shared by the adapter, the cache path and the network callback. Both
        // paths fill it in place, so the adapter sees their changes after a notify.
        final List<KindsBean.KindsItem> kinds = new ArrayList<>();
        filterFoodKinds(kinds);

        kindPopup = new TwoColumnListPopup(getCurrentActivity());

        // A null child means "all": the tab shows the all-kinds label and kindId becomes "".
        // Either way the list restarts at page 1 with the loading state shown.
        final KindsPopupAdapter adapter = new KindsPopupAdapter(kinds, new KindsPopupAdapter.OnKindSelectionListener() {
            @Override
            public void onKindChildSelected(KindsBean.KindChildInfo kindChild) {
                kindPopup.dismiss();
                tabTexts[0].setText(kindChild == null ? getString(R.string.txt_searchKindAllTxt) : kindChild.kindName);
                kindId = kindChild == null ? "" : kindChild.kindId;
                pageNo = 1;
                setLoading(true);
                loadCateData();
            }

            @Override
            public void onReset() {
                kindPopup.dismiss();
            }
        });

        // On dismiss: flush any deferred refresh, rotate the arrow back, then apply a pending
        // default child from takeDefaultKindChild if there is one. That reload is skipped once
        // when suppressReload is set.
        kindPopup.setAdapter(adapter).setOnDismissedCallback(new BasePopup.OnDismissedCallback() {
            @Override
            public void onDismissed(BasePopup popup) {
                if (kindsChanged) {
                    kindPopup.getAdapter().notifyDataSetChanged();
                    kindsChanged = false;
                }
                tabArrowAnimators[0].setFloatValues(-180, 0);
                tabArrowAnimators[0].setDuration(ANIM_DURATION_CLOSE);
                tabArrowAnimators[0].start();
                KindsBean.KindChildInfo kindChild = adapter.takeDefaultKindChild();
                if (kindChild != null) {
                    tabTexts[0].setText(kindChild == null ? getString(R.string.txt_searchKindAllTxt) : kindChild.kindName);
                    kindId = kindChild == null ? "" : kindChild.kindId;
                    pageNo = 1;
                    if (suppressReload)
                        suppressReload = false;
                    else {
                        setLoading(true);
                        loadCateData();
                    }
                }

            }
        });

        //读取缓存数据
        String kindsJson = CacheManager.getInstance().getString("cache_kinds");
        if (!TextUtils.isEmpty(kindsJson))
            try {
                KindsBean bean = JsonUtil.convertJsonToObject(kindsJson, KindsBean.class);
                if (bean != null && bean.allKinds != null) {
                    prependAllKinds(bean.allKinds);
                    kinds.addAll(bean.allKinds);
                    adapter.selectKindChild(defaultKindChild);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Logger.logErrorDefault(e);
            }

        HttpRequestHelper.getAllKinds(new CustomHttpResponseCallback<KindsBean>() {

            @Override
            public void onFinish() {
                // When neither cache nor network supplied kinds, a single all-kinds row is
                // inserted so the popup is not empty.
                if (kinds.isEmpty()) {
                    kinds.add(0, new KindsBean.KindsItem(getString(R.string.txt_searchKindAllTxt)));
                    cityPopup.getAdapter().notifyDataSetChanged();
                }

            }

            @Override
            public void onSuccess() {//分类数据
                // The list is replaced only when the response has kinds and isListEqual reports a
                // difference from what is shown.
                if (getResponseBean().allKinds != null && !SystemUtils.isListEqual(kinds, getResponseBean().allKinds)) {//新旧对比
                    if (!kinds.isEmpty())
                        kinds.clear();
                    Logger.logInfo("小明-分类数据-", "=======");
                    prependAllKinds(getResponseBean().allKinds);
                    kinds.addAll(getResponseBean().allKinds);
                    adapter.selectKindChild(defaultKindChild);
                    // While the popup is visible, the refresh is deferred to its dismiss callback
                    // instead of changing rows under the user.
                    if (kindPopup.isShowing())
                        kindsChanged = true;
                    else
                        kindPopup.getAdapter().notifyDataSetChanged();
                    // The raw response JSON is cached, not the prepended list, which is why the
                    // cache path runs prependAllKinds again after parsing.
                    CacheManager.getInstance().putString("cache_kinds", getResponseJsonStr());
                }
            }
        });

    }

    /**
     * Collects into foodKinds the items whose kindPTitle equals "美食".
     */
    private void filterFoodKinds(List<KindsBean.KindsItem> kindsItems) {//分类数据-美食
        foodKinds = new ArrayList<>();
        for (int i = 0; i < kindsItems.size(); i++) {
            if (kindsItems.get(i).kindPTitle.equals("美食")) {
                foodKinds.add(kindsItems.get(i));
            }
        }
    }

    /**
     * Changes the given list in place: SystemUtils adds its all options, then an all-kinds item
     * goes to index 0. Callers run this before copying into the adapter's list.
     */
    private void prependAllKinds(List<KindsBean.KindsItem> kinds) {//前面加“全部”默认项 分类数据
        SystemUtils.addAllOptionToKinds(kinds, true);
        kinds.add(0, new KindsBean.KindsItem(getString(R.string.txt_searchKindAllTxt)));
    }

    /**
     * Same popup pattern as the kind popup, but with no cache. Rows appear only after getAllList
     * succeeds, with a "全城" row first.
     */
    private void setupCityPopup(final SearchAllCityAreaBean.ListBean defaultCityChild) {//设置城市弹窗 城市数据
        final List<SearchAllCityAreaBean.ListBean> cities = new ArrayList<>();
        cityPopup = new TwoColumnListPopup(getCurrentActivity());
        final ChildCityAdapter adapter = new ChildCityAdapter(cities, new ChildCityAdapter.ChildCityListener() {
            @Override
            public void onChildCitySelected(SearchAllCityAreaBean.ChildCityBean childCity) {
                cityPopup.dismiss();
                tabTexts[1].setText(childCity == null ? getString(R.string.txt_searchCityAllTxt) : childCity.getName());
                // A null child, or a child with an empty PID, leaves cityPid as "".
                cityPid = childCity == null ? "" : TextUtils.isEmpty(childCity.getPID()) ? "" : childCity.getPID();
                cityAreaId = childCity == null ? "" : childCity.getCityID();
                pageNo = 1;
                setLoading(true);
                loadCateData();
            }

            @Override
            public void onReset() {
                cityPopup.dismiss();
            }
        });
        cityPopup.setAdapter(adapter).setOnDismissedCallback(new BasePopup.OnDismissedCallback() {
            @Override
            public void onDismissed(BasePopup popup) {
                tabArrowAnimators[1].setFloatValues(-180, 0);
                tabArrowAnimators[1].setDuration(ANIM_DURATION_CLOSE);
                tabArrowAnimators[1].start();
                // A pending default child here only restarts at page 1 and reloads (unless
                // suppressed); the tab text and area ids are left unchanged.
                SearchAllCityAreaBean.ChildCityBean childCity = adapter.takeDefaultChild();
                if (childCity != null) {
                    pageNo = 1;
                    if (suppressReload)
                        suppressReload = false;
                    else {
                        setLoading(true);
                        loadCateData();
                    }
                }
            }
        });

        // With no logged-in user, the user id and token are sent as empty strings, together with
        // the current cityId.
        HttpRequestHelper.getAllList(GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(), GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), cityId, //初始化城市数据
                new CustomHttpResponseCallback<SearchAllCityAreaBean>() {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess() {
                        if (isSuccess()) {//城市数据
                            // The response list is changed first, so each city's children already
                            // start with "全部" when copied into the adapter's list.
                            addAllChildCities(getResponseBean().getList());
                            cities.add(new SearchAllCityAreaBean.ListBean("", "全城", ""));
                            cities.addAll(getResponseBean().getList());
                            cityPopup.getAdapter().notifyDataSetChanged();
                        }
                    }

                });
    }

    /**
     * For each city with children whose first child is not already "全部", inserts a "全部" child
     * carrying the city's PID and city id. The first-child check keeps a repeated call from adding
     * a second one.
     */
    private void addAllChildCities(List<SearchAllCityAreaBean.ListBean> cities) {//城市数据
        for (int j = 0; j < cities.size(); j++) {
            if (SystemUtils.isCollectionEmpty(cities.get(j).get_child()) || "全部".equals(cities.get(j).get_child().get(0).getName()))//增加第一条全部
                continue;
            cities.get(j).get_child().add(0, new SearchAllCityAreaBean.ChildCityBean(cities.get(j).getPID(), "全部", cities.get(j).getCityID()));
        }
    }

    /**
     * Puts an all-business item at the front of each area's non-empty business list, walking from
     * the last area to the first. It then puts an all-city item at the front of the outer list.
     */
    private void addAllBusinesses(List<SearchCityAreaBean.ListItem> businesses) {
        for (int j = businesses.size() - 1; j >= 0; j--) {
            if (SystemUtils.isCollectionEmpty(businesses.get(j).getBusiness()) || "全部".equals(businesses.get(j).getBusiness().get(0)))
                continue;
            businesses.get(j).getBusiness().add(0, new SearchCityAreaBean.BusinessItem("全部", businesses.get(j).getArea_id()));
        }
        businesses.add(0, new SearchCityAreaBean.ListItem(getString(R.string.txt_searchCityAllTxt)));
    }

    /**
     * Pairs label i with number i from two resource arrays, so the number array must be at least
     * as long as the label array. A selection only sets sortNum.
     */
    private void setupSortPopupFromArray() {
        String[] orders = getResources().getStringArray(R.array.txt_searchOrderFilterLabel);
        String[] nums = getResources().getStringArray(R.array.txt_searchOrderFilterNum);
        List<BuildingSelectorBean> list = new ArrayList<>(orders.length);
        for (int i = 0; i < orders.length; i++) {
            list.add(new BuildingSelectorBean(orders[i], nums[i]));
        }
        sortPopup = new CateListPopup(getCurrentActivity());
        sortPopup.setAdapter(new BuildingSelectorAdapter(getCurrentActivity(), list,
                new BuildingSelectorAdapter.OnItemSelectListener() {
                    @Override
                    public void onSelect(BuildingSelectorBean info) {
                        sortPopup.dismiss();
                        tabTexts[2].setText(info.content);
                        sortNum = info.num;
                        // A reload happens only when rows are showing and at least one page has
                        // returned data; otherwise the new sortNum waits for the next load.
                        if (cateList.size() > 0 && hasLoadedData) {
                            pageNo = 1;
                            setLoading(true);
                            loadCateData();//排序
                        }
                    }

                    @Override
                    public void onReselect() {
                        sortPopup.dismiss();
                    }
                })).setOnDismissedCallback(new BasePopup.OnDismissedCallback() {
            @Override
            public void onDismissed(BasePopup popup) {
                tabArrowAnimators[2].setFloatValues(-180, 0);
                tabArrowAnimators[2].setDuration(ANIM_DURATION_CLOSE);
                tabArrowAnimators[2].start();
            }
        });
    }

    /**
     * Row 0 is the fixed "美食" entry with number "1"; each sort-list entry follows with its
     * industryID. For example, 3 entries give 4 rows.
     */
    private void setupSortPopup() {
        String[] orders = getResources().getStringArray(R.array.txt_searchOrderFilterLabel);
        String[] names = new String[sortBean.list.size() + 1];
        names[0] = "美食";
        for (int i = 0; i < sortBean.list.size(); i++) {
            names[i + 1] = sortBean.list.get(i).name;
        }
        String[] sortNums = new String[sortBean.list.size() + 1];
        sortNums[0] = "1";
        for (int i = 0; i < sortBean.list.size(); i++) {
            sortNums[i + 1] = sortBean.list.get(i).industryID;
        }
        List<BuildingSelectorBean> list = new ArrayList<>(names.length);
        for (int i = 0; i < names.length; i++) {
            list.add(new BuildingSelectorBean(names[i], sortNums[i]));
        }
        sortPopup = new CateListPopup(getCurrentActivity());
        sortPopup.setAdapter(new BuildingSelectorAdapter(getCurrentActivity(), list,
                new BuildingSelectorAdapter.OnItemSelectListener() {
                    @Override
                    public void onSelect(BuildingSelectorBean info) {
                        sortPopup.dismiss();
                        tabTexts[2].setText(info.content);
                        pageNo = 1;
                        // The selected kind's number becomes kindId, which loadCateData sends as cate_id.
                        kindId = info.num;
                        setLoading(true);
                        loadCateData();
                        Logger.logInfo("小明", "info.num=" + info.num);
                        sortPopup.dismiss();
                    }

                    @Override
                    public void onReselect() {
                        sortPopup.dismiss();
                    }
                })).setOnDismissedCallback(new BasePopup.OnDismissedCallback() {
            @Override
            public void onDismissed(BasePopup popup) {
                tabArrowAnimators[2].setFloatValues(-180, 0);
                tabArrowAnimators[2].setDuration(ANIM_DURATION_CLOSE);
                tabArrowAnimators[2].start();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && getCurrentFocus().getWindowToken() != null) {
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Every click first drops focus from the search box and hides the keyboard. Each tab toggles
     * its own popup, and opening one closes any other popup that is open.
     */
    @Override
    public void onClick(View v) {
        searchLayout.clearFocus();//取消焦点
        searchLayout.setFocusable(false);//不接受焦点
        hideSoftKeyboard();
        switch (v.getId()) {
            case R.id.rl_search:
                // The search area opens search history with the popup_in animation, instead of the
                // default transition.
                startActivity(new Intent(this, SearchHistoryActivity.class));

                overridePendingTransition(R.anim.popup_in, R.anim.popup_in);
                break;
            case R.id.rl_back:
                finishWithEvent();
                break;
            case R.id.layoutKind:
                // No null check is needed, because initData always builds kindPopup before any
                // click can arrive.
                if (kindPopup.isShowing())
                    kindPopup.dismissWithAnimator();
                else {
                    if (cityPopup.isShowing()) {
                        suppressReload = true;
                        cityPopup.dismissWithAnimator();
                    }
                    if (sortPopup != null && sortPopup.isShowing()) {
                        suppressReload = true;
                        sortPopup.dismissWithAnimator();
                    }
                    // The popup's y is the tab's top on screen plus its height, so it opens flush
                    // below the tab with x at 0.
                    int[] locations = new int[2];
                    findViewById(R.id.layoutKind).getLocationOnScreen(locations);
                    locations[1] += findViewById(R.id.layoutKind).getHeight();
                    kindPopup.showAtLocation((View) findViewById(R.id.layoutKind), Gravity.NO_GRAVITY, 0, locations[1]);
                    tabArrowAnimators[0].setFloatValues(0, -180);
                    tabArrowAnimators[0].setDuration(ANIM_DURATION_OPEN);
                    tabArrowAnimators[0].start();
                }
                break;
            case R.id.layoutClass:
                // Ignored until getCateSort has succeeded and setupSortPopup has given the popup
                // at least one row.
                if (sortPopup == null || sortPopup.getAdapter() == null || sortPopup.getAdapter().getItemCount() <= 0)
                    break;
                if (sortPopup.isShowing())
                    sortPopup.dismissWithAnimator();
                else {
                    if (kindPopup.isShowing())
                        kindPopup.dismissWithAnimator();
                    if (cityPopup.isShowing())
                        cityPopup.dismissWithAnimator();
                    // Set here even when no other popup was open. The next kind or city dismiss
                    // that reaches its suppress check skips that reload.
                    suppressReload = true;
                    int[] locations = new int[2];
                    findViewById(R.id.layoutClass).getLocationOnScreen(locations);
                    int mheight = findViewById(R.id.layoutClass).getHeight();
                    locations[1] += mheight;
                    sortPopup.showAtLocation((View) findViewById(R.id.layoutClass), Gravity.NO_GRAVITY, 0, locations[1]);
                    tabArrowAnimators[2].setFloatValues(0, -180);
                    tabArrowAnimators[2].setDuration(ANIM_DURATION_OPEN);
                    tabArrowAnimators[2].start();
                }
                break;
            case R.id.layoutCity:
                // Ignored while the city list is still empty, that is, before getAllList succeeds.
                if (cityPopup.getAdapter().getColumn1ItemCount() <= 0)
                    break;
                if (cityPopup.isShowing())
                    cityPopup.dismissWithAnimator();
                else {
                    if (kindPopup.isShowing()) {
                        suppressReload = true;
                        kindPopup.dismissWithAnimator();
                    }
                    if (sortPopup != null && sortPopup.isShowing()){
                        suppressReload = true;
                        sortPopup.dismissWithAnimator();}
                    int[] locations = new int[2];
                    findViewById(R.id.layoutCity).getLocationOnScreen(locations);
                    int mheight = findViewById(R.id.layoutCity).getHeight();
                    locations[1] += mheight;
                    cityPopup.showAtLocation((View) findViewById(R.id.layoutCity), Gravity.NO_GRAVITY, 0, locations[1]);
                    tabArrowAnimators[1].setFloatValues(0, -180);
                    tabArrowAnimators[1].setDuration(ANIM_DURATION_OPEN);
                    tabArrowAnimators[1].start();
                }
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Current coordinates are re-read from the city info on every call, so each page uses the
     * latest location.
     */
    private void loadCateData() {
        longitude = GreenDaoHelper.getInstance().getCurrentCityInfo().getLongitude();
        latitude = GreenDaoHelper.getInstance().getCurrentCityInfo().getLatitude();
        if (cityPid == null) {
            cityPid = "";
        }
        if (cityAreaId == null) {
            cityAreaId = "";
        }
        // kindId goes as cate_id; sortNum does not reach this request.
        HttpRequestHelper.getCateData(cityId, cityPid, cityAreaId, longitude, latitude, kindId, pageNo + "",
                new CustomHttpResponseCallback<CateDataBean>() {
                    @Override
                    public void onFinish() {
                        // Runs after every response, so the refresh and load-more spinners and the
                        // loading overlay always stop.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        setLoading(false);
                    }

                    @Override
                    public void onSuccess() {
                        loadCompleted();//完成
                        if (isSuccess()) {
                            // An empty later page steps pageNo back and ends paging. An empty
                            // first page clears the list and shows the empty layout.
                            if (SystemUtils.isCollectionEmpty(getResponseBean().list)) {//没有购物数据
                                if (pageNo > 1) {
                                    pageNo--;
                                } else {
                                    cateList.clear();
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                                recyclerView.setNoMore(true);
                                cateAdapter.notifyDataSetChanged();
                            } else {//有购物数据
                                hasLoadedData = true;
                                if (pageNo == 1) {
                                    cateList.clear();
                                    recyclerView.setNoMore(false);
                                } else {
                                    // Checked before the append. For example, with pageNo 2 and 10
                                    // rows held, 10 / 2 - 1 = 4, so a page of fewer than 4 rows
                                    // ends paging.
                                    if (getResponseBean().list.size() < cateList.size() / pageNo - 1)
                                        recyclerView.setNoMore(true);
                                }
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                cateList.addAll(getResponseBean().list);
                                cateAdapter.notifyDataSetChanged();
                            }
                        } else if (pageNo != 1) {
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            recyclerView.setNoMore(true);
                        }
                    }
                });

    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        loadCateData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. onSuccess steps back on an empty or failed page, so the
        // next load-more asks for the same page again.
        pageNo++;
        loadCateData();
    }

    @Override
    protected void onDestroy() {
        // Open popups are dismissed before super.onDestroy, while their windows are still attached
        // to this activity.
        if (kindPopup != null && kindPopup.isShowing())
            kindPopup.dismissWithAnimator();
        if (sortPopup != null && sortPopup.isShowing())
            sortPopup.dismissWithAnimator();
        if (cityPopup != null && cityPopup.isShowing())
            cityPopup.dismissWithAnimator();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ifReInput = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled here, like the back area, so the search event is posted before
            // finishing; other keys go to super.
            finishWithEvent();
            ifReInput = false;
        } else {
            ifReInput = super.onKeyDown(keyCode, event);
        }
        return ifReInput;
    }

    private void finishWithEvent() {
        // Posted on the default EventBus before finish so subscribers hear about the exit. Both
        // back paths run through this method.
        EventBus.getDefault().post(new SearchMessageEvent());
        finish();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlighted dot in step with the visible tile page.
        pageDotView.setChecked(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//点击二级页分类事件
        // The tile is read from the clicked grid's own adapter, so position indexes that page's
        // tiles. It opens SearchActivity with the tile title as intent_type and its category id as
        // intent_id.
        String categoryId = ((FirstQuickTileAdapter) parent.getAdapter()).getTiles().get(position).getCate_id();
        String mType = ((FirstQuickTileAdapter) parent.getAdapter()).getTiles().get(position).getTitle();
        Intent intent = new Intent(CateActivity.this, SearchActivity.class);
        intent.putExtra("intent_type", mType);
        intent.putExtra("intent_id", categoryId);
        Logger.logInfo("小明", "intent_id=" + categoryId);
        startActivity(intent);
    }
}
