/*
 * Lists the refunded coupon codes of one refund record, each row a single code with spaces added
 * by StringUtils.numAddSpace. RefundResultAdapter builds one of these for each of its rows. Unlike
 * the other RecyclerAdapter subclasses here, it sets neither a position tag nor a click listener.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.RefundResultBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

/**
 * 退款结果--退款券码适配器
 */

public class RefundCouponAdapter extends RecyclerAdapter {

    public RefundCouponAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public RefundCouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RefundCouponHolder(context, R.layout.item_refund_coupon);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RefundCouponHolder mHolder = (RefundCouponHolder) holder;
        // Entries must be RefundResultBean.ListBean.TuanCodeBean; a null entry leaves the recycled
        // row's text as it was.
        RefundResultBean.ListBean.TuanCodeBean itemBean = (RefundResultBean.ListBean.TuanCodeBean) data.get(position);
        if (itemBean != null) {
            mHolder.codeText.setText(StringUtils.numAddSpace(itemBean.code));
        }
    }

    public class RefundCouponHolder extends RecyclerHolder {

        TextView codeText;

        public RefundCouponHolder(Context context, int layoutId) {
            super(context, layoutId);
            // The code text view is the only view looked up.
            codeText = (TextView) itemView.findViewById(R.id.tv_num);

        }
    }
}
