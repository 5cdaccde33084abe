/*
 * Shows ticket coupons in item_trans_out rows, each with an amount, a coupon name and a checkbox
 * that mirrors the entry's isCheck flag. Row clicks are forwarded to an optional ItemClickListener
 * along with the bound position. The checkbox only shows the flag, and nothing here writes back to
 * isCheck.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.zenrofen.base.adapter.BaseRecycleAdapter;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.TicketsBean;

import java.util.List;

public class TransferOutAdapter extends BaseRecycleAdapter<TicketsBean.ListBean.CouponsBean> {

    ItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTransferOut((BaseRecycleAdapterHolder) holder, position);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public TransferOutAdapter(@NonNull List data) {
        super(data);
    }

    @Override
    protected int layoutResId(int viewType) {
        return R.layout.item_trans_out;
    }


    public void bindTransferOut(BaseRecycleAdapterHolder holder,final int position) {
        // The amount is formatted by StringUtils.setMoney with argument 0 and prefixed with a yen
        // sign and a space.
        holder.setText(R.id.tv_money, "¥ " + StringUtils.setMoney(data.get
                (position).money, 0));
        holder.setText(R.id.tv, data.get(position).coupon_name);
        CheckBox checkBox = holder.getView(R.id.cb);
        // The checked state is set on every bind, so a recycled row never keeps the state of the
        // entry it showed before.
        checkBox.setChecked(data.get(position).isCheck);
        holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks are ignored.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

    }


}
