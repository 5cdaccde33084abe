/*
 * Binds order-list rows in one of two layouts of the same item view, chosen by order_type. Type 1
 * shows a group-buy item with quantity, validity date, a status label and button text picked by
 * type, plus a price built from or_tuan_type. Other orders show shop name, logo, spent and paid
 * amounts, and a status picked by order_status. Clicks are not handled here: each holder wires its
 * row, primary button and pay view once to the adapter's shared click listener, and bindHolder
 * stores the position tag those views report.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.OrderListBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class OrderAdapter extends RecyclerAdapter<OrderAdapter.OrderHolder, OrderListBean.ListBean> {


    public OrderAdapter(Context context, List<OrderListBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public OrderHolder createHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(context, R.layout.item_tab_order);
    }

    @Override
    public void bindHolder(OrderHolder holder, int position) {
        // The tags at the end of bindHolder are set even when listBean is null, so clicks still
        // report the right position.
        OrderListBean.ListBean listBean = data.get(position);
        if (listBean != null) {
            // Made visible first because the shop-order branch hides it, and holders are reused
            // across both kinds of row.
            holder.timeView.setVisibility(View.VISIBLE);
            holder.nameView.setText(listBean.title);
            holder.timeView.setText("有效期至: " + StringUtils.getTimeToString(listBean.end_coupon_date));
            holder.numView.setText("数量:  " + listBean.num);

            GlideHelper.loadImageWithDefaultImage(holder.imageView, listBean.photo);
            if (listBean.order_type == 1) {
                    // Each type from 0 to 5 sets both the button text and the status label. Any
                    // other value blanks both, so text from a recycled row does not linger.
                    if (listBean.type == 0) {
                        holder.primaryButton.setText("立即付款");
                        holder.typeView.setText("待付款");
                        // For type 0 only, the validity date set just above is overwritten with
                        // the creation time.
                        holder.timeView.setText("下单时间: "+StringUtils.getTimeToString(listBean.create_time));
                    } else if (listBean.type == 1) {
                        holder.primaryButton.setText("查看券码");
                        holder.typeView.setText("待使用");
                    } else if (listBean.type == 2) {
                        holder.primaryButton.setText("马上评价");
                        holder.typeView.setText("待评价");
                    } else if (listBean.type == 3) {
                        holder.primaryButton.setText("查看进度");
                        holder.typeView.setText("退款中");
                    } else if (listBean.type == 4){
                        holder.primaryButton.setText("再来一单");
                        holder.typeView.setText("已评价");
                    } else if (listBean.type == 5){
                        holder.primaryButton.setText("退款结果");
                        holder.typeView.setText("已退款");
                    } else {
                        holder.primaryButton.setText("");
                        holder.typeView.setText("");
                    }
                holder.bottomLayout.setVisibility(View.VISIBLE);
                String price = "";
                String wandou = "";
                String money = "";
                // or_tuan_type 1 shows only a money amount and 2 shows only points. Any other
                // value combines them: integral 100 gives "100积分+¥" followed by setMoney(price,
                // 2).
                if (listBean.or_tuan_type == 1){
                    price = "¥"+ StringUtils.setMoney(listBean.price, 2);
                }else if (listBean.or_tuan_type == 2){
                    wandou = listBean.integral+"积分";
                    price = wandou;
                }else {
                    money = "¥"+ StringUtils.setMoney(listBean.price, 2);
                    wandou = listBean.integral+"积分";
                    // The char '+' follows a String, so it is joined as text rather than added as
                    // a number.
                    price = wandou+'+'+money;

                }

                holder.priceView.setText("总价: "+price);
                }else {

                // Orders with any order_type other than 1 take their image from shop_logo instead
                // of photo, and their name from shop_name instead of title.
                GlideHelper.loadImageWithDefaultImage(holder.imageView,listBean.shop_logo);
                holder.timeView.setText("订单号:"+listBean.order_num);
                holder.timeView.setVisibility(View.GONE);
                holder.numView.setText("消费: ¥" + StringUtils.setMoney(listBean.total_price, 2));
                holder.nameView.setText(listBean.shop_name);
                holder.priceView.setText("实付: ¥" + StringUtils.setMoney(listBean.price, 2));

                // Only order_status 3 gets the reviewed texts with the bottom layout hidden. Every
                // other status, including unknown codes, falls to the pending-review texts.
                switch (listBean.order_status) {

                    case 3:
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.typeView.setText("已评价");
                        holder.primaryButton.setText("继续买单");
                        break;
                    default:
                        holder.bottomLayout.setVisibility(View.VISIBLE);
                        holder.payView.setVisibility(View.GONE);
                        holder.typeView.setText("待评价");
                        holder.primaryButton.setText("马上评价");
                        break;
                }
            }
        }
        holder.bottomLayout.setVisibility(View.GONE);
        ViewTagUtils.setPositionTag(holder.itemView, position);
        ViewTagUtils.setPositionTag(holder.primaryButton, position);
        ViewTagUtils.setPositionTag(holder.payView, position);

    }


    /**
     * Looks up its views once and attaches the adapter's shared click listener to three views,
     * each with its own type code: 256 for the row, 257 for the primary button and 258 for the pay
     * view. This lets one listener tell which view was pressed, and the position comes from the
     * tags set in bindHolder.
     */
    public class OrderHolder extends RecyclerHolder {
        TextView timeView;
        TextView numView;
        TextView nameView;
        TextView priceView;
        TextView typeView;
        TextView primaryButton;
        TextView payView;
        ImageView imageView;
        RelativeLayout bottomLayout;


        public OrderHolder(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            priceView = (TextView) itemView.findViewById(R.id.tvUnitPrice);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            primaryButton = (TextView) itemView.findViewById(R.id.item);
            payView = (TextView) itemView.findViewById(R.id.item_pay);
            imageView = (ImageView) itemView.findViewById(R.id.item_image);
            bottomLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
            ViewTagUtils.setTypedClickListener(itemView, OrderAdapter.this.getOnClickListener(), 256);
            ViewTagUtils.setTypedClickListener(payView, OrderAdapter.this.getOnClickListener(), 258);
            ViewTagUtils.setTypedClickListener(primaryButton, OrderAdapter.this.getOnClickListener(), 257);

        }
    }

}
