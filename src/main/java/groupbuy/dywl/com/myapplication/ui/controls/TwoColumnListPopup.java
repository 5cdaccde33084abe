/*
 * Shows a full-width popup below an anchor view with two vertical lists side by side, both fed by
 * one caller-supplied TwoColumnAdapter. setAdapter wraps that adapter twice, once per column, and
 * each wrapper asks for only its own column's item count, item layout and binding. Both wrappers
 * forward observer registration to the shared adapter, so a notify call on it reaches both lists.
 * Tapping the background view dismisses the popup, and the content container consumes its own
 * taps.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ScreenUtils;

@SuppressWarnings("unused")
public class TwoColumnListPopup extends BasePopup {
    private RecyclerView rvColumn01;
    private RecyclerView rvColumn02;
    private View viewBg;
    private ViewGroup layoutContentContainer;


    private TwoColumnAdapter mAdapter;

    public TwoColumnListPopup(Context context) {
        View contentView = View.inflate(context, R.layout.popup_list_two_column, null);
        // Because the popup is not focusable, key and input focus stay with the window underneath.
        setFocusable(false);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height leaves 320 off the screen height: a screen height of 1920 gives a popup 1600
        // tall.
        setHeight(ScreenUtils.getScreenHeight(context) - 320);
        setBackKeyDismiss(true);
        initViews(context, contentView);
    }


    private void initViews(Context context, View contentView) {
        rvColumn01 = (RecyclerView) findViewById(contentView, R.id.rvColumn01);
        rvColumn02 = (RecyclerView) findViewById(contentView, R.id.rvColumn02);
        viewBg = findViewById(contentView, R.id.viewBg);
        layoutContentContainer = (ViewGroup) findViewById(contentView, R.id.layoutContentContainer);
        viewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwoColumnListPopup.this.dismissWithAnimator();
            }
        });
        // An empty listener still makes the container clickable, so taps on it are consumed
        // instead of being passed on.
        layoutContentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rvColumn01.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvColumn02.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));


    }

    @Override
    public boolean isEnableAnimator() {
        return true;
    }

    /**
     * Both animator hooks only call the plain dismiss and show, so no animation of their own runs,
     * even though isEnableAnimator returns true.
     */
    @Override
    protected void dismissAnimator() {
        dismiss();
    }

    @Override
    protected void showAnimator() {
        show();
    }

    /**
     * 显示在锚点视图的正下方
     */
    public void showWithAnimator(View anchorView) {
        // Calling this while the popup is already visible does nothing, so it is not positioned or
        // shown a second time.
        if (!isShowing()) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int y = location[1];

            // Adding the height turns the anchor's screen top into its bottom edge. For example, a
            // top of 200 and a height of 96 place the popup's top at y = 296 under Gravity.TOP.
            y += anchorView.getHeight();
            showAtLocation(anchorView.getRootView(), Gravity.TOP, 0, y);
            update();

        }
    }

    /**
     * Each column gets its own wrapper over the same adapter. The method returns this so calls can
     * be chained after construction.
     */
    public TwoColumnListPopup setAdapter(TwoColumnAdapter adapter) {
        mAdapter = adapter;
        rvColumn01.setAdapter(new WrapAdapter(mAdapter, WrapAdapter.TYPE_COLUMN_1));
        rvColumn02.setAdapter(new WrapAdapter(mAdapter, WrapAdapter.TYPE_COLUMN_2));
        return this;
    }

    public TwoColumnAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The holder inflates the layout id it is given and caches child views by id, so repeated
     * getView calls skip findViewById.
     */
    public static class TwoColumnAdapterHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> mViews;

        public TwoColumnAdapterHolder(ViewGroup parent, @LayoutRes int layoutId) {
            // The parent supplies only the Context here, because the layout is inflated without a
            // root.
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, null));
        }

        @SuppressWarnings({"all"})
        public <T extends View> T getView(@IdRes int viewId) {
            // The cache is created lazily on the first lookup, so holders whose views are never
            // queried allocate nothing.
            SparseArray<View> viewArray;
            if (mViews == null) {
                viewArray = new SparseArray<>();
                mViews = viewArray;
            } else {
                viewArray = mViews;
            }
            View view = viewArray.get(viewId);
            // On a cache miss the view is looked up in itemView and stored. An id that is absent
            // stores null, so later calls for that id search again.
            if (view == null) {
                view = itemView.findViewById(viewId);
                viewArray.put(viewId, view);
            }

            // The cast is unchecked. If the caller asks for the wrong view type, the
            // ClassCastException appears where the result is used, not here.
            return (T) view;
        }

        public TwoColumnAdapterHolder setText(@IdRes int viewId, CharSequence text) {
            ((TextView) getView(viewId)).setText(text);
            return this;
        }

        public TwoColumnAdapterHolder setOnCLickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
            return this;
        }
    }

    /**
     * Subclasses supply the item layout, item count and binding for each column. The popup never
     * shows this adapter directly, so its inherited create, bind and count methods are not what
     * the lists use. Its role is to own the data and to be the object whose notify calls refresh
     * the lists.
     */
    public abstract static class TwoColumnAdapter extends RecyclerView.Adapter<TwoColumnAdapterHolder> {

        @LayoutRes
        public abstract int column1ItemTemplate();

        public abstract int getColumn1ItemCount();

        public abstract void onBindColumn1ItemViewHolder(TwoColumnAdapterHolder holder, int position);

        @LayoutRes
        public abstract int column2ItemTemplate();

        public abstract int getColumn2ItemCount();

        public abstract void onBindColumn2ItemViewHolder(TwoColumnAdapterHolder holder, int position);

        @Override
        public TwoColumnAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(TwoColumnAdapterHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }
    }

    private static class WrapAdapter extends RecyclerView.Adapter<TwoColumnAdapterHolder> {
        static final int TYPE_COLUMN_1 = 1;
        static final int TYPE_COLUMN_2 = 2;
        private TwoColumnAdapter adapter;
        /**
         * The column type chooses which column methods of the shared adapter every call uses. The
         * constructor passes 1 or 2, and only those two values are handled.
         */
        private int currentColumnType = TYPE_COLUMN_1;

        public WrapAdapter(TwoColumnAdapter adapter, int currentColumnType) {
            this.adapter = adapter;
            this.currentColumnType = currentColumnType;
        }

        @Override
        public TwoColumnAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every item in a column uses that column's single template, so viewType is ignored.
            int resId = 0;
            if (currentColumnType == TYPE_COLUMN_1) {
                resId = adapter.column1ItemTemplate();
            } else if (currentColumnType == TYPE_COLUMN_2) {
                resId = adapter.column2ItemTemplate();
            }

            return new TwoColumnAdapterHolder(parent, resId);
        }

        @Override
        public void onBindViewHolder(TwoColumnAdapterHolder holder, int position) {
            if (currentColumnType == TYPE_COLUMN_1) {
                adapter.onBindColumn1ItemViewHolder(holder, position);
            } else if (currentColumnType == TYPE_COLUMN_2) {
                adapter.onBindColumn2ItemViewHolder(holder, position);
            } else {
                throw new IllegalArgumentException("UnKnow Type");
            }
        }

        @Override
        public int getItemCount() {
            // When no adapter is set the count is 0, so the column shows as empty.
            if (adapter != null) {
                if (currentColumnType == TYPE_COLUMN_1) {
                    return adapter.getColumn1ItemCount();
                } else if (currentColumnType == TYPE_COLUMN_2) {
                    return adapter.getColumn2ItemCount();
                } else {
                    throw new IllegalArgumentException("UnKnow Type");
                }
            }
            return 0;
        }

        /**
         * Observers go to the shared adapter rather than to this wrapper. Notify calls must
         * therefore be made on the TwoColumnAdapter, and calls made on the wrapper itself reach no
         * list.
         */
        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(observer);
            }
        }

        /**
         * Each column's wrapper registers its RecyclerView's observer on the same shared adapter,
         * so one notify call refreshes both columns.
         */
        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            if (adapter != null) {
                adapter.registerAdapterDataObserver(observer);
            }
        }
    }
}
