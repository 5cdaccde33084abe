/*
 * Binds coupon entries into rows of the item_ticket layout through the base recycler adapter's
 * holder. onBindViewHolder hands each row to bindCoupon, which fills face value, use condition,
 * range type and name and end date from the entry's coupon, then forwards row clicks to the
 * registered OnItemClickListener2.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrofen.base.adapter.BaseRecycleAdapter;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.AvailableScoreBean;

import java.util.List;

public class CouponAdapter2 extends BaseRecycleAdapter<AvailableScoreBean.ListBean.CouponsBean> {


    /**
     * Callback for a tapped coupon row; it receives the clicked root view and the adapter position
     * captured when the row was bound.
     */
    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    /**
     * Called without a null check on every row click, so setOnItemClickListener must run before
     * any row can be tapped.
     */
    private OnItemClickListener2 listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCoupon((BaseRecycleAdapterHolder) holder, position);
    }

    public CouponAdapter2(@NonNull List items) {
        super(items);
    }

    @Override
    protected int layoutResId(int viewType) {
        return R.layout.item_ticket;
    }

    /**
     * 绑定数据
     *
     * @param holder   列表项 holder
     * @param position 列表位置
     */
    public void bindCoupon(BaseRecycleAdapterHolder holder, final int position) {
        // The face value is formatted by StringUtils.setMoney with a second argument of 0 and
        // prefixed with a yen sign and a space.
        holder.setText(R.id.face_value, "¥ " + StringUtils.setMoney(data.get(position).coupon
                .money, 0));//卡券面值
        holder.setText(R.id.value_info, data.get(position).coupon.use_limit);//使用条件
        holder.setText(R.id.ticket_info, data.get(position).coupon.range_type);
        holder.setText(R.id.tv_ticket_type, data.get(position).coupon.range_name);
        // The coupon's end_time string is reformatted to the yyyy-MM-dd pattern, and the expiry
        // suffix is appended to the result.
        holder.setText(R.id.time, StringUtils.formatDateTimeFromString("yyyy-MM-dd", data.get
                (position).coupon.end_time) + "过期");
        // The listener is reattached on every bind so that a recycled row reports its current
        // position rather than the one it had before.
        holder.getView(R.id.rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }
}
