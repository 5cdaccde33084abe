/*
 * Lists personal money menu entries in a RecyclerView, each row with an icon, a label and an
 * amount text. The amount is masked unless the bean allows it, the last row drops its divider, and
 * one status text gets a red bordered highlight. Rows are tagged with their position, and clicks
 * go to the base adapter's listener.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.MeBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class MyMoneyAdapter extends RecyclerAdapter<RecyclerView.ViewHolder, MeBean> {
    /**
     * Holds the same context passed to the base class, whose own context field is what the bind
     * code reads.
     */
    Context mContext;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyMoneyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public MyMoneyAdapter(Context context, List<MeBean> data) {
        super(context, data);
        this.mContext = context;
    }

    public MyMoneyHolder createHolder(ViewGroup viewGroup, int viewType) {
        return new MyMoneyHolder(context, R.layout.item_my_money);
    }

    public void bindHolder(MyMoneyHolder holder, int position) {
        MyMoneyHolder h = holder;
        MeBean bean = data.get(position);
        if (bean != null) {
            // img is used as a drawable resource id and set synchronously.
            h.icon.setImageResource(bean.img);
            h.label.setText(bean.leftText);
            // When isInput is false, the real text is replaced by four asterisks.
            if (bean.isInput) {
                h.amount.setText(bean.rightText);
            } else {
                h.amount.setText("****");
            }

            // Only the last position hides its divider; every other row shows it again, because
            // holders are recycled.
            if (position == data.size() - 1) {
                h.divider.setVisibility(View.GONE);
            } else {
                h.divider.setVisibility(View.VISIBLE);
            }
            // This tests the text just set, so the highlight appears only when the shown amount
            // equals this status string, which a masked row never does.
            if ("有红包待领取".equals(h.amount.getText())) {
                h.amount.setBackgroundResource(R.drawable.circle_border_red_margin);
                h.amount.setTextColor(context.getResources().getColor(R.color.theme_focus));
            }else{
                // Clearing the background and restoring the colour undoes any highlight a recycled
                // holder kept from an earlier row.
                h.amount.setBackground(null);
                h.amount.setTextColor(context.getResources().getColor(R.color.theme_text_light));
            }

        }
        // The tag is set outside the null check, so every row carries its position.
        ViewTagUtils.setPositionTag(holder.itemView, position);
    }


    public class MyMoneyHolder extends RecyclerHolder {
        ImageView icon = (ImageView) itemView.findViewById(R.id.imageView);
        TextView label = (TextView) itemView.findViewById(R.id.textView);
        TextView amount = (TextView) itemView.findViewById(R.id.hint);
        View divider = itemView.findViewById(R.id.v_line);

        public MyMoneyHolder(Context context, int res) {
            super(context, res);
            ViewTagUtils.bindClickListener(itemView, MyMoneyAdapter.this.getOnClickListener());
        }

    }
}
