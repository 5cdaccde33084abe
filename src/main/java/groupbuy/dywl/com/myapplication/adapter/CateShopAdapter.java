/*
 * Binds the merchant rows of the food list. Each row is built from item_cate_list, and
 * bindShopViewHolder reads one CateDataBean.ListBean from the adapter's data list. From it the row
 * gets the cover image, average price, sold count, name, tags, distance, rating and the promotion
 * tags. Most views are shown or hidden from the bean's fields, so each branch sets visibility both
 * ways; a recycled row would otherwise keep the state of the row it showed before. The divider
 * depends on several fields at once, and the sold-count block on a stored preference that is read
 * on every bind.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.PreferenceHelper;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.CateDataBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;
import java.util.Locale;

/**
 * 美食商家列表的适配器
 */
public class CateShopAdapter extends RecyclerAdapter {
    /**
     * Set at the start of each bind and read only inside that bind; afterwards it holds the last
     * bound row, not any particular row on screen.
     */
    private CateDataBean.ListBean currentBean;

    /**
     * Looks up every child view once per created row and attaches the adapter's click listener to
     * the whole row, so taps on a row go to the listener that RecyclerAdapter holds.
     */
    public class ShopViewHolder extends RecyclerHolder {
        RelativeLayout soldLayout;//销量标志布局
        TextView scoreView;
        TextView soldView;
        TextView nameView;
        TextView msgView;
        TextView addrView;
        RatingBar ratingBar;
        ImageView imageView;
        TextView tuanView;
        TextView soleNumView;
        TextView buyView;
        TextView couponView;
        LinearLayout buyLayout;
        LinearLayout tuanLayout;
        LinearLayout quanLayout;
        View divider;
        LinearLayout diLayout;
        ImageView showDiImage;

        public ShopViewHolder(Context context, int resId) {
            super(context, resId);
            soldLayout = (RelativeLayout) itemView.findViewById(R.id.rl_sold);
            scoreView = (TextView) itemView.findViewById(R.id.item_score);
            soldView = (TextView) itemView.findViewById(R.id.item_sold);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            msgView = (TextView) itemView.findViewById(R.id.item_msg);
            soleNumView = (TextView) itemView.findViewById(R.id.item_sole_num);
            addrView = (TextView) itemView.findViewById(R.id.item_addr);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            imageView = (ImageView) itemView.findViewById(R.id.item_image);
            tuanView = (TextView) itemView.findViewById(R.id.tv_tuan);
            buyView = (TextView) itemView.findViewById(R.id.tv_buy);
            couponView = (TextView) itemView.findViewById(R.id.tv_coupon);
            buyLayout = (LinearLayout) itemView.findViewById(R.id.ll_buy);
            tuanLayout = (LinearLayout) itemView.findViewById(R.id.ll_tuan);
            quanLayout = (LinearLayout) itemView.findViewById(R.id.ll_quan);
            divider = itemView.findViewById(R.id.v);//预定、团购的分隔线
            diLayout = (LinearLayout) itemView.findViewById(R.id.ll_di);
            showDiImage = (ImageView) findViewById(R.id.img_show_di);
            ViewTagUtils.bindClickListener(itemView, CateShopAdapter.this.getOnClickListener());
        }
    }

    /**
     * Passes context and the row list to RecyclerAdapter, which exposes them here as context and
     * data.
     */
    public CateShopAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindShopViewHolder((ShopViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShopViewHolder(parent, viewType);
    }

    /**
     * Ignores parent and viewType: all positions use the single item_cate_list row layout.
     */
    public ShopViewHolder createShopViewHolder(ViewGroup parent, int viewType) {
        return new ShopViewHolder(context, R.layout.item_cate_list);
    }

    /**
     * The cast means the data list must hold only CateDataBean.ListBean objects.
     */
    public void bindShopViewHolder(ShopViewHolder holder, int position) {
        currentBean = (CateDataBean.ListBean) data.get(position);
        //店铺封面图
        GlideHelper.loadImageWithDefaultImage(holder.imageView,currentBean.logo,R.mipmap.img_guesslike_loading, R.mipmap.img_guesslike_loading);
        // An empty or missing average_price, or a value of exactly 0, hides the price label.
        if (TextUtils.isEmpty(currentBean.average_price) || Float.parseFloat(currentBean.average_price) == 0) {//人均价格为0时隐藏布局
            holder.scoreView.setVisibility(View.GONE);
        } else {
            holder.scoreView.setVisibility(View.VISIBLE);
            holder.scoreView.setText("¥"+ StringUtils.setMoney(currentBean.average_price,1)+"/人");
        }

        holder.soldView.setText("已售" + currentBean.sold_num+"份");//已售
        holder.nameView.setText(currentBean.shop_name);//店铺名
        holder.msgView.setText(currentBean.tags);//标签
        holder.addrView.setText(StringUtils.formatDistance(currentBean.d));//距离
        // Rounds score to one decimal and parses it back, e.g. 4.46 becomes "4.5" and then 4.5f.
        // Locale.US keeps a dot as the decimal separator, which Float.parseFloat needs, and score
        // must be a floating-point type for the %f conversion.
        holder.ratingBar.setRating(Float.parseFloat(String.format(Locale.US, "%1$.1f", currentBean.score)));//评分
        holder.soleNumView.setText(currentBean.sold_num+"人消费");//销售量

        if (currentBean.is_integral == 0) { //支付抵用积分标志，0 不支持
            holder.showDiImage.setVisibility(View.GONE);
            holder.diLayout.setVisibility(View.GONE);
        } else {
            holder.showDiImage.setVisibility(View.VISIBLE);
            holder.diLayout.setVisibility(View.VISIBLE);
        }
        //记录位置
        ViewTagUtils.setPosition(holder.itemView, position);

        //买单享折的营销tag
        if(TextUtils.isEmpty(currentBean.discount) || Float.parseFloat(currentBean.discount) == 0 || Float.parseFloat(currentBean.discount) == 10){
            // Hidden for an empty discount, 0, or 10, where 10折 means full price; a non-numeric
            // discount makes parseFloat throw NumberFormatException during binding.
            holder.buyLayout.setVisibility(View.GONE);
        }else {
            holder.buyLayout.setVisibility(View.VISIBLE);
            holder.buyView.setText("买单立享" + StringUtils.subZeroAndDot("" + currentBean.discount) + "折");
        }

        //团购的营销tag
        if(TextUtils.isEmpty(currentBean.cobom)){
            holder.tuanLayout.setVisibility(View.GONE);
        }else {
            holder.tuanLayout.setVisibility(View.VISIBLE);
            holder.tuanView.setText(currentBean.cobom);
        }

        //优惠券的营销tag
        if(TextUtils.isEmpty(currentBean.voucher)){
            holder.quanLayout.setVisibility(View.GONE);
        }else {
            holder.quanLayout.setVisibility(View.VISIBLE);
            holder.couponView.setText(currentBean.voucher);
        }

        // The divider turns invisible only when all of these hold: no group-buy tag, no voucher, a
        // non-empty discount equal to 0 or 10, and is_integral 0. INVISIBLE keeps its space, so
        // the row height does not change.
        if (TextUtils.isEmpty(currentBean.cobom) && TextUtils.isEmpty(currentBean.voucher)
                && (!TextUtils.isEmpty(currentBean.discount) && (Float.parseFloat(currentBean.discount) == 0 || Float.parseFloat(currentBean.discount)  == 10)  && currentBean.is_integral == 0)) {
            //如果没有点餐和团购的标识，则隐藏
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        //根据SP中存的销量标志决定是否显示销量标志布局
        if (PreferenceHelper.getInstance().getBoolean("sold_flag", false)) {
            // sold_flag reads as false when it was never stored; INVISIBLE rather than GONE keeps
            // the block's space in the layout.
            holder.soldLayout.setVisibility(View.VISIBLE);
        } else {
            holder.soldLayout.setVisibility(View.INVISIBLE);
        }
        ViewTagUtils.setPosition(holder.itemView, position);
    }
}
