/*
 * Loads one tab's shop list a page at a time, using the position last sent over the event bus.
 * loadData only asks for a position. Each answer saves it, resets to page 1 and calls loadShops.
 * Load-more raises the page and calls loadShops with the saved position. The page counter is
 * shared by both paths, and the callbacks lower it again when a later page fails or comes back
 * empty.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.support.v7.widget.LinearLayoutManager;

import com.lzy.okhttputils.model.HttpParams;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.FindListAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataFragment;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.FindBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.RequestLocationMessageEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.ResponseLocationMessageEvent;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分类页的一个标签页：附近商家列表（HttpRequestHelper.meiShiData，分页）。Argument "intent_type" is the
 * tab index (0 to 3). The position comes from ClassFragment: a RequestLocationMessageEvent asks
 * for it and every ResponseLocationMessageEvent (a new fix or a picked address) reloads the list.
 */
public class ClassItemFragment extends BaseLoadDataFragment implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private List<FindBean.ListBean> shops;
    private FindListAdapter adapter;
    private int tabIndex;
    private int page = 1;

    private String longitude;
    private String latitude;
    private String businessId;

    @Override
    protected int layoutResId() {
        return R.layout.fragment_class_item;
    }

    @Override
    protected void initViews() {
        // With no arguments the fragment shows the first tab.
        tabIndex = getArguments() == null ? 0 : getArguments().getInt("intent_type", 0);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingListener(this);
        shops = new ArrayList<>();
        adapter = new FindListAdapter(getContext(), shops);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        EventBus.getDefault().post(new RequestLocationMessageEvent(false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationResponse(ResponseLocationMessageEvent event) {
        longitude = event.getLng();
        latitude = event.getLat();
        businessId = event.getBusiness_id();
        // Going back to page 1 clears an earlier no-more state, so load-more works again after a
        // new position arrives.
        page = 1;
        recyclerView.setNoMore(false);
        loadShops();
    }

    private void loadShops() {
        HttpParams params = new HttpParams();
        if (GreenDaoHelper.getInstance().getCurrentCityInfo() != null) {
            params.put("city_id", GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid());
        }
        // A null field is sent as an empty string, not left out.
        params.put("lng", longitude == null ? "" : longitude);
        params.put("lat", latitude == null ? "" : latitude);
        params.put("business_id", businessId == null ? "" : businessId);
        // The tab index is shifted by one to the type the server expects, as for the order tabs.
        params.put("type", tabIndex + 1);
        params.put("page", page);
        HttpRequestHelper.meiShiData(params, new CustomHttpResponseCallback<FindBean>() {
            @Override
            public void onSuccess() {
                loadCompleted();
                // A non-empty page 1 replaces the list and a later one is appended. An empty or
                // failed later page lowers the counter, for example from 3 to 2, so the next
                // load-more asks for page 3 again, and the footer shows that there are no more. An
                // empty page 1 clears the list.
                if (isSuccess() && !SystemUtils.isCollectionEmpty(getResponseBean().list)) {
                    if (page == 1) {
                        shops.clear();
                    }
                    shops.addAll(getResponseBean().list);
                } else if (page > 1) {
                    page--;
                    recyclerView.setNoMore(true);
                } else {
                    shops.clear();
                }
                adapter.notifyDataSetChanged();
                // Whatever the page, an empty list ends in the empty state.
                if (shops.isEmpty()) {
                    loadEmpty(getResponseBean());
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                // A failed later page lowers the counter so that a retry asks for the same page. A
                // failure on page 1 shows the error view only when there are no old rows to keep
                // showing.
                if (page > 1) {
                    page--;
                } else if (shops.isEmpty()) {
                    loadError(e);
                }
            }

            @Override
            public void onFinish() {
                // Both calls run after every request, whichever gesture started it.
                // loadMoreComplete leaves a no-more footer set by setNoMore(true) as it is.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh asks for the position again; the answer reloads the first page.
        EventBus.getDefault().post(new RequestLocationMessageEvent(true));
    }

    @Override
    public void onLoadMore() {
        // The counter goes up before the request, and the callbacks lower it if the page does not
        // arrive.
        page++;
        loadShops();
    }
}
