package groupbuy.dywl.com.myapplication.ui.controls.statusLayouy;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 页面状态布局: shows one of content, loading, empty data, error and network error in the place
 * of the content view (or of the view in it with the content view id, so a title above stays
 * visible). The state views are inflated from their layouts when first shown; a tap on a retry
 * view goes to the {@link OnRetryListener}.
 */
public class StatusLayoutManager {

    /**
     * Reported to OnStatusChangedListener.
     */
    public static final int STATUS_LOADING = -1;
    public static final int STATUS_EMPTY_DATA = -2;
    public static final int STATUS_ERROR = -3;
    public static final int STATUS_NETWORK_ERROR = -4;
    public static final int STATUS_CONTENT = -5;

    private final Builder mBuilder;
    private final View mRootLayout;
    private final View mContentView;
    private final FrameLayout mStatusContainer;
    private View mLoadingView;
    private View mEmptyDataView;
    private View mErrorView;
    private View mNetWorkErrorView;
    private OnStatusChangedListener mOnStatusChangedListener;

    private StatusLayoutManager(Builder builder, View contentRoot) {
        mBuilder = builder;
        // Id 0, or an id not found in the content, means the whole content root is wrapped
        // instead.
        View container = builder.contentViewId != 0 ? contentRoot.findViewById(builder.contentViewId) : null;
        mStatusContainer = new FrameLayout(builder.context);
        // If the id is on the root itself, the else branch is taken, because the root has no
        // parent to swap the frame into.
        if (container != null && container != contentRoot) {
            // The container's place in its parent goes to a frame holding it and the state views.
            ViewGroup parent = (ViewGroup) container.getParent();
            int index = parent.indexOfChild(container);
            // Read before removal so the frame takes the container's layout params and keeps its
            // place in the parent.
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            parent.removeViewAt(index);
            mStatusContainer.addView(container, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The same index keeps sibling order, so views such as a title above stay where they
            // were.
            parent.addView(mStatusContainer, index, lp);
            mContentView = container;
            // The frame is inside the content root, so the root is still what goes on screen.
            mRootLayout = contentRoot;
        } else {
            // Here the frame wraps the whole content and becomes the view to put on screen.
            mStatusContainer.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mStatusContainer.addView(contentRoot, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mContentView = contentRoot;
            mRootLayout = mStatusContainer;
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * The view to put on screen: the content with the state views in it.
     */
    public View getRootLayout() {
        return mRootLayout;
    }

    public void setOnStatusChangedListener(OnStatusChangedListener onStatusChangedListener) {
        mOnStatusChangedListener = onStatusChangedListener;
    }

    public void showContent() {
        // The content is always a child of the frame, so this hides every state view shown so far.
        show(mContentView, STATUS_CONTENT, 0);
    }

    public void showLoading() {
        if (mLoadingView == null) {
            // Inflated once, on first use; later calls reuse the same view. Loading has no retry
            // view.
            mLoadingView = inflate(mBuilder.loadingLayoutId, 0);
        }
        show(mLoadingView, STATUS_LOADING, 0);
    }

    public void showEmptyData(String tip) {
        showEmptyData(0, tip);
    }

    /**
     * @param iconImageId image for the empty data icon view; 0 keeps the layout's image
     * @param tip         text for the tip view; null or empty keeps the layout's text
     */
    public void showEmptyData(int iconImageId, String tip) {
        if (mEmptyDataView == null) {
            mEmptyDataView = inflate(mBuilder.emptyDataLayoutId, mBuilder.emptyDataRetryViewId);
        }
        // Both ids must be non-zero. The view at emptyDataIconImageId must be an ImageView, or the
        // cast throws.
        if (iconImageId != 0 && mBuilder.emptyDataIconImageId != 0) {
            ((ImageView) mEmptyDataView.findViewById(mBuilder.emptyDataIconImageId)).setImageResource(iconImageId);
        }
        setTip(mEmptyDataView, mBuilder.emptyDataTextTipId, tip);
        // The icon id goes to the listener as subStatus; it is 0 when called with a tip only.
        show(mEmptyDataView, STATUS_EMPTY_DATA, iconImageId);
    }

    /**
     * @param tip text for the tip view; null or empty keeps the layout's text
     */
    public void showError(String tip) {
        if (mErrorView == null) {
            mErrorView = inflate(mBuilder.errorLayoutId, mBuilder.errorRetryViewId);
        }
        setTip(mErrorView, mBuilder.errorTextTipId, tip);
        show(mErrorView, STATUS_ERROR, 0);
    }

    public void showNetWorkError() {
        if (mNetWorkErrorView == null) {
            mNetWorkErrorView = inflate(mBuilder.netWorkErrorLayoutId, mBuilder.netWorkErrorRetryViewId);
        }
        show(mNetWorkErrorView, STATUS_NETWORK_ERROR, 0);
    }

    private View inflate(@LayoutRes int layoutId, @IdRes int retryViewId) {
        // Passing the parent without attaching lets the layout's root attributes be resolved;
        // addView then gives it match_parent.
        View view = LayoutInflater.from(mBuilder.context).inflate(layoutId, mStatusContainer, false);
        // Added after the content, so it draws over it. State views are added in the order they
        // are first shown.
        mStatusContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A retry id that is 0 or missing from the layout just leaves the view without a click
        // listener.
        View retryView = retryViewId != 0 ? view.findViewById(retryViewId) : null;
        if (retryView != null) {
            retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time from the builder.
                    if (mBuilder.onRetryListener != null) {
                        mBuilder.onRetryListener.onRetryClick(v);
                    }
                }
            });
        }
        return view;
    }

    private static void setTip(View stateView, @IdRes int tipId, String tip) {
        // The view at tipId must be a TextView, or the cast throws.
        if (tipId != 0 && !TextUtils.isEmpty(tip)) {
            ((TextView) stateView.findViewById(tipId)).setText(tip);
        }
    }

    /**
     * Shows the given child of the frame and hides the others.
     */
    private void show(View shown, int status, int subStatus) {
        for (int i = 0; i < mStatusContainer.getChildCount(); i++) {
            View child = mStatusContainer.getChildAt(i);
            // GONE, so hidden views are neither drawn nor touched.
            child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
        }
        if (mOnStatusChangedListener != null) {
            // Called on every show, even when the status is unchanged.
            mOnStatusChangedListener.onStatusChanged(status, subStatus);
        }
    }

    public static class Builder {
        private final Context context;
        private int contentLayoutId;
        private int contentViewId;
        private int loadingLayoutId;
        private int emptyDataLayoutId;
        private int emptyDataIconImageId;
        private int emptyDataTextTipId;
        private int emptyDataRetryViewId;
        private int errorLayoutId;
        private int errorTextTipId;
        private int errorRetryViewId;
        private int netWorkErrorLayoutId;
        private int netWorkErrorRetryViewId;
        private OnRetryListener onRetryListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder contentView(@LayoutRes int layoutId) {
            contentLayoutId = layoutId;
            return this;
        }

        /**
         * The view in the content layout whose place the state views take.
         */
        public Builder contentViewId(@IdRes int id) {
            contentViewId = id;
            return this;
        }

        public Builder loadingView(@LayoutRes int layoutId) {
            loadingLayoutId = layoutId;
            return this;
        }

        public Builder emptyDataView(@LayoutRes int layoutId) {
            emptyDataLayoutId = layoutId;
            return this;
        }

        public Builder emptyDataIconImageId(@IdRes int id) {
            emptyDataIconImageId = id;
            return this;
        }

        public Builder emptyDataTextTipId(@IdRes int id) {
            emptyDataTextTipId = id;
            return this;
        }

        public Builder emptyDataRetryViewId(@IdRes int id) {
            emptyDataRetryViewId = id;
            return this;
        }

        public Builder errorView(@LayoutRes int layoutId) {
            errorLayoutId = layoutId;
            return this;
        }

        public Builder errorTextTipId(@IdRes int id) {
            errorTextTipId = id;
            return this;
        }

        public Builder errorRetryViewId(@IdRes int id) {
            errorRetryViewId = id;
            return this;
        }

        public Builder netWorkErrorView(@LayoutRes int layoutId) {
            netWorkErrorLayoutId = layoutId;
            return this;
        }

        public Builder netWorkErrorRetryViewId(@IdRes int id) {
            netWorkErrorRetryViewId = id;
            return this;
        }

        public Builder onRetryListener(OnRetryListener listener) {
            onRetryListener = listener;
            return this;
        }

        /**
         * Inflates the content layout.
         */
        public StatusLayoutManager build() {
            // contentView must be set first; layout id 0 makes inflate throw. With no parent, the
            // layout root's own size attributes are dropped.
            return new StatusLayoutManager(this, LayoutInflater.from(context).inflate(contentLayoutId, null));
        }

        /**
         * Uses the binding's root as the content, in place of inflating the content layout again.
         */
        public StatusLayoutManager buildBinding(ViewDataBinding binding) {
            // Without a contentViewId, the binding root must not yet have a parent, since addView
            // throws for a child that already has one.
            return new StatusLayoutManager(this, binding.getRoot());
        }
    }

    public interface OnRetryListener {
        /**
         * @param v the retry view that was tapped
         */
        void onRetryClick(View v);
    }

    public interface OnStatusChangedListener {
        /**
         * @param status    one of the STATUS_ constants
         * @param subStatus the empty data image for {@link #STATUS_EMPTY_DATA}, otherwise 0
         */
        void onStatusChanged(int status, int subStatus);
    }
}
