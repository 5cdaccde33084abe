/*
 * Shows income records as RecyclerView rows. Each LucreManageBean.ListBean gives a date-time, an
 * amount with a plus sign and two decimals, a fixed icon, and a title chosen by its source code.
 * The holder constructor gives the row view the base adapter's shared click listener, and each
 * bind stores the row position as the view's tag.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.LucreManageBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

/**
 * 类的作用：收益适配器
 */

public class TransactionAdapter extends RecyclerAdapter {

    public TransactionAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TransactionHolder createHolder(ViewGroup parent, int viewType) {
        TransactionHolder holder = new TransactionHolder(context, R.layout.item_transactions);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TransactionHolder) holder, position);
    }

    public void bindHolder(TransactionHolder holder, int position) {
        // Binding the position tag again on every bind keeps it correct after the holder is
        // recycled for another record.
        ViewTagUtils.bindPosition(holder.itemView, position);
        LucreManageBean.ListBean luceBean = (LucreManageBean.ListBean) data.get(position);
        if (luceBean != null) {
            // time and fees are turned into strings by concatenation before formatting, and the
            // pattern puts two spaces between the date and the time.
            holder.timeView.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd  HH:mm", luceBean.time+""));
            holder.priceView.setText("+"+StringUtils.setMoney(luceBean.fees+"",2));
            holder.iconView.setImageResource(R.mipmap.pingzhang);
            // Sources 6 and 7 share the same title. Sources outside 4 to 8 leave titleView
            // unchanged, so a recycled row keeps the previous record's title.
            switch (luceBean.source){
                case 4:
                    holder.titleView.setText("创客管理收益发放");
                    break;
                case 5:
                    holder.titleView.setText("会员管理收益发放");
                    break;
                case 6:
                    holder.titleView.setText("产品管理收益发放");
                    break;
                case 7:
                    holder.titleView.setText("产品管理收益发放");
                    break;
                case 8:
                    holder.titleView.setText("产品收益发放");
                    break;
                default:break;
            }
        }
    }

    public class TransactionHolder extends RecyclerHolder {
        TextView typeView,timeView,priceView,titleView;
        ImageView iconView;
        public TransactionHolder(Context context, int resId) {
            super(context, resId);
            typeView= (TextView) itemView.findViewById(R.id.tv_type);
            timeView= (TextView) itemView.findViewById(R.id.tv_time);
            priceView= (TextView) itemView.findViewById(R.id.tvUnitPrice);
            titleView= (TextView) itemView.findViewById(R.id.tv_title);
            iconView= (ImageView) itemView.findViewById(R.id.image);



            // Registered once per holder, using the handler returned by the base adapter's
            // getOnClickListener.
            ViewTagUtils.setClickListener(itemView, getOnClickListener());
        }
    }
}
