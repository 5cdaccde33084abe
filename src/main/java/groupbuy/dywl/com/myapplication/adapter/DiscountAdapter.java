/*
 * Shows discount-pool coupons through BaseRecycleAdapter. layoutResId returns item_ticket for
 * every view type. onBindViewHolder casts the holder to BaseRecycleAdapterHolder and hands it to
 * bindCoupon, which sets five text views by id from the coupon at that position.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.zenrofen.base.adapter.BaseRecycleAdapter;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.DiscountBean;

import java.util.List;

/**
 * The coupons of the discount pool, one item_ticket card each: amount, name, count, whether used
 * and when it was received.
 */
public class DiscountAdapter extends BaseRecycleAdapter<DiscountBean.ListBean.CouponListBean> {

    public DiscountAdapter(@NonNull List<DiscountBean.ListBean.CouponListBean> coupons) {
        super(coupons);
    }

    @Override
    protected int layoutResId(int viewType) {
        return R.layout.item_ticket;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCoupon((BaseRecycleAdapterHolder) holder, position);
    }

    private void bindCoupon(BaseRecycleAdapterHolder holder, int position) {
        DiscountBean.ListBean.CouponListBean coupon = data.get(position);
        holder.setText(R.id.face_value, "¥ " + StringUtils.setMoney(coupon.money, 2));
        holder.setText(R.id.value_info, coupon.coupon_name);
        // A null count is shown as "0".
        holder.setText(R.id.ticket_info, "数量: " + (coupon.number == null ? "0" : coupon.number));
        // Only is_used 1 reads "已使用"; any other value, including 0, reads "未使用".
        holder.setText(R.id.tv_ticket_type, coupon.is_used == 1 ? "已使用" : "未使用");
        // The receive time is formatted with the yyyy-MM-dd pattern.
        holder.setText(R.id.time, StringUtils.formatDateTimeFromString("yyyy-MM-dd", coupon.create_time) + "获得");
    }
}
