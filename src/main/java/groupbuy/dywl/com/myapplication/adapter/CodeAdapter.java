/*
 * Fills the list from the RecyclerAdapter base. createHolder builds a CodeHolder from
 * item_apply_refund, which finds the title, tick icon and divider and attaches the adapter's click
 * listener once. bindHolder tags the row with its position and draws the bean at that position. A
 * code's ticked state lives only in its bean's isClick, which bindHolder alone turns into the
 * icon, so the list has to be rebound after the listener changes it.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.ApplyRefundbean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

/**
 * The coupon codes of an order offered for refund, each ticked by its isClick flag; rows use the
 * refund reason row layout.
 */
public class CodeAdapter extends RecyclerAdapter<CodeAdapter.CodeHolder, ApplyRefundbean.ListBean.CodeListBean> {

    public CodeAdapter(Context context, List<ApplyRefundbean.ListBean.CodeListBean> datas) {
        super(context, datas);
    }

    @Override
    public CodeHolder createHolder(ViewGroup parent, int viewType) {
        // The holder inflates its own layout from the adapter's context, so parent and viewType go
        // unused.
        return new CodeHolder(context, R.layout.item_apply_refund);
    }

    @Override
    public void bindHolder(CodeHolder holder, int position) {
        // The click listener reads the tapped code's index from here.
        ViewTagUtils.setPosition(holder.itemView, position);

        ApplyRefundbean.ListBean.CodeListBean bean = data.get(position);
        // A null entry leaves the row's views as they were last bound.
        if (bean != null) {
            holder.titleText.setText("券码: " + StringUtils.numAddSpace(bean.code));
            holder.checkIcon.setImageResource(bean.isClick ? R.mipmap.img_paytype_checked : R.mipmap.img_paytype_normal);
            // The divider is hidden only under the last row: with three codes, rows 0 and 1 show
            // it and row 2 does not.
            holder.lineView.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    public class CodeHolder extends RecyclerHolder {
        TextView titleText;
        ImageView checkIcon;
        View lineView;

        public CodeHolder(Context context, int layoutId) {
            super(context, layoutId);
            titleText = itemView.findViewById(R.id.tv_title);
            checkIcon = itemView.findViewById(R.id.iv_check);
            lineView = itemView.findViewById(R.id.v_line);
            // Ticking and the refund total are left to the listener.
            ViewTagUtils.setClickListener(itemView, getOnClickListener());
        }
    }
}
