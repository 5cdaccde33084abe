/*
 * Does the same paged favorites listing as the group-buy list, but passes 1 as the type argument
 * and shows the entries with a CollectionAdapter. loadData reads the user id, token and city from
 * GreenDaoHelper, builds items and the adapter, and fetches page 1; it uses recyclerView, so
 * initViews must have run first. In edit mode, set by the host through setEditMode, a tap toggles
 * isClick and deleteSelected deletes the checked entries. Otherwise a tap opens BusinessActivity
 * with the entry's shop_id and a long press asks to delete that one entry. The two delete paths
 * share favoritesIds, singleDeletePosition and singleDeletePending, which deleteFavorites reads
 * when the response arrives.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.CollectionAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataFragment;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.CollectionBean;
import groupbuy.dywl.com.myapplication.ui.activities.BusinessActivity;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.BaseTipPopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShopCollectionFragment extends BaseLoadDataFragment implements XRecyclerView.LoadingListener{
    private XRecyclerView recyclerView;
    private CollectionAdapter adapter;
    private List<CollectionBean.ListBean> items;
    private String cityId;
    private String userId;
    private String token;
    /**
     * Comma-joined favorites_id values for the next delete request; deleteSelected rebuilds it from
     * the current selection, and it is cleared after a successful delete.
     */
    private String favoritesIds = "";
    /**
     * Decides whether a tap toggles selection or opens the shop, and whether long presses are
     * handled.
     */
    private boolean editMode;
    /**
     * Page number for the next request, starting at 1. onRefresh sets it to 1, onLoadMore
     * increments it, and a failed load-more decrements it.
     */
    private int page = 1;
    /**
     * Index in items captured by the long-press dialog; it only matters while singleDeletePending
     * is true.
     */
    private int singleDeletePosition;
    /**
     * True from the dialog's confirm until the delete callback ends, on success, server failure or
     * error.
     */
    private boolean singleDeletePending;
    @Override
    protected int layoutResId() {
        return R.layout.fragment_collection;
    }

    @Override
    protected void initViews() {
        recyclerView = (XRecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingListener(this);
    }

    @Override
    protected void loadData() {
        // Assumes a current city and a logged-in user exist; the user id and token are sent with
        // each request.
        cityId = GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid();
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        items= new ArrayList<>();
        adapter = new CollectionAdapter(getActivity(),items);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(clickListener);
        adapter.setOnLongClickListener(longClickListener);
        loadFavorites();
    }

    //切换编辑模式
    public void setEditMode(boolean show) {
        editMode = show;
        // editMode still changes on an empty list; only the per-entry isDetel update and the
        // redraw are skipped.
        if (SystemUtils.isCollectionEmpty(items))return;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isDetel = show;
        }
        adapter.notifyDataSetChanged();
    }

    //删除选中的
    public void deleteSelected() {
        // Ids are collected afresh, so ids left by an earlier failed delete are not sent again.
        if (SystemUtils.isCollectionEmpty(items))return;
        favoritesIds = "";
        int size = items.size();
        for (int i = 0; i < size; i++) {//得到要删除的id
            CollectionBean.ListBean info= items.get(i);
            if (info.isClick){
                // Ids are joined with commas after the first, so checked ids "3", "7" and "8" give
                // "3,7,8".
                if (!TextUtils.isEmpty(favoritesIds)){
                    favoritesIds = favoritesIds+","+items.get(i).favorites_id;
                }else {
                    favoritesIds = items.get(i).favorites_id;
                }
            }
        }
        // An empty result means no entry was checked, so a prompt is shown and nothing is sent.
        if (TextUtils.isEmpty(favoritesIds)){
            showMessage("请选择要删除的对象");
        }else {
            deleteFavorites();//删除选中的
        }
    }
    private void deleteFavorites(){
        // Paired with setLoading(false) in onFinish.
        setLoading(true);
        // Sends the type argument 1, matching loadFavorites, and the comma-joined ids.
        HttpRequestHelper.cancelFavorites(userId,token,1,favoritesIds, new CustomHttpResponseCallback<CollectionBean>(){
            @Override
            public void onSuccess() {
                if (isSuccess()){
                    // adapter.data is used here and items below; checked entries are removed only
                    // for a multi-select delete, a long-press delete removes singleDeletePosition.
                    Iterator<CollectionBean.ListBean> iterator = adapter.data.iterator();
                    // Checking singleDeletePending in the loop condition skips the whole scan
                    // during a long-press delete.
                    while (!singleDeletePending && iterator.hasNext()) {
                        CollectionBean.ListBean info = iterator.next();
                        if (info.isClick) iterator.remove();
                    }
                    if (singleDeletePending) {
                        // Removes by index, using the position stored when the dialog was
                        // confirmed.
                        items.remove(singleDeletePosition);
                    }
                    adapter.notifyDataSetChanged();
                    showMessage("删除成功");
                    favoritesIds = "";//清空
                    // When the list is empty after removal, the empty state is shown.
                    if (items.size() == 0)loadEmpty();
                }else {
                    showMessage(getResponseBean().getMsg());
                }
                // Reset after both outcomes, so later deletes use the checked-entry path again.
                singleDeletePending = false;
            }
            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                singleDeletePending = false;
            }
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }
        });
    }
    //监听点击事件
    ViewTagUtils.OnTaggedLongClickListener longClickListener = new ViewTagUtils.OnTaggedLongClickListener() {
        @Override
        public void onLongClick(View v, int groupPosition, int childPosition, int type) {
            // Long presses are ignored in edit mode, where taps are used for selecting.
            if (!editMode)showDeleteDialog(childPosition);//长按删除
        }
    };
    ViewTagUtils.OnTaggedClickListener clickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View v, int groupPosition, int childPosition, int type) {
            if (editMode){//点击将实体状态改变
                // Toggles the entry's checked state, which deleteSelected reads to build the id
                // list.
                items.get(childPosition).isClick = !items.get(childPosition).isClick;
            }else {
                Intent intent = new Intent(getActivity(),BusinessActivity.class);
                // Passes the tapped entry's shop_id, read from adapter.data, to the shop screen.
                intent.putExtra("intent_type",adapter.data.get(childPosition).shop_id);
                startActivity(intent);
            }
            // Redraws after either branch so the toggled state shows at once.
            adapter.notifyDataSetChanged();
        }
    };
    //显示删除提示
    private void showDeleteDialog(final int position){
        BaseTipPopup popup = new CommonUnforcedInteractivePopup(getActivity());
        popup.setContentTextStyle(R.style.Popup_ExitLogin);
        popup.setContent("确定删除该店铺?");
        BasePopup.OnClickListener[] listeners = new BasePopup.OnClickListener[1];
        listeners[0] = new BasePopup.OnClickListener(){
            @Override
            public void onClick() {
                // Stores the single id and its index before sending, so the success callback
                // removes only this row.
                favoritesIds = items.get(position).favorites_id;
                singleDeletePosition = position;
                singleDeletePending = true;
                deleteFavorites();//删除当前条目
            }
        };
        popup.setButtons(1, new String[]{"确定","取消"},listeners)
                .showWithAnimator();
    }
    private void loadFavorites(){
        HttpRequestHelper.favorites(userId,token,1,page, new CustomHttpResponseCallback<CollectionBean>(){
            @Override
            public void onSuccess() {
                // Runs on every server answer, before the page-specific handling.
                loadCompleted();
                if (isSuccess()){
                    // Page 1 replaces the list; later pages are appended to what is already
                    // loaded.
                    if (page == 1){
                        items.clear();
                        recyclerView.refreshComplete();
                    }else {
                        recyclerView.loadMoreComplete();
                    }
                    items.addAll(getResponseBean().list);
                    // Clears isClick and isDetel on every entry, including earlier pages, after
                    // each successful load.
                    for (int i = 0; i <items.size(); i++) {
                        items.get(i).isClick = false;
                        items.get(i).isDetel = false;
                    }
                }else {
                    if (page == 1){
                        items.clear();
                        loadEmpty(getResponseBean());
                        recyclerView.refreshComplete();
                    }
                    // Undoes onLoadMore's increment and stops further loading; for example, a
                    // failed page 2 puts page back to 1.
                    if (page>1){
                        page--;
                        recyclerView.loadMoreComplete();
                        recyclerView.setNoMore(true);
                    }
                }
                // Also shows the empty state when a successful page 1 returns no entries.
                if(SystemUtils.isCollectionEmpty(items))loadEmpty(getResponseBean());
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                // A request error on page 1 shows the error state instead of the empty state.
                if (page == 1){
                    loadError();
                    recyclerView.refreshComplete();
                }
                if (page>1){
                    page--;
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                    // The empty state is shown only when no earlier page is left in items.
                    if (SystemUtils.isCollectionEmpty(items))loadEmpty(getResponseBean());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes a successful response replace items rather than append to it.
        page = 1;
        loadFavorites();
    }
    @Override
    public void onLoadMore() {
        // Incremented before the request; both failure paths step it back.
        page++;
        loadFavorites();
    }

}
