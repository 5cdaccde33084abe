/*
 * Pages group-buy listings of one category for the current city into GroupBuyItems and opens
 * product details for a tapped row. Before each list-driven request, LoadDataCommand moves the
 * shared page counter: it resets the counter for a refresh and advances it for a load-more. The
 * private loadData's response handler then replaces or extends the rows, stops the spinner that
 * started the request and signals the no-more or empty state. A failed request moves the page
 * counter back so that the same page is asked for again.
 */
package groupbuy.dywl.com.myapplication.model.viewModel;

import android.content.Intent;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;

import com.zenrofen.base.binding.adapter.binder.IItemTemplate;
import com.zenrofen.base.binding.adapter.binder.ItemTemplate;
import com.zenrofen.base.binding.command.BaseCommand;
import com.zenrofen.base.binding.command.ICommand;
import com.zenrofen.base.binding.command.LoadDataCommand;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.viewModel.BaseLoadDataViewModel;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.GroupBuyListBean;
import groupbuy.dywl.com.myapplication.model.viewModel.interfaces.IScoreMallView;
import groupbuy.dywl.com.myapplication.ui.activities.ProductDetailsActivity;

public class ScoreFlashSalesViewModel extends BaseLoadDataViewModel {

    private IScoreMallView mView;
    /**
     * Next page to request, starting at 1. onError rolls it back after a failed load-more.
     */
    private int page = 1;

    public IItemTemplate<GroupBuyListBean.ListItem> ScoreFlashSalesTemplate = new ItemTemplate<>(5, R.layout.item_score_flashsales);

    public ScoreFlashSalesViewModel(IScoreMallView view) {
        mView = view;
    }


    public ICommand ItemCLickCommand = new BaseCommand<GroupBuyListBean.ListItem>() {
        @Override
        public void execute(GroupBuyListBean.ListItem bean) {
            // Passes the row's tuan id as "intent_type" and the fixed value 2 as "intent_data".
            Intent intent = new Intent(mView.getContext(), ProductDetailsActivity.class);
            intent.putExtra("intent_type", bean.getTuan_id());
            intent.putExtra("intent_data", 2);
            mView.getContext().startActivity(intent);
        }
    };

    public LoadDataCommand LoadDataCommand = new LoadDataCommand() {
        @Override
        public void execute(ILoadingCallback callback) {
            // A refresh goes back to page 1, and any other trigger moves to the next page.
            if (isRefreshing()) {
                page = 1;
            } else {
                page++;
            }
            loadData(isRefreshing(),callback);
        }
    };


    @Override
    public boolean hasDataAlready() {
        // Reports data as present when GroupBuyItems has at least one entry.
        return !SystemUtils.isCollectionEmpty(GroupBuyItems);
    }

    @Bindable
    public ObservableArrayList<GroupBuyListBean.ListItem> GroupBuyItems = new ObservableArrayList<>();

    @Override
    public void loadData() {
        // Used for the first load, with no callback, so rows are appended at the current page and
        // no spinner is closed.
        loadData(false, null);
    }

    private void loadData(final boolean isRefresh, final LoadDataCommand.ILoadingCallback callback) {
        HttpRequestHelper.getGroupBuyList(GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid(), "1", page, new
                CustomHttpResponseCallback<GroupBuyListBean>() {
                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            if (isRefresh)
                                callback.onRefreshComplete();
                            else
                                callback.onLoadMoreComplete();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // Runs before the isSuccess check, so the view leaves its loading state
                        // even on a failed status.
                        mView.loadCompleted();
                        if (isSuccess()) {
                            if (SystemUtils.isCollectionEmpty(getResponseBean().getData())) {
                                setNoMore(); //没有更多
                            } else {
                                if (isRefresh) {
                                    GroupBuyItems.clear();
                                } else {
                                    // The previous page size is estimated with integer division.
                                    // With 40 rows on page 3, 40 / 3 - 1 = 12, so fewer than 12
                                    // new items ends paging. An empty list on page 1 gives -1,
                                    // which no size is below.
                                    if (getResponseBean().getData().size() < (GroupBuyItems.size() / page - 1)) //剩余的
                                        setNoMore();
                                }
                                GroupBuyItems.addAll(getResponseBean().getData());
                            }
                        } else {
                            // A failed status of "0" means no further data. Other statuses fall
                            // back to the empty view if the list is still empty.
                            if ("0".equals(getResponseBean().getStatus())) {
                                setNoMore();
                            } else {
                                setNoneData();//没有数据
                            }
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        // Keeps the counter at 1 or above while undoing the advance made for this
                        // request.
                        if (page>1)
                            page--;
                        setNoneData();
                    }

                    private void setNoneData(){
                        // Does nothing once rows are listed, so earlier pages stay on screen after
                        // a later failure.
                        if (GroupBuyItems.size() < 1)
                            mView.loadEmpty(getResponseBean());
                    }

                    private void setNoMore() {
                        setNoneData();
                        if (callback != null)
                            callback.setNoMore(true);
                    }
                });
    }
}
