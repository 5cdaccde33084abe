/*
 * Loads the signed-in user's score history page by page into ItemSources for a bound list.
 * LoadDataCommand sets the page counter for a refresh or a load-more and then calls the private
 * loadData. Its response handler replaces or appends rows and reports the outcome to the view and
 * to the list's loading callback. The page field is shared between the command and the handlers,
 * which step it back when a request fails.
 */
package groupbuy.dywl.com.myapplication.model.viewModel;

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
import groupbuy.dywl.com.myapplication.common.utils.AccountUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.ScoreHistoryBean;
import groupbuy.dywl.com.myapplication.model.viewModel.interfaces.IScoreExchangedHistoryView;

public class SEHOutlayViewModel extends BaseLoadDataViewModel {
    private IScoreExchangedHistoryView mView;
    /**
     * One-based page to request, reset to 1 on refresh and stepped back by onError so that a
     * failed load-more repeats the same page.
     */
    private int page = 1;

    /**
     * Rows are never clickable, since isItemCanClick returns false for every item.
     */
    public IItemTemplate<ScoreHistoryBean.ListItem> ScoreOutlayTemplate = new ItemTemplate<ScoreHistoryBean.ListItem>(5, R.layout.item_score_exchanged_outlay_history) {
        @Override
        public boolean isItemCanClick(ScoreHistoryBean.ListItem listItem) {
            return false;
        }
    };

    public SEHOutlayViewModel(IScoreExchangedHistoryView view) {
        mView = view;
    }

    public ICommand ItemCLickCommand = new BaseCommand<ScoreHistoryBean.ListItem>() {
        @Override
        public void execute(ScoreHistoryBean.ListItem bean) {
        }
    };

    public LoadDataCommand LoadDataCommand = new LoadDataCommand() {
        @Override
        public void execute(ILoadingCallback callback) {
            // A refresh restarts at page 1, and a load-more asks for the page after the last one.
            if (isRefreshing()) {
                page = 1;
            } else {
                page++;
            }
            loadData(isRefreshing(),callback);
        }
    };

    @Override
    public void loadData() {
        // With no callback and isRefresh false, results are appended at the current page.
        loadData(false, null);
    }

    @Bindable
    public ObservableArrayList<ScoreHistoryBean.ListItem> ItemSources = new ObservableArrayList<>();

    @Override
    public boolean hasDataAlready() {
        return super.hasDataAlready();
    }

    private void loadData(final boolean isRefresh, final LoadDataCommand.ILoadingCallback callback) {
        HttpRequestHelper.getScroHistory(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(), GreenDaoHelper.getInstance
                ().getCurrentLoginedUser().getToken(), 2, page, new CustomHttpResponseCallback<ScoreHistoryBean>() {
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
                if (isSuccess()) {
                    mView.loadCompleted();
                    // A missing data object or an empty item list ends paging instead of changing
                    // ItemSources.
                    if ((getResponseBean().getData() != null) && (!SystemUtils.isCollectionEmpty(getResponseBean().getData().getScoreItems()))) {
                        if (isRefresh) {
                            ItemSources.clear();
                        } else {
                            // Integer division estimates the page size from the rows already
                            // shown. With 20 rows on page 2 the bound is 20 / 2 - 1 = 9, so fewer
                            // than 9 new items marks no more. With an empty list on page 1 the
                            // bound is -1 and the check never fires.
                            if (getResponseBean().getData().getScoreItems().size() < (ItemSources.size() / page - 1)) //剩余的
                                setNoMore();
                        }
                        ItemSources.addAll(getResponseBean().getData().getScoreItems());
                    } else {
                        setNoMore(); //没有更多
                    }
                } else {
                    // Status "0" counts as no more data, and "-1" forces a logout dialog before
                    // the empty state.
                    if ("0".equals(getResponseBean().getStatus())) {
                        setNoMore();
                    } else {
                        if ("-1".equals(getResponseBean().getStatus())) {
                            AccountUtils.showForcedLogout(SEHOutlayViewModel.this.mView.getContext(), 0);
                        }
                        setNoneData();//没有数据
                    }
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                // Undoes the increment from LoadDataCommand, and page 1 is never lowered.
                if (page>1)
                    page--;
                setNoneData();
            }

            private void setNoneData(){
                // Acts only while the list is empty, so a failure after earlier pages leaves the
                // existing rows on screen.
                if (ItemSources.size() < 1) {
                    mView.loadEmpty();
                    if (callback != null)
                        callback.setNoneData();
                }
            }

            private void setNoMore() {
                setNoneData();
                if (callback != null)
                    callback.setNoMore(true);
            }
        });
    }

}
