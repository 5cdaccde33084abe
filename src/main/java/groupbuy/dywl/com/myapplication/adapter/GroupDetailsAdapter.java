/*
 * Lists group-buy entries from GroupBuyBean.ListBean, showing title, code and end date. An overlay
 * image appears on entries whose end date has passed. RecyclerView's create and bind callbacks
 * forward to createHolder and bindHolder, and the holder looks up its four views once when it is
 * built.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.GroupBuyBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class GroupDetailsAdapter extends RecyclerAdapter {

    public GroupDetailsAdapter(Context context, List data) {
        super(context, data);
    }

    public GroupDetailsAdapter.GroupDetailsHolder createHolder(ViewGroup parent, int viewType) {
        return new GroupDetailsHolder(context, R.layout.item_group_details);
    }

    public void bindHolder(GroupDetailsHolder holder, int position) {
        GroupDetailsHolder viewHolder = holder;

        // Items are cast to GroupBuyBean.ListBean, so the list passed in must hold only that type.
        GroupBuyBean.ListBean bean = (GroupBuyBean.ListBean) data.get(position);

        long t = System.currentTimeMillis();
        // The end date gets 23:59:59 appended, so an entry stays current through its whole last
        // day. getTime's string result is parsed as a long and compared with
        // System.currentTimeMillis, so a non-numeric result makes parseLong throw during bind.
        long i = Long.parseLong(StringUtils.getTime(bean.end_date + " 23:59:59"));
        Logger.logErrorDefault("t--->" + t);
        Logger.logErrorDefault("i--->" + i);
        // Only a time strictly after the end moment shows the image. At or before it, the image is
        // hidden, which also resets a reused holder.
        if (t > i) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
        }
        viewHolder.titleView.setText(bean.title);
        viewHolder.numView.setText(bean.code);
        viewHolder.timeView.setText(bean.end_date);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds GroupDetailsHolder instances.
        bindHolder((GroupDetailsHolder) holder, position);
    }

    public class GroupDetailsHolder extends RecyclerHolder {

        ImageView imageView;
        TextView titleView;
        TextView numView;
        TextView timeView;

        public GroupDetailsHolder(Context context, int layoutId) {
            super(context, layoutId);
            imageView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.tv_title);
            numView = itemView.findViewById(R.id.tv_num);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
