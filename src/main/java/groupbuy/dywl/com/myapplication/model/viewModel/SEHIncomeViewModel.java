/*
 * Loads the current user's score history, requested with a fixed type argument of 1, page by page
 * into ItemSources for a list screen. LoadDataCommand picks the page, 1 on refresh or the next
 * page otherwise, and calls the private loadData. That method reports completion, emptiness and
 * end of data to both the view and the list's loading callback. page is shared state: it advances
 * before a load-more request and steps back after a failed one.
 */
package groupbuy.dywl.com.myapplication.model.viewModel;

import android.databinding.ObservableArrayList;
import android.databinding.Bindable;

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
import groupbuy.dywl.com.myapplication.model.bean.ScoreHistoryBean;
import groupbuy.dywl.com.myapplication.model.viewModel.interfaces.IScoreExchangedHistoryView;

public class SEHIncomeViewModel extends BaseLoadDataViewModel {
    /**
     * Page last requested; starts at 1, and the error path never moves it below 1.
     */
    private int page = 1;
    private IScoreExchangedHistoryView mView;

    @Override
    public void loadData() {
        // Loads the current page with no callback, so no refresh or load-more completion is
        // reported.
        loadData(false, null);
    }

    public SEHIncomeViewModel(IScoreExchangedHistoryView view) {
        this.mView = view;
    }

    public IItemTemplate<ScoreHistoryBean.ListItem> ScoreIncomeTemplate = new ItemTemplate<ScoreHistoryBean.ListItem>(5,
            R.layout.item_score_exchanged_income_history) {
        @Override
        public boolean isItemCanClick(ScoreHistoryBean.ListItem item) {
            // Items in this list are never clickable.
            return false;
        }
    };

    public ICommand ItemCLickCommand = new BaseCommand<ScoreHistoryBean.ListItem>() {
        @Override
        public void execute(ScoreHistoryBean.ListItem parameter) {
        }
    };

    public LoadDataCommand LoadDataCommand = new LoadDataCommand() {
        @Override
        public void execute(ILoadingCallback parameter) {
            // A refresh restarts at page 1; a load-more advances first, so a load-more from page 1
            // requests page 2.
            if (isRefreshing()) {
                page = 1;
            } else {
                page++;
            }
            loadData(isRefreshing(), parameter);
        }
    };

    private void loadData(final boolean isRefresh, final LoadDataCommand.ILoadingCallback callback) {
        // Needs a logged-in user in GreenDaoHelper; the user id and token are read from it on each
        // call.
        HttpRequestHelper.getScroHistory(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(), GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), 1, page, new CustomHttpResponseCallback<ScoreHistoryBean>() {
            @Override
            public void onFinish() {
                if (null != callback) {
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
                    if (getResponseBean().getData() == null || SystemUtils.isCollectionEmpty(getResponseBean().getData().getScoreItems())) {
                        setNoMore();
                    } else {
                        if (isRefresh)
                            ItemSources.clear();
                        else if (getResponseBean().getData().getScoreItems().size() < ItemSources.size() / page - 1)
                            setNoMore();
                        ItemSources.addAll(getResponseBean().getData().getScoreItems());
                    }
                } else {
                    // A status of "0" is treated as end of data; other failures fall back to the
                    // empty-list check.
                    if ("0".equals(getResponseBean().getStatus())) {
                        setNoMore();
                    } else {
                        setNoneData();
                    }
                }
            }

            @Override
            public void onError(HttpRequestException exception) {
                // Steps back so the next load-more asks for the same page again.
                if (page > 1) page--;
                setNoneData();
            }

            private void setNoneData() {
                // Reports emptiness only when nothing has been loaded yet, so an error after
                // earlier pages leaves the list as it is.
                if (ItemSources.size() < 1) {
                    mView.loadEmpty();
                    if (null != callback)
                        callback.setNoneData();
                }
            }

            private void setNoMore() {
                setNoneData();
                if (null != callback)
                    callback.setNoMore(true);
            }
        });
    }

    @Bindable
    public ObservableArrayList<ScoreHistoryBean.ListItem> ItemSources = new ObservableArrayList<>();
}
