/*
 * Binds coupon entries to a single ticket layout through a base adapter whose holder sets text by
 * view id, showing face value, usage limit, range type, range name and expiry date.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.zenrofen.base.adapter.BaseRecycleAdapter;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.TicketListBean;

import java.util.List;

public class TicketAdapter extends BaseRecycleAdapter<TicketListBean.ListBean> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on the holder being a BaseRecycleAdapterHolder.
        bindHolder((BaseRecycleAdapterHolder) holder, position);
    }

    public TicketAdapter(@NonNull List<TicketListBean.ListBean> datas) {
        super(datas);
    }

    @Override
    protected int layoutResId(int viewType) {
        // Every view type uses item_ticket.
        return R.layout.item_ticket;
    }

    public void bindHolder(BaseRecycleAdapterHolder holder, int position) {
        // The face value is formatted by setMoney with argument 0; a null coupon throws here
        // before any text is set.
        holder.setText(R.id.face_value, "¥ " + StringUtils.setMoney(data.get(position).coupon.money, 0));
        holder.setText(R.id.value_info, data.get(position).coupon.use_limit);
        holder.setText(R.id.ticket_info, data.get(position).coupon.range_type);
        holder.setText(R.id.tv_ticket_type, data.get(position).coupon.range_name);
        // end_time is formatted with the yyyy-MM-dd pattern and followed by an expiry suffix.
        holder.setText(R.id.time, StringUtils.formatDateTimeFromString("yyyy-MM-dd", data.get(position).coupon.end_time) + "过期");
    }

}
