/*
 * Shows refund reasons as rows of text, each with a check icon that mirrors the bean's isClick
 * flag and a divider between rows. This adapter only draws: taps go through the listener from
 * getOnClickListener(), with the row position attached to the view. Selection lives in the beans,
 * so a change of choice requires updating isClick and rebinding the list.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.ApplyRefundbean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class RefundReasonAdapter extends RecyclerAdapter<RefundReasonAdapter.RefundReasonHolder, ApplyRefundbean.ListBean.ReasonListBean> {

    public RefundReasonAdapter(Context context, List<ApplyRefundbean.ListBean.ReasonListBean> datas) {
        super(context, datas);
    }

    @Override
    public RefundReasonHolder createHolder(ViewGroup parent, int viewType) {
        return new RefundReasonHolder(context, R.layout.item_apply_refund);
    }

    @Override
    public void bindHolder(RefundReasonHolder holder, final int position) {
        // Refreshed every bind so a reused holder reports the row it currently shows.
        ViewTagUtils.setPosition(holder.itemView, position);


        final ApplyRefundbean.ListBean.ReasonListBean bean = data.get(position);

        if (bean != null) {
            holder.titleText.setText(bean.content);
            // Both icons are set explicitly so a recycled holder never keeps another reason's
            // check state.
            if (bean.isClick) {
                holder.checkIcon.setImageResource(R.mipmap.img_paytype_checked);
            } else {
                holder.checkIcon.setImageResource(R.mipmap.img_paytype_normal);
            }

            // No divider below the last item
            if (position == data.size() - 1) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                // Reset to visible because a holder that once showed the last row can be reused
                // for an earlier one. With three reasons, only position 2 hides its line.
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }


    }

    public class RefundReasonHolder extends RecyclerHolder {
        TextView titleText;
        ImageView checkIcon;
        View lineView;

        public RefundReasonHolder(Context context, int layoutId) {
            super(context, layoutId);
            titleText = itemView.findViewById(R.id.tv_title);
            checkIcon = itemView.findViewById(R.id.iv_check);
            lineView = itemView.findViewById(R.id.v_line);
            // Wired once per holder; which row was tapped comes from the position set in
            // bindHolder.
            ViewTagUtils.setClickListener(itemView, getOnClickListener());

        }
    }

}
