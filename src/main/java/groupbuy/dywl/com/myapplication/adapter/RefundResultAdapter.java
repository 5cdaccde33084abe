/*
 * Shows each refund record with the money to two decimals followed by 元, the refund way, a
 * formatted time and a nested vertical list of its refunded coupon codes. For each bound row it
 * copies the record's tuan_code into a new list. It then gives the row's nested RecyclerView a
 * fresh layout manager and RefundCouponAdapter, so nothing from the nested list carries over
 * between positions.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.RefundResultBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款结果适配器
 */
public class RefundResultAdapter extends RecyclerAdapter {
    /**
     * Coupon codes of the row bound last; a new list is made for every bind.
     */
    private List<RefundResultBean.ListBean.TuanCodeBean> couponCodes;

    /**
     * Elements of data must be RefundResultBean.ListBean, because onBindViewHolder casts each one
     * to that type.
     */
    public RefundResultAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public RefundResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RefundResultHolder(context, R.layout.item_refund_result);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RefundResultHolder mHolder = (RefundResultHolder) holder;
        RefundResultBean.ListBean itemBean = (RefundResultBean.ListBean) data.get(position);
        // A null record leaves the row's views as they were, but the row still gets its position
        // tag below.
        if (itemBean != null) {
            //退款金额
            mHolder.moneyText.setText(StringUtils.setMoney(itemBean.refund_money, 2) + "元");
            //退款方式
            mHolder.wayText.setText(itemBean.refund_way);
            //退款时间
            mHolder.timeText.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd HH:mm:ss", itemBean.time));
            //展示退款券码列表适配器
            mHolder.couponList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // Each row gets its own list, so earlier rows keep showing their own coupon codes.
            couponCodes = new ArrayList<>();
            // tuan_code must be non-null for addAll. Because the items are copied into a new list,
            // later additions or removals on the record's own list do not reach the nested
            // adapter.
            couponCodes.addAll(itemBean.tuan_code);
            // A new adapter on each bind replaces whatever the recycled holder's nested list
            // showed before.
            RefundCouponAdapter couponAdapter = new RefundCouponAdapter(context, couponCodes);
            mHolder.couponList.setAdapter(couponAdapter);
        }
        ViewTagUtils.setPositionTag(mHolder.itemView, position);
    }

    /**
     * Holds the three text views and the nested coupon RecyclerView, and attaches the adapter's
     * click listener to the whole row.
     */
    public class RefundResultHolder extends RecyclerHolder {
        TextView moneyText;
        TextView wayText;
        TextView timeText;
        RecyclerView couponList;

        public RefundResultHolder(Context context, int layoutId) {
            super(context, layoutId);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            wayText = (TextView) itemView.findViewById(R.id.tv_refund_way);
            timeText = (TextView) itemView.findViewById(R.id.tv_refund_time);
            couponList = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            ViewTagUtils.setClickListener(itemView, RefundResultAdapter.this.getOnClickListener());

        }
    }

}
