/*
 * Shows a short preview of share records, at most the first four, each with a phone, a formatted
 * time and a status label. bindHolder uses dark text and a red "已完成" label when attestation is 6,
 * and grey text with "未完成" for any other value. Both branches set every color, so a recycled row
 * never keeps the previous row's style.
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

public class ShareAdapter extends RecyclerAdapter {


    public ShareAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShareViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ShareViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ShareViewHolder(context, R.layout.item_share);
    }

    @Override
    public int getItemCount() {
        // E.g. 10 records show 4 rows, while 2 records show 2 rows.
        if (data.size() > 4) {
            return 4;
        } else {
            return data.size();
        }
    }

    public void bindHolder(ShareViewHolder holder, int position) {
        ShareBean.ListBean bean = (ShareBean.ListBean) data.get(position);
        // A null entry leaves the recycled row showing its previous content.
        if (bean != null) {
            holder.phoneText.setText(bean.phone);
            // The time value is turned into display text by StringUtils.getDateToString.
            holder.timeText.setText(StringUtils.getDateToString(bean.time));
            // Only the value 6 counts as completed; every other value, including 0, takes the grey
            // branch.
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

    public class ShareViewHolder extends RecyclerHolder {
        /**
         * These lookups call the holder's own findViewById rather than itemView's; as field
         * initializers they run after the RecyclerHolder constructor returns.
         */
        TextView phoneText = (TextView) findViewById(R.id.tv_phone);
        TextView typeText = (TextView) findViewById(R.id.tv_type);
        TextView timeText = (TextView) findViewById(R.id.tv_time);

        public ShareViewHolder(Context context, int layoutId) {
            super(context, layoutId);
        }
    }
}
