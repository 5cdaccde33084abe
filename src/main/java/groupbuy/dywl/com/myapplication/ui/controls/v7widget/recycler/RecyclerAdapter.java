package groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;

import java.util.List;

/**
 * 列表适配器基类: a list of data items, one row each, with the click listeners the rows pass to
 * {@link ViewTagUtils}. A subclass makes and fills its rows either through
 * {@link #createHolder(ViewGroup, int)} and {@link #bindHolder(RecyclerView.ViewHolder, int)}, or by
 * overriding onCreateViewHolder and onBindViewHolder itself.
 *
 * @param <VH> the row holder, usually a {@link RecyclerHolder}
 * @param <T>  the data item
 */
public abstract class RecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected Context context;
    /**
     * May be null, which getItemCount reports as no rows.
     */
    public List<T> data;
    private ViewTagUtils.OnTaggedClickListener mOnClickListener;
    private ViewTagUtils.OnTaggedLongClickListener mOnLongClickListener;

    /**
     * The list is held by reference, so a change made to it shows after a notify call.
     */
    public RecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Makes a row; a subclass that does not override onCreateViewHolder must override this.
     */
    public VH createHolder(ViewGroup parent, int viewType) {
        // Failing here makes a subclass that provides rows in neither way fail at its first row
        // instead of showing an empty list.
        throw new UnsupportedOperationException(getClass().getName() + " makes no rows");
    }

    /**
     * Fills a row with data item position; a subclass that does not override onBindViewHolder
     * must override this.
     */
    public void bindHolder(VH holder, int position) {
        throw new UnsupportedOperationException(getClass().getName() + " fills no rows");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return data == null ? 0 : data.size();
    }

    /**
     * The listener for clicks on the rows and their parts; rows read it when they are made, so it
     * is set before the adapter goes to its RecyclerView.
     */
    public void setOnClickListener(ViewTagUtils.OnTaggedClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public ViewTagUtils.OnTaggedClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnLongClickListener(ViewTagUtils.OnTaggedLongClickListener onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
    }

    public ViewTagUtils.OnTaggedLongClickListener getOnLongClickListener() {
        return mOnLongClickListener;
    }
}
