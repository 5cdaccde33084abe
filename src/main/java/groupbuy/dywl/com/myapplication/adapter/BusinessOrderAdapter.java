/*
 * Lists agency orders in a RecyclerView, each row showing the order number, an agency type built
 * from city and industry, and a payment status. onCreateViewHolder and onBindViewHolder forward to
 * createHolder and bindOrder, which reads the order bean for the position from the inherited data
 * list. Rows carry their position as a tag and use the adapter's click listener, which each holder
 * registers once through ViewTagUtils.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.BusinessOrderBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class BusinessOrderAdapter extends RecyclerAdapter {


    public BusinessOrderAdapter(Context context, List list) {
        super(context, list);
    }


    public OrderHolder createHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(context, R.layout.item_business0);
    }


    public void bindOrder(OrderHolder holder, int position) {
        ViewTagUtils.setPositionTag(holder.itemView, position);
        BusinessOrderBean.ListBean item = (BusinessOrderBean.ListBean) data.get(position);
        // A null entry leaves all three texts of the row untouched.
        if (item != null) {
            holder.orderNumText.setText("订单号: " + item.ordernum);
            // City and industry are joined with no separator after the label, so both parts read
            // as one word.
            holder.tradeText.setText("代理类型: " + item.city + item.industry);
            // Only the exact string "1" counts as paid; any other value, such as "0", shows the
            // awaiting-payment label, and ispay must be non-null for equals to be called on it.
            if (item.ispay.equals("1")) {
                holder.statusText.setText("已完成");
            } else {
                holder.statusText.setText("待付款");
            }

        }
    }


    public class OrderHolder extends RecyclerHolder {

        TextView tradeText, orderNumText, statusText;

        public OrderHolder(Context context, int layoutId) {
            super(context, layoutId);
            tradeText = itemView.findViewById(R.id.tv_trade);
            orderNumText = itemView.findViewById(R.id.tv_num);
            statusText = itemView.findViewById(R.id.tv_type);
            ViewTagUtils.setClickListener(itemView, BusinessOrderAdapter.this.getOnClickListener(), 256);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns OrderHolder instances.
        bindOrder((OrderHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
