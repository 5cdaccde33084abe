package groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.ui.controls.BoLangView;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.progressindicator.OnRefreshHeaderBackToOriginListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载的RecyclerView: the adapter's rows come after a pull-to-refresh header
 * ({@link TuanliRefreshHeader}) and any added header views, and before any added foot views and a
 * load-more footer. Pulling down at the top and releasing past the header's height calls
 * {@link LoadingListener#onRefresh()}; coming to rest at the last row calls
 * {@link LoadingListener#onLoadMore()}. The caller ends each with {@link #refreshComplete(CharSequence...)} or
 * {@link #loadMoreComplete()}.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * The header grows by the finger's travel divided by this.
     */
    private static final float DRAG_RATE = 2f;

    /**
     * Row types of the wrapper's own rows. The adapter's own view types must stay clear of 10000,
     * of 10001 up to the header count, of 20001 up to the foot count, and of 30000, or those rows
     * are taken for wrapper rows.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_HEADER_BASE = 10001;
    private static final int TYPE_FOOTER_BASE = 20001;
    private static final int TYPE_LOAD_MORE = 30000;

    /**
     * Each is a single view, so the list can hold only one row of each.
     */
    private final TuanliRefreshHeader mRefreshHeader;
    private final LoadMoreFooter mLoadMoreFooter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFootViews = new ArrayList<>();
    private final AdapterDataObserver mDataObserver = new DataObserver();
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private OnRefreshBeforeListener mOnRefreshBeforeListener;
    private View mTitleView;
    private BoLangView mBoLangView;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mIsLoadingData;
    private boolean mIsNoMore;
    /**
     * -1 means no start position yet; the next event's position becomes the start.
     */
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new TuanliRefreshHeader(context);
        // The title hidden while pulling comes back once the header is fully closed.
        mRefreshHeader.setOnBackToOriginListener(new OnRefreshHeaderBackToOriginListener() {
            @Override
            public void onBackToOrigin() {
                if (mTitleView != null) {
                    mTitleView.setVisibility(VISIBLE);
                }
            }
        });
        mLoadMoreFooter = new LoadMoreFooter(context);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setOnRefreshBeforeListener(OnRefreshBeforeListener listener) {
        mOnRefreshBeforeListener = listener;
    }

    /**
     * A view (e.g. a top bar over the list) hidden while the refresh header is pulled into sight.
     */
    public void setTitleVisivle(View titleView) {
        mTitleView = titleView;
    }

    /**
     * A wave that plays its animation each time a refresh starts.
     */
    public void setBolang(BoLangView boLangView) {
        mBoLangView = boLangView;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            // A disabled load more leaves the footer at zero height.
            mLoadMoreFooter.setState(LoadMoreFooter.STATE_COMPLETE);
        }
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFootView(View view) {
        mFootViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * No more pages: load more stops and the footer says so, until a refresh starts or this is
     * called with false.
     */
    public void setNoMore(boolean noMore) {
        // Clearing the loading flag lets pulls and the next load more run again.
        mIsLoadingData = false;
        mIsNoMore = noMore;
        mLoadMoreFooter.setState(noMore ? LoadMoreFooter.STATE_NO_MORE : LoadMoreFooter.STATE_COMPLETE);
    }

    /**
     * @param msg an optional message for the header to show as it closes
     */
    public void refreshComplete(CharSequence... msg) {
        // Only the header changes; the load-more flags stay as they are.
        mRefreshHeader.refreshComplete(msg);
    }

    public void loadMoreComplete() {
        mIsLoadingData = false;
        if (!mIsNoMore) {
            mLoadMoreFooter.setState(LoadMoreFooter.STATE_COMPLETE);
        }
    }

    /**
     * true shows the header refreshing and starts a refresh as a pull would; false ends one.
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            refreshComplete();
        } else if (mPullRefreshEnabled && mLoadingListener != null
                && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
            // Pulled well past its full height, the header starts refreshing on release.
            mRefreshHeader.onMove(getResources().getDisplayMetrics().heightPixels);
            if (mRefreshHeader.releaseAction()) {
                startRefresh();
            }
        }
    }

    private void startRefresh() {
        // A refresh starts from the first page again, so an earlier no-more no longer holds.
        mIsNoMore = false;
        mLoadMoreFooter.setState(LoadMoreFooter.STATE_COMPLETE);
        if (mOnRefreshBeforeListener != null) {
            mOnRefreshBeforeListener.onRefreshBefore();
        }
        if (mBoLangView != null) {
            mBoLangView.startAnimation();
        }
        if (mLoadingListener != null) {
            mLoadingListener.onRefresh();
        }
    }

    /**
     * The refresh header is attached only while the list is at its top.
     */
    private boolean isOnTop() {
        // This relies on the RecyclerView detaching the header row once it scrolls out of the
        // list.
        return mRefreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move can arrive without a down, for example after a child handled it, and then it
        // gives the start position instead of a jump from a stale one.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mPullRefreshEnabled && isOnTop() && !mIsLoadingData) {
                    // For example, a 40 px finger move grows the header by 20 px.
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mTitleView != null) {
                        mTitleView.setVisibility(mRefreshHeader.getVisibleHeight() > 0 ? INVISIBLE : VISIBLE);
                    }
                    // While the header is being pulled the list itself does not scroll.
                    if (mRefreshHeader.getVisibleHeight() > 0
                            && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
                        // Returning before super keeps the list from scrolling under the growing
                        // header.
                        return false;
                    }
                }
                break;
            // Any other action ends the gesture: up, cancel, or a second finger, since getAction
            // is not masked. The next move starts fresh.
            default:
                mLastY = -1;
                if (mPullRefreshEnabled && isOnTop() && mRefreshHeader.releaseAction()) {
                    startRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled
                || mIsLoadingData || mIsNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Grid layouts pass here as well, being linear layouts.
        if (!(layoutManager instanceof LinearLayoutManager)) return;
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // Only when the rows overflow the screen and the last one is in sight (the idle footer
        // after it is 0 high, so it never counts as shown).
        if (layoutManager.getChildCount() > 0 && lastVisible >= layoutManager.getItemCount() - 2
                && layoutManager.getItemCount() > layoutManager.getChildCount()
                && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
            // Set before the callback so another idle scroll does not start a second load before
            // loadMoreComplete or setNoMore.
            mIsLoadingData = true;
            mLoadMoreFooter.setState(LoadMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            // The old adapter stops notifying this list; only the newest adapter is observed.
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        // The adapter must not be null, since it is called here and by the wrapper.
        adapter.registerAdapterDataObserver(mDataObserver);
        // Called here and from setLayoutManager, so spans are set whichever of the two comes last.
        setFullSpans();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        setFullSpans();
    }

    /**
     * In a grid, the header, foot and footer rows take the whole width.
     */
    private void setFullSpans() {
        if (mWrapAdapter == null || !(getLayoutManager() instanceof GridLayoutManager)) return;
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) getLayoutManager();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, in a 3-span grid, data rows take one span and the wrapper rows take
                // all 3.
                return mWrapAdapter.isAdapterPosition(position) ? 1 : gridLayoutManager.getSpanCount();
            }
        });
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Told as a refresh starts, before {@link LoadingListener#onRefresh()}.
     */
    public interface OnRefreshBeforeListener {
        void onRefreshBefore();
    }

    /**
     * Places the refresh header, header views, the adapter's rows, foot views and the load-more
     * footer in one list.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int headerCount() {
            // The refresh header always takes position 0, even while pull refresh is disabled.
            return 1 + mHeaderViews.size();
        }

        boolean isAdapterPosition(int position) {
            return position >= headerCount() && position < headerCount() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // The load-more footer is always the last row.
            return headerCount() + adapter.getItemCount() + mFootViews.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            // With two header views, positions 1 and 2 get types 10001 and 10002.
            if (position < headerCount()) return TYPE_HEADER_BASE + position - 1;
            int adapterPosition = position - headerCount();
            if (adapterPosition < adapter.getItemCount()) return adapter.getItemViewType(adapterPosition);
            int footPosition = adapterPosition - adapter.getItemCount();
            if (footPosition < mFootViews.size()) return TYPE_FOOTER_BASE + footPosition;
            return TYPE_LOAD_MORE;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) return new SimpleViewHolder(mRefreshHeader);
            if (viewType == TYPE_LOAD_MORE) return new SimpleViewHolder(mLoadMoreFooter);
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
                return new SimpleViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
            }
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFootViews.size()) {
                return new SimpleViewHolder(mFootViews.get(viewType - TYPE_FOOTER_BASE));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Wrapper rows are fixed views with nothing to fill.
            if (isAdapterPosition(position)) {
                adapter.onBindViewHolder(holder, position - headerCount());
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Passes the adapter's changes on to the wrapping adapter, shifted past the header rows.
     */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // The observer is registered only after mWrapAdapter is set, so here it is set;
            // positions move past the refresh header and header views.
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.headerCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.headerCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + mWrapAdapter.headerCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + mWrapAdapter.headerCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition + mWrapAdapter.headerCount(), toPosition + mWrapAdapter.headerCount());
        }
    }

    /**
     * The last row: a spinner with "正在加载...", "没有更多了", or nothing (zero height).
     */
    private static class LoadMoreFooter extends LinearLayout {
        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NO_MORE = 2;

        private final ProgressBar mProgressBar;
        private final TextView mTextView;

        LoadMoreFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 12 dp; at density 2 that is 24 px above and below the text and 12 px on each side.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mTextView = new TextView(context);
            mTextView.setTextColor(0xFF999999);
            mTextView.setPadding(padding / 2, padding, padding / 2, padding);
            addView(mProgressBar);
            addView(mTextView);
            // The footer starts at zero height until a load begins.
            setState(STATE_COMPLETE);
        }

        /**
         * Hiding the children rather than the row gives it zero height, since a RecyclerView
         * lays out gone rows at their measured size.
         */
        void setState(int state) {
            mProgressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            mTextView.setVisibility(state == STATE_COMPLETE ? GONE : VISIBLE);
            // The text is set in every state, but it shows only while loading or when there is no
            // more.
            mTextView.setText(state == STATE_LOADING ? "正在加载..." : "没有更多了");
        }
    }
}
