/*
 * Binds score-exchange records to rows of the item_score_exchange layout, choosing a goods layout
 * or a coupon layout for each record. The base adapter supplies the data list and inflates the
 * layout. onBindViewHolder forwards each row to bindView, which fills the name, image, date and
 * status and wires the row's click to the listener held in the adapter. A listener must be set
 * with setListener before rows are tapped, because the click handler calls it without checking for
 * null.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenrofen.base.adapter.BaseRecycleAdapter;
import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.ScoreExchangeBean;

import java.util.List;

public class ExchangeAdapter extends BaseRecycleAdapter<ScoreExchangeBean.ListBean> {

    private ExchangeClickListener listener;

    public ExchangeAdapter(@NonNull List data) {
        super(data);
    }

    @Override
    protected int layoutResId(int viewType) {
        return R.layout.item_score_exchange;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on the base adapter creating BaseRecycleAdapterHolder instances; any
        // other holder type would throw ClassCastException here.
        bindView((BaseRecycleAdapterHolder) holder, position);
    }

    public void bindView(BaseRecycleAdapterHolder holder, final int position) {
        // goods_type 1 selects the goods branch and reads the goods fields. Any other value, such
        // as 2, is treated as a coupon and reads the coupon fields instead.
        if(data.get(position).goods_type == 1){
            holder.setText(R.id.tv_name, data.get(position).goods.name);
            GlideHelper.loadImageWithDefaultImage((ImageView) holder.getView(R.id.iv), data.get(position).goods.photo, R.mipmap.img_guesslike_loading, R.mipmap.img_guesslike_loading);
            holder.setText(R.id.validity, "兑换时间: " +StringUtils.formatDateTimeFromString("yyyy-MM-dd", data.get(position).create_time));
            // order_status 1 gives the first label and 2 the second. Any other value, for example
            // 3, gives the third.
            holder.setText(R.id.status, "状态: " + (data.get(position).order_status == 1 ? "未完成" :(data.get(position).order_status == 2 ? "待发货" : "已发货")));
            // position is captured when the row is bound, so the listener receives the index this
            // row had at its last bind.
            holder.getView(R.id.rootView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v,position);
                }
            });
            // Both branches set the visibility of rl and iv, because a recycled row may arrive
            // still showing the other branch's state.
            holder.getView(R.id.rl).setVisibility(View.INVISIBLE);
            holder.getView(R.id.iv).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.iv).setVisibility(View.INVISIBLE);
            holder.getView(R.id.rl).setVisibility(View.VISIBLE);
            GlideHelper.loadImageWithDefaultImage((ImageView) holder.getView(R.id.iv), data.get(position).coupon.photo, R.mipmap.img_guesslike_loading, R.mipmap.img_guesslike_loading);
            holder.setText(R.id.tv_name, data.get(position).coupon.coupon_name);
            holder.setText(R.id.validity, "兑换时间: " +StringUtils.formatDateTimeFromString("yyyy-MM-dd", data.get(position).create_time));
            holder.setText(R.id.status, "状态: " + (data.get(position).order_status == 1 ? "未完成" :(data.get(position).order_status == 2 ? "待发货" : "已发货")));
            holder.getView(R.id.rootView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v,position);
                }
            });
            // The face value is the coupon amount passed through setMoney with 0 and prefixed with
            // a yen sign. This field and trade_info are written only for coupons.
            holder.setText(R.id.tv_face_value, "¥" + StringUtils.setMoney(data.get(position).coupon.money, 0));
            holder.setText(R.id.trade_info, data.get(position).coupon.range_type + " " +data.get(position).coupon.coupon_name);
        }




    }

    public void setListener(ExchangeClickListener listener) {
        this.listener = listener;
    }

    public interface ExchangeClickListener {
        void onItemClick(View v, int position);
    }

}
