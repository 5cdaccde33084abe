package com.zenrofen.base.binding.command;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Loads a page of a list bound to an XRecyclerView (see CustomViewBindings
 * .setXRecyclerViewCallback): isRefreshing() tells a pull-to-refresh (first page) from a load of
 * the next page, and the callback tells the list when the load is done.
 */
public abstract class LoadDataCommand extends BaseCommand<LoadDataCommand.ILoadingCallback> {

    /**
     * What the list is told about a load.
     */
    public interface ILoadingCallback {
        void onRefreshComplete();

        void onLoadMoreComplete();

        void setNoMore(boolean noMore);

        /** The list has no data at all. */
        void setNoneData();
    }

    /**
     * Loads the first page again for the host's pull-to-refresh; the layout stops refreshing
     * when the load is done.
     */
    public void refresh(final SwipeRefreshLayout swipeRefreshLayout) {
        // Marks the load as a refresh before execute, so the subclass loads the first page.
        // execute is called directly because canExecute is false from here until the flag is
        // cleared.
        isRefreshing(true);
        execute(new ILoadingCallback() {
            public void onRefreshComplete() {
                swipeRefreshLayout.setRefreshing(false);
            }

            // Both completions stop the spinner, whichever one the subclass reports.
            public void onLoadMoreComplete() {
                swipeRefreshLayout.setRefreshing(false);
            }

            // A SwipeRefreshLayout has no no-more or empty state to show.
            public void setNoMore(boolean noMore) {
            }

            public void setNoneData() {
            }
        });
    }
}
