/*
 * Shows a single-choice list of building options where one row at a time is drawn as selected,
 * with focus-colored text on a light grey background, and the other rows in the normal text color
 * on white. The selection lives in selectedIndex. A click on another row moves the selection
 * there, redraws the whole list and passes that row's bean to the listener. A click on the row
 * that is already selected only reports a reselect and changes nothing.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.BuildingSelectorBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class BuildingSelectorAdapter extends RecyclerAdapter {

    private OnItemSelectListener listener;
    /**
     * Starts at 0, so the first row is highlighted before any click; with an empty list no row
     * matches.
     */
    private int selectedIndex = 0;

    public interface OnItemSelectListener {

        /**
         * Called after selectedIndex has moved and the list has been told to redraw.
         */
        void onSelect(BuildingSelectorBean bean);

        /**
         * Called when the already highlighted row is tapped again; nothing is redrawn.
         */
        void onReselect();
    }

    public BuildingSelectorAdapter(Context context, List<BuildingSelectorBean> data, OnItemSelectListener listener) {
        super(context, data);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BuildingSelectorViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BuildingSelectorViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BuildingSelectorViewHolder(context, R.layout.item_building_selector3);
    }

    public void bindHolder(final BuildingSelectorViewHolder holder, final int position) {
        ViewTagUtils.setPositionTag(holder.itemView, position);
        holder.contentText.setText(((BuildingSelectorBean) data.get(position)).content);
        if (selectedIndex == position) {
            holder.contentText.setTextColor(context.getResources().getColor(R.color.theme_focus));
            holder.rootLayout.setBackgroundColor(0xffe8e8e8);
        } else {
            holder.contentText.setTextColor(context.getResources().getColor(R.color.theme_text));
            holder.rootLayout.setBackgroundColor(0xffffffff);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound; notifyDataSetChanged
                // rebinds every row, so the captured values are refreshed after each selection
                // change.
                if (selectedIndex != position) {
                    selectedIndex = position;
                    // Redraws all rows so the previous row loses its highlight and this one gains
                    // it; e.g. moving from row 0 to row 2 rebinds both with new colors.
                    notifyDataSetChanged();
                    if (listener != null) {
                        // The listener may be null, in which case the selection still moves and
                        // redraws.
                        listener.onSelect((BuildingSelectorBean) data.get(position));
                    }
                } else {
                    if (listener != null) {
                        listener.onReselect();
                    }
                }
            }
        });
    }

    static class BuildingSelectorViewHolder extends RecyclerHolder {
        /**
         * Field initializers run after the RecyclerHolder constructor returns, so itemView is
         * already set when these lookups run.
         */
        TextView contentText = (TextView) itemView.findViewById(R.id.content);
        RelativeLayout rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl);

        public BuildingSelectorViewHolder(Context context, int layoutId) {
            super(context, layoutId);
        }
    }

}
