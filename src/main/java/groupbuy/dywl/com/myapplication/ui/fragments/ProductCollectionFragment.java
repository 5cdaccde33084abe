/*
 * Loads the current user's favorites one page at a time through HttpRequestHelper.favorites and
 * keeps them in items. It shows them through a CollectionGroupAdapter in an XRecyclerView, whose
 * pull-to-refresh and load-more callbacks reset or advance page. loadData uses recyclerView, so
 * initViews must have run before it. The host turns edit mode on and off with setEditMode; in edit
 * mode a tap toggles an entry's isClick and deleteSelected sends the checked favorites_id values.
 * Outside edit mode a tap opens ProductDetailsActivity and a long press offers to delete that one
 * entry. Both delete paths share favoritesIds, singleDeletePosition and singleDeletePending, which
 * deleteFavorites reads in its callback.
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
import groupbuy.dywl.com.myapplication.adapter.CollectionGroupAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataFragment;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.CollectionBean;
import groupbuy.dywl.com.myapplication.ui.activities.ProductDetailsActivity;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.BaseTipPopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProductCollectionFragment extends BaseLoadDataFragment implements XRecyclerView.LoadingListener{
    private XRecyclerView recyclerView;
    private CollectionGroupAdapter adapter;
    private List<CollectionBean.ListBean> items;
    private String userId;
    private String token;
    private String cityId;
    /**
     * Set by setEditMode. It decides whether a tap toggles selection or opens details, and long
     * presses do nothing while it is true.
     */
    private boolean editMode;
    /**
     * Comma-joined favorites_id values for the next delete; rebuilt by deleteSelected and
     * cleared after a successful delete.
     */
    private String favoritesIds = "";
    /**
     * Page number for the next favorites request, starting at 1. onRefresh sets it to 1,
     * onLoadMore increments it, and a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Index in items of the entry chosen by long press; it only matters while singleDeletePending
     * is true.
     */
    private int singleDeletePosition;
    /**
     * Set by the confirm button of the delete dialog. Both deleteFavorites callbacks clear it, so
     * a later multi-select delete removes checked rows again.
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
        // Assumes a current city and a logged-in user are stored; the user id and token go with
        // every request below.
        cityId = GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid();
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        items= new ArrayList<>();
        adapter = new CollectionGroupAdapter(getActivity(),items);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(clickListener);
        adapter.setOnLongClickListener(longClickListener);
        loadFavorites();
    }
    //切换编辑模式
    public void setEditMode(boolean show) {
        editMode = show;
        // editMode is stored even when the list is empty, so later taps still follow the new mode.
        if (SystemUtils.isCollectionEmpty(items))return;
        for (int i = 0; i < items.size(); i++) {
            // Each entry's isDetel is set to the mode, and the whole list is then redrawn.
            items.get(i).isDetel = show;
        }
        adapter.notifyDataSetChanged();
    }

    //删除选中的
    public void deleteSelected() {
        // favoritesIds is rebuilt from the current selection, so ids from a failed earlier delete
        // are not resent.
        favoritesIds = "";
        if (SystemUtils.isCollectionEmpty(items))return;
        int size = items.size();
        for (int i = 0; i < size; i++) {//得到要删除的id
            CollectionBean.ListBean info= items.get(i);
            if (info.isClick){
                // A comma goes in only after the first id, so checked ids "5" and "9" build "5"
                // and then "5,9".
                if (!TextUtils.isEmpty(favoritesIds)){
                    favoritesIds = favoritesIds+","+items.get(i).favorites_id;
                }else {
                    favoritesIds = items.get(i).favorites_id;
                }
            }
        }
        // If nothing is checked the string stays empty, so a prompt is shown and no request is
        // sent.
        if (TextUtils.isEmpty(favoritesIds)){
            showMessage("请选择要删除的对象");
        }else {
            deleteFavorites();//删除选中的
        }
    }
    private void deleteFavorites(){
        // Turned back off in onFinish, which runs on success and on error alike.
        setLoading(true);
        // Passes 2 as the type argument, the same value that loadFavorites sends, together with
        // the comma-joined ids.
        HttpRequestHelper.cancelFavorites(userId,token,2,favoritesIds, new CustomHttpResponseCallback<CollectionBean>(){
            @Override
            public void onSuccess() {
                if (isSuccess()){
                    // Checked entries are removed from adapter.data only for a selection delete;
                    // a single delete removes only the entry at singleDeletePosition.
                    Iterator<CollectionBean.ListBean> iterator = adapter.data.iterator();
                    while (iterator.hasNext()) {
                        CollectionBean.ListBean info = iterator.next();
                        if (info.isClick && !singleDeletePending) iterator.remove();
                    }
                    // remove(int) removes by index, using the position captured when the dialog
                    // was confirmed.
                    if (singleDeletePending) {
                        items.remove(singleDeletePosition);
                    }
                    adapter.notifyDataSetChanged();
                    showMessage("删除成功");
                    favoritesIds = "";//清空
                    // When the last entry is gone, the empty state replaces the list.
                    if (items.size() == 0)loadEmpty();
                }else {
                    showMessage(getResponseBean().getMsg());
                }
                // Cleared on a server failure too, so the next delete is not taken for a single
                // delete.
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
            // A single delete can only start from a long press outside edit mode.
            if (!editMode)showDeleteDialog(childPosition);//长按删除
        }
    };
    ViewTagUtils.OnTaggedClickListener clickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View v, int groupPosition, int childPosition, int type) {
            if (editMode){//点击将实体状态改变
                // Flips the selection; deleteSelected later collects the ids of every entry whose
                // isClick is true.
                items.get(childPosition).isClick = !items.get(childPosition).isClick;
            }else {
                Intent intent = new Intent(getActivity(),ProductDetailsActivity.class);
                // The extra carries tuan_id, read from adapter.data at the tapped position.
                intent.putExtra("intent_type",adapter.data.get(childPosition).tuan_id);
                startActivity(intent);
            }
            // Runs in both branches, so a toggled checkbox state is redrawn right away.
            adapter.notifyDataSetChanged();
        }
    };
    //显示删除提示
    private void showDeleteDialog(final int position){
        BaseTipPopup popup = new CommonUnforcedInteractivePopup(getActivity());
        popup.setContentTextStyle(R.style.Popup_ExitLogin);
        popup.setContent("确定删除该团购?");
        BasePopup.OnClickListener[] listeners = new BasePopup.OnClickListener[1];
        listeners[0] = new BasePopup.OnClickListener(){
            @Override
            public void onClick() {
                // The id and index are stored before the request, so onSuccess removes only this
                // row instead of scanning for checked ones.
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
        HttpRequestHelper.favorites(userId,token,2,page, new CustomHttpResponseCallback<CollectionBean>(){
            @Override
            public void onSuccess() {
                // Called for any server answer, before the page-specific handling below.
                loadCompleted();
                if (isSuccess()){
                    // Page 1 is a refresh and replaces the list; later pages are appended.
                    if (page == 1){
                        items.clear();
                        recyclerView.refreshComplete();
                    }else {
                        recyclerView.loadMoreComplete();
                    }
                    items.addAll(getResponseBean().list);
                    // Clears isClick and isDetel on all entries, earlier pages included, after
                    // every successful load.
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
                    // Undoes the increment from onLoadMore and stops further loading. For example,
                    // a failed page 3 leaves page at 2.
                    if (page>1){
                        page--;
                        recyclerView.loadMoreComplete();
                        recyclerView.setNoMore(true);
                    }
                }
                // Also catches a successful page 1 whose list came back empty.
                if(SystemUtils.isCollectionEmpty(items))loadEmpty(getResponseBean());
                adapter.notifyDataSetChanged();

            }
            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                // A request error on page 1 shows the error state, not the empty state.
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
        // Starting again from page 1 makes onSuccess clear items before adding the response.
        page = 1;
        loadFavorites();
    }
    @Override
    public void onLoadMore() {
        // Incremented before the request; the failure paths decrement it again.
        page++;
        loadFavorites();
    }
}
