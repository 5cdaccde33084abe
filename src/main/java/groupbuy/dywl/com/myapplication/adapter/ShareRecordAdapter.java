/*
 * Shows the full list of share records, each row with a phone, a formatted time and a status
 * label, using the item_share_list layout. Unlike ShareAdapter it does not cap the row count, so
 * the count comes from RecyclerAdapter. bindHolder casts each entry to ShareBean.ListBean and
 * styles the row from its attestation value.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.ShareBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class ShareRecordAdapter extends RecyclerAdapter {

    public ShareRecordAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShareRecordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ShareRecordViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ShareRecordViewHolder(context, R.layout.item_share_list);
    }

    public void bindHolder(ShareRecordViewHolder holder, int position) {
        ShareBean.ListBean bean = (ShareBean.ListBean) data.get(position);
        // A null entry is skipped, so the recycled row keeps whatever it showed before.
        if (bean != null) {
            holder.phoneText.setText(bean.phone);
            // The time value is turned into display text by StringUtils.getDateToString.
            holder.timeText.setText(StringUtils.getDateToString(bean.time));
            // attestation 6 marks the record completed with dark phone and time text and a red
            // "已完成" label; any other value greys all three and shows "未完成", and both branches set
            // each color so recycled rows drop the previous style.
            if (bean.attestation == 6) {
                holder.phoneText.setTextColor(0xFF3B3B3B);
                holder.timeText.setTextColor(0xFF3B3B3B);
                holder.typeText.setTextColor(0xFFF74547);
                holder.typeText.setText("已完成");
            } else {
                holder.phoneText.setTextColor(0xFF939393);
                holder.timeText.setTextColor(0xFF939393);
                holder.typeText.setTextColor(0xFF939393);
                holder.typeText.setText("未完成");
            }
        }
    }

    public class ShareRecordViewHolder extends RecyclerHolder {

        /**
         * Field initializers run after the RecyclerHolder constructor returns, so itemView is
         * already set for these lookups.
         */
        TextView phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
        TextView typeText = (TextView) itemView.findViewById(R.id.tv_type);
        TextView timeText = (TextView) itemView.findViewById(R.id.tv_time);

        public ShareRecordViewHolder(Context context, int layoutId) {
            super(context, layoutId);
        }
    }
}
