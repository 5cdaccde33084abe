/*
 * Loads the logged-in user's coupons of one kind into a list a page at a time, with
 * pull-to-refresh and load-more. initViews reads the kind from the arguments and wires the adapter
 * to the tickets list, and loadData asks for the first page. The page field is the one state that
 * refresh, load-more and the callback share. Load-more advances it first, and the callback steps
 * it back when that page is empty or fails, so a retry asks for the same page.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.support.v7.widget.LinearLayoutManager;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.TicketAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataFragment;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.TicketListBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券列表的一页：参数 "type" 1 可用、2 不可用，按页加载（HttpRequestHelper.getMyTicketList）。
 * The rows are the server's coupon entries (TicketListBean.ListBean), whose nested coupon is what
 * TicketAdapter shows.
 */
public class TicketFragment extends BaseLoadDataFragment implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    @SuppressWarnings("rawtypes")
    private List tickets;
    private TicketAdapter adapter;
    private int type;
    private int page = 1;

    @Override
    protected int layoutResId() {
        return R.layout.fragment_ticket;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViews() {
        // Missing arguments and a missing "type" key both give 1.
        type = getArguments() == null ? 1 : getArguments().getInt("type", 1);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingListener(this);
        tickets = new ArrayList();
        adapter = new TicketAdapter(tickets);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        loadTickets();
    }

    private void loadTickets() {
        // type and page are read when the request is made, after onRefresh or onLoadMore has moved
        // page.
        HttpRequestHelper.getMyTicketList(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), type, page,
                new CustomHttpResponseCallback<TicketListBean>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess() {
                        loadCompleted();
                        // Only a successful reply with entries changes the rows: page 1 replaces
                        // them and later pages append.
                        if (isSuccess() && !SystemUtils.isCollectionEmpty(getResponseBean().list)) {
                            if (page == 1) {
                                tickets.clear();
                            }
                            tickets.addAll(getResponseBean().list);
                        } else if (page > 1) {
                            // An unsuccessful or empty later page sends page back one and switches
                            // load-more off, so page 4 goes back to 3.
                            page--;
                            recyclerView.setNoMore(true);
                        } else if (isSuccess()) {
                            tickets.clear();
                        }
                        adapter.notifyDataSetChanged();
                        // The empty state shows only when no rows remain after this reply.
                        if (tickets.isEmpty()) {
                            loadEmpty(getResponseBean());
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        super.onError(e);
                        // A failed later page is rolled back for a retry, and a failed first page
                        // shows the error only when nothing is listed.
                        if (page > 1) {
                            page--;
                        } else if (tickets.isEmpty()) {
                            loadError(e);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Both calls run every time, stopping whichever indicator started the
                        // request.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                });
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Lets load-more work again on a list that had reached its end.
        recyclerView.setNoMore(false);
        loadTickets();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadTickets();
    }
}
