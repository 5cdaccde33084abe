package com.zenrofen.base.binding.command;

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
}
