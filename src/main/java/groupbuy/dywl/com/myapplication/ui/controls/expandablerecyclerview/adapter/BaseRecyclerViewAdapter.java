package groupbuy.dywl.com.myapplication.ui.controls.expandablerecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import groupbuy.dywl.com.myapplication.ui.controls.expandablerecyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * 可展开列表适配器: a list of groups, each shown as a group row followed, while it is expanded, by
 * its child rows. A tap on a group row expands or collapses it; unless {@link #canExpandAll()},
 * expanding a group collapses the others.
 *
 * @param <G> group item
 * @param <C> child item
 */
public abstract class BaseRecyclerViewAdapter<G, C> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<Group<G, C>> mData;

    public BaseRecyclerViewAdapter(Context context, List<Group<G, C>> data) {
        mContext = context;
        mData = data;
    }

    public abstract View getGroupView(ViewGroup parent);

    public abstract View getChildView(ViewGroup parent);

    public abstract BaseViewHolder createRealViewHolder(Context context, View view, int viewType);

    public abstract void onBindGroupHolder(BaseViewHolder holder, int groupPosition, int flatPosition, G group);

    /**
     * @param childPosition position of the row in the whole list
     * @param childIndex    index of the child in its group
     */
    public abstract void onBindChildpHolder(BaseViewHolder holder, int groupPosition, int childPosition, int childIndex, C child);

    /**
     * Whether several groups may be expanded at once.
     */
    public abstract boolean canExpandAll();

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group<G, C> group : mData) {
            // Each group counts its own row plus its children while expanded: groups of 3 and 2
            // children with only the first expanded give 1 + 3 + 1 = 5.
            count += 1 + (group.expanded ? group.children.size() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? BaseViewHolder.VIEW_TYPE_GROUP : BaseViewHolder.VIEW_TYPE_CHILD;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == BaseViewHolder.VIEW_TYPE_GROUP ? getGroupView(parent) : getChildView(parent);
        return createRealViewHolder(mContext, view, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int[] location = locate(position);
        final Group<G, C> group = mData.get(location[0]);
        if (location[1] < 0) {
            // Set on every bind because holders are reused; it refers to the group, not the
            // position, so it stays right after rows shift.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(group);
                }
            });
            onBindGroupHolder(holder, location[0], position, group.group);
        } else {
            onBindChildpHolder(holder, location[0], position, location[1], group.children.get(location[1]));
        }
    }

    private void toggle(Group<G, C> group) {
        boolean expand = !group.expanded;
        if (expand && !canExpandAll()) {
            for (Group<G, C> other : mData) {
                // Collapses every group, the tapped one included; the next line then sets the
                // tapped group.
                other.expanded = false;
            }
        }
        group.expanded = expand;
        // A full refresh, since expanding or collapsing moves every later row.
        notifyDataSetChanged();
    }

    /**
     * {group index, child index}, the child index being -1 for a group row.
     */
    private int[] locate(int position) {
        // Walks the groups from the top: with group A expanded with 2 children and group B after
        // it, positions 0 to 3 give {0,-1}, {0,0}, {0,1}, {1,-1}.
        int rest = position;
        for (int i = 0; i < mData.size(); i++) {
            Group<G, C> group = mData.get(i);
            if (rest == 0) return new int[]{i, -1};
            rest--;
            int shown = group.expanded ? group.children.size() : 0;
            if (rest < shown) return new int[]{i, rest};
            rest -= shown;
        }
        // A position at or past getItemCount() lands here.
        throw new IndexOutOfBoundsException("position " + position);
    }

    /**
     * One group item with its children; groups start collapsed.
     */
    public static class Group<G, C> {
        public final G group;
        /**
         * The list is stored as given; after changing it, call a notify method.
         */
        public final List<C> children;
        boolean expanded;

        public Group(G group, List<C> children) {
            this.group = group;
            this.children = children;
        }
    }
}
