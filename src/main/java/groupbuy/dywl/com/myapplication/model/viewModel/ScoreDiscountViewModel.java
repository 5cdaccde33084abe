/*
 * Loads one category of group-buy listings for the current city into GroupBuyItems, one page per
 * request, and opens the product detail screen when a row is tapped. LoadDataCommand sets the page
 * counter for a refresh or a load-more before calling the private loadData. The response handler
 * then clears or appends rows, ends the matching spinner and reports no-more or empty states. The
 * page field is shared by the command and the handlers, which roll it back on failure.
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

public class ScoreDiscountViewModel extends BaseLoadDataViewModel {

    private IScoreMallView mView;
    /**
     * One-based page to request next, which onError steps back after a failed load-more.
     */
    private int page = 1;

    public IItemTemplate<GroupBuyListBean.ListItem> ScoreFlashSalesTemplate = new ItemTemplate<>(5, R.layout.item_score_discount);

    public ScoreDiscountViewModel(IScoreMallView view) {
        mView = view;
    }

    public ICommand ItemCLickCommand = new BaseCommand<GroupBuyListBean.ListItem>() {
        @Override
        public void execute(GroupBuyListBean.ListItem bean) {
            // The tapped item's tuan id goes under "intent_type" and the fixed value 3 under
            // "intent_data".
            Intent intent = new Intent(mView.getContext(), ProductDetailsActivity.class);
            intent.putExtra("intent_type", bean.getTuan_id());
            intent.putExtra("intent_data", 3);
            mView.getContext().startActivity(intent);
        }
    };

    public LoadDataCommand LoadDataCommand = new LoadDataCommand() {
        @Override
        public void execute(ILoadingCallback callback) {
            // A refresh restarts at page 1, and anything else requests the following page.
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
        // True once at least one listing is held.
        return !SystemUtils.isCollectionEmpty(GroupBuyItems);
    }

    @Bindable
    public ObservableArrayList<GroupBuyListBean.ListItem> GroupBuyItems = new ObservableArrayList<>();

    @Override
    public void loadData() {
        // On the initial load there is no callback, so no spinner is ended and results append at
        // the current page.
        loadData(false, null);
    }

    private void loadData(final boolean isRefresh, final LoadDataCommand.ILoadingCallback callback) {
        HttpRequestHelper.getGroupBuyList(GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid(), "2", page, new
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
                        // Called for every response that reaches onSuccess, even when isSuccess is
                        // false.
                        mView.loadCompleted();
                        if (isSuccess()) {
                            if (SystemUtils.isCollectionEmpty(getResponseBean().getData())) {
                                setNoMore(); //没有更多
                            } else {
                                if (isRefresh) {
                                    GroupBuyItems.clear();
                                } else {
                                    // With 30 rows on page 3 the bound is 30 / 3 - 1 = 9, so a
                                    // page with fewer than 9 items marks no more. On page 1 with
                                    // no rows the bound is -1 and the check never triggers.
                                    if (getResponseBean().getData().size() < (GroupBuyItems.size() / page - 1)) //剩余的
                                        setNoMore();
                                }
                                GroupBuyItems.addAll(getResponseBean().getData());
                            }
                        } else {
                            // Status "0" is read as the end of data, and any other failed status
                            // shows the empty state when nothing is listed.
                            if ("0".equals(getResponseBean().getStatus())) {
                                setNoMore();
                            } else {
                                setNoneData();//没有数据
                            }
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        // Page 1 is never lowered, so a failed refresh still starts from the first
                        // page.
                        if (page>1)
                            page--;
                        setNoneData();
                    }


                    private void setNoneData(){
                        // Skipped once rows exist, so errors after earlier pages keep those rows
                        // visible.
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
