/*
 * Shows server search results for a keyword in a paged list, narrowed by three filter popups for
 * kind, city area and sort order. The keyword and starting filters come from the launching intent.
 * initData builds the popups and fires the first search. Every filter change writes the shared
 * fields keyword, kindId, areaId, businessId, orderNum and page, then calls loadSearchData, which
 * sends them all in one request. Opening one popup dismisses the others, with suppressReload
 * telling a dismiss callback to skip its search. Leaving by the back button or back key posts an
 * EventBus event before finishing.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.json.JsonUtil;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.ChildCityAdapter;
import groupbuy.dywl.com.myapplication.adapter.BuildingSelectorAdapter;
import groupbuy.dywl.com.myapplication.adapter.CityAreaPopupAdapterV2;
import groupbuy.dywl.com.myapplication.adapter.KindsPopupAdapter;
import groupbuy.dywl.com.myapplication.adapter.SearchResultAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.CacheManager;
import groupbuy.dywl.com.myapplication.common.utils.DensityUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.BuildingSelectorBean;
import groupbuy.dywl.com.myapplication.model.bean.KindsBean;
import groupbuy.dywl.com.myapplication.model.bean.SearchAllCityAreaBean;
import groupbuy.dywl.com.myapplication.model.bean.SearchBean;
import groupbuy.dywl.com.myapplication.model.bean.SearchCityAreaBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.SearchMessageEvent;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.ListPopup;
import groupbuy.dywl.com.myapplication.ui.controls.TwoColumnListPopup;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener for the filter bars, back and search box, and as the list's
 * refresh and load-more listener.
 */
public class SearchActivity extends BaseLoadDataActivity implements View.OnClickListener, XRecyclerView.LoadingListener{

    private TextView etSearchLible;
    private RelativeLayout rlUncoupon,rlBack;
    /**
     * The three arrays below share indexes: 0 is the kind filter, 1 the city or area filter, 2 the
     * sort order, so a popup always drives the label and arrow at its own index.
     */
    private ViewGroup[] filterLayouts;
    private TextView[] filterTexts;
    private ObjectAnimator[] arrowAnimators;
    private XRecyclerView xrvMainList;
    /**
     * Backing list handed to the adapter. loadSearchData clears and appends it in place, so the
     * adapter sees each change after notifyDataSetChanged.
     */
    private List<SearchBean.ListBean> list;
    private SearchResultAdapter adapter;
    /**
     * Search parameters sent with every request. An empty string leaves that filter unset; cityId
     * is read once from the stored current city in initViewRefs.
     */
    private String longitude,latitude,keyword = "",kindId = "",areaId = "",orderNum = "",businessId = "",cityId;
    /**
     * One-based page number of the last requested result page. onLoadMore raises it before a
     * request, and loadSearchData steps it back when that page comes back empty or fails.
     */
    private int page = 1;
    // set when a popup is dismissed only because another one opens, so its dismiss callback skips reloading
    private boolean suppressReload,hasLoadedData =false;
    private ListPopup orderPopup;
    /**
     * areaPopup is reassigned by whichever area setup method runs; initData builds it with
     * setupCityPopup.
     */
    private TwoColumnListPopup kindPopup,areaPopup;

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        initViewRefs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new keyword reloads results from the first page only when non-empty; the filters are
        // not reset here.
        keyword = intent.getStringExtra("intent_data");
        if (!TextUtils.isEmpty(keyword)){
            etSearchLible.setText(keyword);
            page = 1;
            loadSearchData();
        }
    }

    /**
     * Looks up the views, wires the filter bars and arrows, reads the keyword extra and builds the
     * result adapter; it must run before initData, which uses filterTexts and the list.
     */
    private void initViewRefs(){
        etSearchLible = (TextView) findViewById(R.id.et_search);
        TextView textView = (TextView) findViewById(R.id.textView);
        rlUncoupon = (RelativeLayout) findViewById(R.id.rl_uncoupon);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        // Label and layout arrays are filled in kind, city, order order to match the shared index
        // scheme.
        filterTexts = new TextView[]{(TextView) findView(R.id.tvKind),(TextView) findView(R.id.tvCity),(TextView) findView(R.id.tvOrder)};
        filterLayouts = new ViewGroup[]{(ViewGroup) findView(R.id.layoutKind),(ViewGroup) findView(R.id.layoutCity),(ViewGroup) findView(R.id.layoutOrder)};
        for (int i = 0; i < filterLayouts.length; i++) {
            filterLayouts[i].setOnClickListener(this);
        }
        // Each animator rotates one arrow icon. Opening sets 0 to -180 and closing sets -180 to 0
        // with setFloatValues before start, so a single animator per arrow serves both directions.
        arrowAnimators = new ObjectAnimator[]{ObjectAnimator.ofFloat(findViewById(R.id.ivKind), "rotation", 0f, -180f),
                ObjectAnimator.ofFloat(findViewById(R.id.ivCity), "rotation", 0f, -180f),
                ObjectAnimator.ofFloat(findViewById(R.id.ivOrder), "rotation", 0f, -180f)};
        rlBack.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_search)).setOnClickListener(this);
        initResultList();
        // setCompoundDrawables draws a drawable using its own bounds, so the search icon is given
        // an explicit 15 dp square here.
        Drawable dwableLeft = getResources().getDrawable(R.mipmap.search_tiny);
        dwableLeft.setBounds(0, 0, DensityUtils.dp2px(this, 15),DensityUtils.dp2px(this, 15));
        etSearchLible.setCompoundDrawables(dwableLeft, null, null, null);
        keyword = getIntent().getStringExtra("intent_data");
        // The empty-state hint is generic when no keyword was passed, otherwise it is formatted
        // with the keyword.
        textView.setText(TextUtils.isEmpty(keyword) ? getString(R.string.tip_searcDataEmpty) : String.format(getString(R.string.tip_searchDataByKeywordEmpty), keyword));
        cityId = GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid();
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(keyword)) {
            etSearchLible.setText(keyword);
        }
        // The adapter shares this list instance; itemClickListener is a field initialised at
        // construction, so it is already set when passed here.
        list = new ArrayList<>();
        adapter = new SearchResultAdapter(this,list);
        xrvMainList.setAdapter(adapter);
        adapter.setOnClickListener(itemClickListener);
    }

    private void initResultList() {
        xrvMainList = (XRecyclerView) findViewById(R.id.search_view);
        xrvMainList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        xrvMainList.setLoadingListener(this);
    }

    @Override
    protected void initData() {
        if (kindPopup == null || kindPopup.getAdapter().getColumn1ItemCount() <= 1){
            String kindName = getIntent().getStringExtra("intent_type");
            kindId = getIntent().getStringExtra("intent_id");
            businessId = getIntent().getStringExtra("EXTRA_ID");
            if (!TextUtils.isEmpty(kindName)){
                filterTexts[0].setText(kindName);
            }
            // The intent's kind is passed on so the adapter can preselect it once the kind list is
            // loaded.
            setupKindPopup(new KindsBean.KindChildInfo(kindName,kindId));
        }
        loadSearchData();
        if (areaPopup == null || areaPopup.getAdapter().getColumn1ItemCount() <= 1) {
            String cityName = getIntent().getStringExtra("EXTRA_NAME");
            // EXTRA_NAME only sets the city label; the area popup still starts with an empty
            // selection.
            if (!TextUtils.isEmpty(cityName) && filterTexts[1] != null){
                filterTexts[1].setText(cityName);
            }
            setupCityPopup(new SearchAllCityAreaBean.ListBean("","",""));
        }
        // The sort options come from resources and never change, so that popup is built once.
        if (orderPopup == null) {
            setupOrderPopup();
        }
    }

    /**
     * Builds the kind popup over a list shared by the adapter and both load steps. Cached JSON
     * fills it first so the popup has rows at once, then the network reply replaces it when it
     * differs and is written back to the cache. Selecting a kind dismisses the popup, updates
     * label and kindId, and searches again from page 1.
     */
    private void setupKindPopup(KindsBean.KindChildInfo selectedChild) {
        final List<KindsBean.KindsItem> data = new ArrayList<>();
        kindPopup = new TwoColumnListPopup(getCurrentActivity());
        final KindsPopupAdapter adapter = new KindsPopupAdapter(data, new KindsPopupAdapter.OnKindSelectionListener() {

            @Override
            public void onReset() {
                kindPopup.dismiss();
            }

            @Override
            public void onKindChildSelected(KindsBean.KindChildInfo item) {
                kindPopup.dismiss();
                filterTexts[0].setText(item == null ? getString(R.string.txt_searchKindAllTxt)
                        : item.kindName);
                // A null item stands for the all-kinds row and clears the kind filter.
                kindId = item == null ? "" : item.kindId;
                page = 1;
                // The loading state set here is cleared by the search request's onFinish.
                setLoading(true);
                loadSearchData();
            }
        });
        kindPopup.setAdapter(adapter).setOnDismissedCallback(new BasePopup.OnDismissedCallback() {
            @Override
            public void onDismissed(BasePopup popup) {
                // Closing runs the arrow back from -180 to 0 at the shorter close duration.
                arrowAnimators[0].setFloatValues(-180f, 0);
                arrowAnimators[0].setDuration(closeAnimDuration);
                arrowAnimators[0].start();
                // A non-null default child from the adapter is applied as the kind filter, in the
                // same way as a direct selection.
                KindsBean.KindChildInfo selectedKindChild = adapter.takeDefaultKindChild();
                if (selectedKindChild != null) {
                    filterTexts[0].setText(selectedKindChild == null ? getString(R.string.txt_searchKindAllTxt)
                            : selectedKindChild.kindName);
                    kindId = selectedKindChild == null ? "" : selectedKindChild.kindId;
                    page = 1;
                    // The flag is cleared as it is read, so it skips exactly one reload.
                    if (suppressReload) {
                        suppressReload = false;
                    } else {
                        setLoading(true);
                        loadSearchData();
                    }
                }
            }
        });
        // step1.先载入离线数据
        String strJson = CacheManager.getInstance().getString("cache_kinds");
        if (!TextUtils.isEmpty(strJson)) {
            try {
                // A cache that fails to parse is logged and ignored; the network step still fills
                // the list.
                KindsBean cache = JsonUtil.convertJsonToObject(strJson, KindsBean.class);
                if (cache != null && cache.allKinds != null) {
                    // The "all" rows are added to the parsed list before it is copied into data.
                    prepareKindList(cache.allKinds);
                    data.addAll(cache.allKinds);
                    adapter.selectKindChild(selectedChild);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Logger.logErrorDefault(e);
            }
        }

        // step2.载入网络数据
        HttpRequestHelper.getAllKinds(new CustomHttpResponseCallback<KindsBean>() {
            @Override
            public void onSuccess() {
                // Skipped when the server list is null or SystemUtils.isListEqual reports it equal
                // to the current data, so an unchanged list neither rebuilds the popup nor
                // rewrites the cache.
                if (getResponseBean().allKinds != null
                        && !SystemUtils.isListEqual(data, getResponseBean().allKinds)) {
                    if (!data.isEmpty())
                        data.clear();
                    prepareKindList(getResponseBean().allKinds);
                    data.addAll(getResponseBean().allKinds);
                    adapter.selectKindChild(selectedChild);
                    // Refreshed at once, also while the popup is open: its rows stand for the
                    // list that was just replaced.
                    kindPopup.getAdapter().notifyDataSetChanged();
                    // The raw reply JSON is stored under the key that step 1 reads on the next
                    // setup.
                    CacheManager.getInstance().putString("cache_kinds", getResponseJsonStr());
                }
            }

            @Override
            public void onFinish() {
                // If neither cache nor server filled the list, a single all-kinds row is added so
                // the popup still has something to show.
                if (data.isEmpty()) {
                    // 填充空数据
                    data.add(0,new KindsBean.KindsItem(getString(R.string.txt_searchKindAllTxt)));
                    kindPopup.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Edits the given list in place: SystemUtils.addAllOptionToKinds runs first, then an all-kinds
     * row is put at index 0 of the top-level list.
     */
    private void prepareKindList(List<KindsBean.KindsItem> kinds) {
        // 添加全部选项
        SystemUtils.addAllOptionToKinds(kinds,new boolean[]{true});
        kinds.add(0,new KindsBean.KindsItem(getString(R.string.txt_searchKindAllTxt)));
    }

    /**
     * Builds an area popup from area and business data for cityId; it replaces the data only when
     * the reply is successful and non-empty, and falls back to a single all-city row.
     */
    private void setupAreaPopup(SearchCityAreaBean.BusinessItem selectBusiness) {
        final List<SearchCityAreaBean.ListItem> data = new ArrayList<>();
        areaPopup = new TwoColumnListPopup(getCurrentActivity());
        final CityAreaPopupAdapterV2 adapter = new CityAreaPopupAdapterV2(data, new CityAreaPopupAdapterV2.OnSelectionListener() {

            @Override
            public void onReset() {
                areaPopup.dismiss();
            }

            @Override
            public void onItemSelected(SearchCityAreaBean.BusinessItem business) {
                areaPopup.dismiss();
                filterTexts[1].setText(business == null ? getString(R.string.txt_searchCityAllTxt)
                        : business.getBusiness_name());
                // A row with an empty business id filters by its area id; any other row filters by
                // business id with areaId cleared. For example business id "12" gives areaId ""
                // and businessId "12", while an empty business id with area id "5" gives areaId
                // "5" and businessId "".
                areaId = business == null ? "" : (TextUtils.isEmpty(business.getBusiness_id()) ? business.getArea_id() : "");
                businessId = business == null ? "" : business.getBusiness_id();
                page = 1;
                setLoading(true);
                loadSearchData();
            }
        });
        areaPopup.setAdapter(adapter).setOnDismissedCallback(new BasePopup.OnDismissedCallback() {
            @Override
            public void onDismissed(BasePopup popup) {
                arrowAnimators[1].setFloatValues(-180f, 0);
                arrowAnimators[1].setDuration(closeAnimDuration);
                arrowAnimators[1].start();
                SearchCityAreaBean.BusinessItem selectedBusiness = adapter.takeDefaultBusiness();
                if (selectedBusiness != null) {
                    // 设置选中的选项
                    filterTexts[1].setText(selectedBusiness == null ? getString(R.string.txt_searchCityAllTxt)
                            : selectedBusiness.getBusiness_name());
                    areaId = selectedBusiness == null ? "" : (TextUtils.isEmpty(selectedBusiness.getBusiness_id()) ?
                            selectedBusiness.getArea_id() : "");
                    businessId = selectedBusiness == null ? "" : selectedBusiness.getBusiness_id();
                    page = 1;
                    // 不需要加载
                    if (suppressReload) {
                        suppressReload = false;
                    } else {
                        setLoading(true);
                        loadSearchData();
                    }
                }
            }
        });

        HttpRequestHelper.getSearchCityAreaFilter(cityId, new CustomHttpResponseCallback<SearchCityAreaBean>() {
            @Override
            public void onSuccess(){
                // Only a successful, non-empty reply replaces the list; the "all" options are
                // added before copying.
                if (isSuccess() && !SystemUtils.isCollectionEmpty(getResponseBean().getList())){
                    addAllOptionToBusinesses(getResponseBean().getList());
                    if (!data.isEmpty())
                        data.clear();
                    data.addAll(getResponseBean().getList());
                    adapter.selectBusiness(selectBusiness);
                    areaPopup.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                if (data.isEmpty()) {
                    // 填充空数据
                    data.add(0,new SearchCityAreaBean.ListItem(getString(R.string.txt_searchCityAllTxt)));
                    areaPopup.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds the area popup from the city list with its child cities. The reply is appended after
     * a leading "全城" row. Choosing a child city searches with the child's PID as areaId and its
     * CityID as businessId.
     */
    private void setupCityPopup(SearchAllCityAreaBean.ListBean selectCity){
        final List<SearchAllCityAreaBean.ListBean> data = new ArrayList<>();
        areaPopup = new TwoColumnListPopup(getCurrentActivity());
        final ChildCityAdapter adapter = new ChildCityAdapter(data, new ChildCityAdapter.ChildCityListener() {

            @Override
            public void onReset() {
                areaPopup.dismiss();
            }

            @Override
            public void onChildCitySelected(SearchAllCityAreaBean.ChildCityBean childCity) {
                areaPopup.dismiss();
                filterTexts[1].setText(childCity == null ? getString(R.string.txt_searchCityAllTxt)
                        : childCity.getName());
                // An empty PID, like a null child, leaves areaId empty.
                areaId = childCity == null ? "" : (TextUtils.isEmpty(childCity.getPID()) ? "" : childCity.getPID());
                businessId = childCity == null ? "" : childCity.getCityID();
                page = 1;
                setLoading(true);
                loadSearchData();
            }
        });
        areaPopup.setAdapter(adapter).setOnDismissedCallback(new BasePopup.OnDismissedCallback() {
            @Override
            public void onDismissed(BasePopup popup) {
                arrowAnimators[1].setFloatValues(-180f, 0);
                arrowAnimators[1].setDuration(closeAnimDuration);
                arrowAnimators[1].start();
                // A non-null default child here only restarts paging and reloads; the label and
                // filter ids are left as they are.
                SearchAllCityAreaBean.ChildCityBean selectCity = adapter.takeDefaultChildCity();
                if (selectCity != null) {
                    page = 1;
                    // 不需要加载
                    if (suppressReload) {
                        suppressReload = false;
                    } else {
                        setLoading(true);
                        loadSearchData();
                    }
                }
            }
        });
        // Without a logged-in user, empty strings are sent for user id and token.
        String userId = GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" :
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        String token = GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" :
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        HttpRequestHelper.getAllList(userId, token, cityId, new CustomHttpResponseCallback<SearchAllCityAreaBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()){
                    // "全部" children are added before the rows are copied in, and the "全城" row is
                    // placed first.
                    addAllOptionToChildren(getResponseBean().getList());
                    data.add(new SearchAllCityAreaBean.ListBean("","全城",""));
                    data.addAll(getResponseBean().getList());
                    areaPopup.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Puts a "全部" child at the front of each city's non-empty child list, built from the parent's
     * PID and CityID, so choosing it filters by the parent. A list whose first child is already
     * named "全部" is left alone, so a second run adds no duplicate.
     */
    private void addAllOptionToChildren(List<SearchAllCityAreaBean.ListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (SystemUtils.isCollectionEmpty(list.get(i).get_child())){
                continue;
            }
            if ("全部".equals(list.get(i).get_child().get(0).getName())){
                continue;
            }
            list.get(i).get_child().add(0,new SearchAllCityAreaBean.ChildCityBean(list.get(i).getPID(),"全部",list.get(i).getCityID()));
        }
    }

    /**
     * Puts a "全部" business built with the area's id at the front of each area's non-empty business
     * list, then adds an all-city area at index 0 of the area list itself.
     */
    private void addAllOptionToBusinesses(List<SearchCityAreaBean.ListItem> area) {
        for (int i = area.size() - 1; i >= 0; i--){
            if (SystemUtils.isCollectionEmpty(area.get(i).getBusiness())){
                continue;
            }
            if ("全部".equals(area.get(i).getBusiness().get(0))){
                continue;
            }
            area.get(i).getBusiness().add(0,new SearchCityAreaBean.BusinessItem("全部",area.get(i).getArea_id()));
        }
        area.add(0,new SearchCityAreaBean.ListItem(getString(R.string.txt_searchCityAllTxt)));
    }

    private void setupOrderPopup() {
        String[] labels = getResources().getStringArray(R.array.txt_searchOrderFilterLabel);
        // The two resource arrays pair by index; num must have at least as many entries as labels,
        // or the loop throws.
        String[] num = getResources().getStringArray(R.array.txt_searchOrderFilterNum);
        List<BuildingSelectorBean> list = new ArrayList<>(labels.length);
        for (int i = 0; i < labels.length; i++) {
            list.add(new BuildingSelectorBean(labels[i], num[i]));
        }
        orderPopup = new ListPopup(getCurrentActivity());
        orderPopup.setAdapter(new BuildingSelectorAdapter(getCurrentActivity(), list, new BuildingSelectorAdapter.OnItemSelectListener() {

                    @Override
                    public void onSelect(BuildingSelectorBean item) {
                        orderPopup.dismiss();
                        filterTexts[2].setText(item.content);
                        orderNum = item.num;
                        // A reload happens only when results are showing and some page has loaded;
                        // otherwise the new orderNum takes effect on the next search.
                        if (SearchActivity.this.list.size() > 0 && hasLoadedData){
                            page = 1;
                            setLoading(true);
                            loadSearchData();
                        }
                    }

                    @Override
                    public void onReselect() {
                        orderPopup.dismiss();
                    }
                })).setOnDismissedCallback(new BasePopup.OnDismissedCallback() {
            @Override
            public void onDismissed(BasePopup popup) {
                // Unlike the other popups, closing this one only rotates its arrow back and never
                // searches.
                arrowAnimators[2].setFloatValues(-180f, 0);
                arrowAnimators[2].setDuration(closeAnimDuration);
                arrowAnimators[2].start();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        etSearchLible.clearFocus();
        etSearchLible.setFocusable(false);
        hideSoftKeyboard();
        String content = etSearchLible.getText().toString();
        Intent intent;
        switch (v.getId()){
            case R.id.rl_back:
                sendEventAndFinish();
                break;
            case R.id.layoutKind:
                // A filter bar reacts only when its popup has rows; a second tap on an open popup
                // closes it.
                if (kindPopup.getAdapter().getColumn1ItemCount() > 0){
                    if (kindPopup.isShowing()){
                        kindPopup.dismissWithAnimator();
                    } else {
                        // Other open popups are closed with suppressReload set, so their dismiss
                        // callbacks do not start a search.
                        if (orderPopup.isShowing()) {
                            suppressReload = true;
                            orderPopup.dismissWithAnimator();
                        }
                        if (areaPopup.isShowing()) {
                            suppressReload = true;
                            areaPopup.dismissWithAnimator();
                        }
                        kindPopup.showWithAnimator(v);
                        arrowAnimators[0].setFloatValues(0, -180f);
                        arrowAnimators[0].setDuration(openAnimDuration);
                        arrowAnimators[0].start();
                    }
                }
                break;
            case R.id.layoutCity:
                if (areaPopup.getAdapter().getColumn1ItemCount() > 0) {
                    if (areaPopup.isShowing()) {
                        areaPopup.dismissWithAnimator();
                    } else {
                        if (kindPopup.isShowing()) {
                            suppressReload = true;
                            kindPopup.dismissWithAnimator();
                        }
                        if (orderPopup.isShowing()) {
                            suppressReload = true;
                            orderPopup.dismissWithAnimator();
                        }
                        areaPopup.showWithAnimator(v);
                        arrowAnimators[1].setFloatValues(0, -180f);
                        arrowAnimators[1].setDuration(openAnimDuration);
                        arrowAnimators[1].start();
                    }
                }
                break;
            case R.id.layoutOrder:
                if (orderPopup.getAdapter().getItemCount() > 0) {
                    if (orderPopup.isShowing()) {
                        orderPopup.dismissWithAnimator();
                    } else {
                        if (kindPopup.isShowing()) {
                            kindPopup.dismissWithAnimator();
                        }
                        if (areaPopup.isShowing()) {
                            areaPopup.dismissWithAnimator();
                        }
                        // The flag is set every time the order popup opens, so the next kind or
                        // area dismiss that finds a default selection skips its reload.
                        suppressReload = true;
                        orderPopup.showWithAnimator(v);
                        arrowAnimators[2].setFloatValues(0, -180f);
                        arrowAnimators[2].setDuration(openAnimDuration);
                        arrowAnimators[2].start();
                    }
                }
                break;
            case R.id.rl_search:
                // The search box opens the history screen with the current text under the same
                // intent_data key this activity reads.
                intent = new Intent(this,SearchHistoryActivity.class);
                intent.putExtra("intent_data",content);
                startActivity(intent);
                overridePendingTransition(R.anim.popup_in,R.anim.popup_in);
                break;
        }
    }

    private void loadSearchData() {
        // Coordinates are reread from the stored current city on every call.
        longitude = GreenDaoHelper.getInstance().getCurrentCityInfo().getLongitude();
        latitude = GreenDaoHelper.getInstance().getCurrentCityInfo().getLatitude();
        HttpRequestHelper.searchData(longitude, latitude, cityId, keyword,kindId, areaId, orderNum,businessId, page, new CustomHttpResponseCallback<SearchBean>() {
            @Override
            public void onFinish() {
                xrvMainList.refreshComplete();
                xrvMainList.loadMoreComplete();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (isSuccess()){
                    // list为空表示没有更多数据
                    if (SystemUtils.isCollectionEmpty(getResponseBean().list)) {
                        // Example: load-more raised page from 2 to 3 and page 3 came back empty,
                        // so page returns to 2 and the next load-more asks for 3 again.
                        if (page > 1)
                            --page;
                        xrvMainList.setNoMore(true);
                        // An empty first page clears old results, and the empty state is shown
                        // whenever nothing is left in the list.
                        if (page == 1) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (SystemUtils.isCollectionEmpty(list)) {
                            loadEmpty(getResponseBean());
                        }
                    } else {
                        hasLoadedData = true;
                        // A first page replaces the list and turns load-more back on.
                        if (page == 1){
                            list.clear();
                            xrvMainList.setNoMore(false);
                        } else if (getResponseBean().list.size() < list.size() / page - 1) {
                            xrvMainList.setNoMore(true);
                        }
                        // Hides the empty-state view and shows the list.
                        rlUncoupon.setVisibility(View.GONE);
                        xrvMainList.setVisibility(View.VISIBLE);
                        list.addAll(getResponseBean().list);
                        adapter.notifyDataSetChanged();
                        loadCompleted();
                    }
                } else {
                    // A failed first page shows the empty state; a failed later page steps back
                    // and stops load-more.
                    if (page == 1){
                        loadEmpty(getResponseBean());
                    } else {
                        // page > 1才客户端设置page值
                        if (page > 1)
                            --page;
                        xrvMainList.setNoMore(true);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes a successful reply replace the list.
        page = 1;
        loadSearchData();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; loadSearchData lowers it again if the page is empty or fails.
        ++page;
        loadSearchData();
    }

    /**
     * A tap opens BusinessActivity with the tapped row's shop_id under the intent_type key, using
     * the position to index the adapter's data.
     */
    ViewTagUtils.OnTaggedClickListener itemClickListener = new ViewTagUtils.OnTaggedClickListener(){

        @Override
        public void onClick(View view, int tag, int position, int id) {
            Intent intent = new Intent(SearchActivity.this,BusinessActivity.class);
            intent.putExtra("intent_type",((SearchBean.ListBean) adapter.data.get(position)).shop_id);
            startActivity(intent);
        }
    };
    /**
     * Arrow rotation times in milliseconds. Instance fields are set at construction, so they are
     * ready before any popup callback reads them.
     */
    private final int openAnimDuration = 150, closeAnimDuration = 50;

    @Override
    protected void onDestroy() {
        if (kindPopup.isShowing()) {
            kindPopup.dismissWithAnimator();
        }
        if (orderPopup.isShowing()) {
            orderPopup.dismissWithAnimator();
        }
        if (areaPopup.isShowing()) {
            areaPopup.dismissWithAnimator();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendEventAndFinish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    private void sendEventAndFinish() {
        // Posted before finish so subscribers are told on either exit path, the back button or the
        // back key.
        EventBus.getDefault().post(new SearchMessageEvent());
        finish();
    }
}
