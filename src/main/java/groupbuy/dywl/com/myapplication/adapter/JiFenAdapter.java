/*
 * Shows the points history as RecyclerView rows. Each JiFenBean.ListBean becomes a row with its
 * note, the gained points after a plus sign, and its time formatted as a date. Holders inflate
 * item_jifen and look up their three text views once, in the constructor.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.JiFenBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

/**
 * 积分管理适配器
 */

public class JiFenAdapter extends RecyclerAdapter {

    public JiFenAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public JiFenHolder createHolder(ViewGroup parent, int viewType) {
        JiFenHolder holder = new JiFenHolder(context, R.layout.item_jifen);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((JiFenHolder) holder, position);
    }

    public void bindHolder(JiFenHolder holder, int position) {

       // The cast requires every element of data to be a JiFenBean.ListBean. Null entries are
       // skipped, and the recycled row keeps its previous text.
       JiFenBean.ListBean listBean = (JiFenBean.ListBean) data.get(position);
        if (listBean != null) {
            holder.titleView.setText(listBean.note);
            holder.numView.setText("+"+listBean.integral);
            // time must be a numeric string, because Long.parseLong throws NumberFormatException
            // for null or non-digit text. The parsed number goes to StringUtils.getDaToString for
            // display.
            holder.timeView.setText(StringUtils.getDaToString(Long.parseLong(listBean.time)));
        }


    }

    public class JiFenHolder extends RecyclerHolder {
        TextView  titleView, timeView, numView;

        public JiFenHolder(Context context, int resId) {
            super(context, resId);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            numView = (TextView) itemView.findViewById(R.id.tv_num);


        }

    }
}
