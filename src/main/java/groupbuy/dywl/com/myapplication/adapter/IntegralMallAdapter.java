/*
 * Binds points-mall entries into RecyclerView rows and sends a tap to a detail screen. Each entry
 * is either a product (goods_type 1) or a coupon (goods_type 2), and binding switches which views
 * are visible and fills in the name, price and image or discount text to match. A row tap opens
 * the product detail activity for type 1 and the ticket web activity for any other type. The
 * intent carries the entry's kill_id, its points price and the intentData string set by the owner.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrofen.base.adapter.BaseRecycleAdapter;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.IntegralGoodBean;
import groupbuy.dywl.com.myapplication.ui.activities.GoodsDetailActivity;
import groupbuy.dywl.com.myapplication.ui.activities.TicketDetailWebActivity;

import java.util.List;

/**
 * 积分商城的商品信息适配器
 */

public class IntegralMallAdapter extends BaseRecycleAdapter<IntegralGoodBean.ListBean> {
    /**
     * Passed unchanged as the intent_data extra on every tap; it stays "0" unless setIntentData is
     * called before the tap.
     */
    private String intentData="0";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((BaseRecycleAdapterHolder) holder, position);
    }

    public IntegralMallAdapter(@NonNull List data) {
        super(data);
    }

    public void setIntentData(String intentData) {
        this.intentData = intentData;
    }

    @Override
    protected int layoutResId(int viewType) {
        //对应的布局文件
        return R.layout.item_integral_mall;
    }

    public void bindView(BaseRecycleAdapterHolder holder, int position) {
        holder.setText(R.id.tv_price, data.get(position).integral);
        // Only types 1 and 2 change view visibility and the name. Any other type gets just the
        // points price set above, plus the row click listener.
        if (data.get(position).goods_type == 1) {
            holder.setText(R.id.tv_name, data.get(position).goods.name);
            holder.getView(R.id.ll_quan).setVisibility(View.INVISIBLE);
            holder.getView(R.id.iv_img).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
            holder.setImage(R.id.iv_img, data.get(position).goods.photo);
        } else if (data.get(position).goods_type == 2) {
            holder.setText(R.id.tv_name, data.get(position).coupon.coupon_name);
            holder.getView(R.id.ll_quan).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_img).setVisibility(View.INVISIBLE);
            holder.getView(R.id.tv_type).setVisibility(View.GONE);
            // Coupon rows show a yuan sign before the money formatted by StringUtils.setMoney with
            // 0 as its second argument. The description joins range_type and use_limit with one
            // space.
            holder.setText(R.id.tv_discount, "¥" + StringUtils.setMoney(data.get(position).coupon.money, 0));
            holder.setText(R.id.tv_describe, data.get(position).coupon.range_type + " " + data.get(position).coupon.use_limit);
        }
        holder.setOnClickListener(R.id.rl_item,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the data item at the holder's current adapter position minus
                // one, not the bound position; for example, adapter position 3 reads data index 2.
                if (data.get(holder.getAdapterPosition() - 1).goods_type == 1) {
                    Intent intent = new Intent(holder.getContext(), GoodsDetailActivity.class);
                    intent.putExtra("intent_id", data.get(holder.getAdapterPosition() - 1).kill_id);
                    intent.putExtra("intent_name", data.get(holder.getAdapterPosition() - 1).goods.name);
                    intent.putExtra("intent_score", data.get(holder.getAdapterPosition()-1).integral);
                    intent.putExtra("intent_data", intentData);
                    holder.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(holder.getContext(), TicketDetailWebActivity.class);
                    intent.putExtra("intent_id", data.get(holder.getAdapterPosition() - 1).kill_id);
                    intent.putExtra("intent_score", data.get(holder.getAdapterPosition()-1).integral);
                    intent.putExtra("intent_data", intentData);
                    holder.getContext().startActivity(intent);
                }
            }
        });
    }
}
