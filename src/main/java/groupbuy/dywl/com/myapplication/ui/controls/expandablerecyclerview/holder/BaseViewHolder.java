package groupbuy.dywl.com.myapplication.ui.controls.expandablerecyclerview.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of a {@link groupbuy.dywl.com.myapplication.ui.controls.expandablerecyclerview.adapter.BaseRecyclerViewAdapter}:
 * a group row or a child row, with its root view found by the id the subclass names.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * These are the view types getItemViewType returns and the constructor tests.
     */
    public static final int VIEW_TYPE_GROUP = 1;
    public static final int VIEW_TYPE_CHILD = 2;

    protected final Context context;
    /**
     * The group row's root (null in a child row).
     */
    public final View groupView;
    /**
     * The child row's root (null in a group row).
     */
    public final View childView;

    public BaseViewHolder(Context context, View itemView, int viewType) {
        super(itemView);
        this.context = context;
        // Only the view matching the type is looked up; any other viewType leaves both null, as
        // does an id missing from the row.
        groupView = viewType == VIEW_TYPE_GROUP ? itemView.findViewById(getGroupViewResId()) : null;
        childView = viewType == VIEW_TYPE_CHILD ? itemView.findViewById(getChildViewResId()) : null;
    }

    /**
     * Id of the group row's root view; called from the constructor, so it must not use fields.
     */
    public abstract int getGroupViewResId();

    /**
     * Id of the child row's root view; called from the constructor, so it must not use fields.
     */
    public abstract int getChildViewResId();
}
