/*
 * Binds shop entries to recycler rows, filling logo, name, rating, average price, tags, sales
 * count and distance, and toggling the discount, group deal, voucher and points blocks from each
 * entry's fields. createHolder inflates item_findlist and FindHolder caches its child views once;
 * bindHolder then sets the visibility of every toggled view on each bind, so a recycled row
 * carries nothing over from its last item. Tapping a row opens BusinessActivity for that shop, and
 * one shared preference flag shows or hides the sold block on all rows.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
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
import groupbuy.dywl.com.myapplication.model.bean.FindBean;
import groupbuy.dywl.com.myapplication.ui.activities.BusinessActivity;
import groupbuy.dywl.com.myapplication.ui.controls.RoundImageView;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;
import java.util.Locale;

/**
 * Shop rows for the find list. Each item must be a FindBean.ListBean because of the cast in
 * bindHolder.
 */
public class FindListAdapter extends RecyclerAdapter<FindListAdapter.FindHolder, Object>{

    public FindListAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public FindHolder createHolder(ViewGroup parent, int viewType) {
        return new FindHolder(context,R.layout.item_findlist);
    }

    @Override
    public void bindHolder(FindHolder holder, int position) {
        // Declared final so the click listener below can capture it; an item that is not a
        // ListBean fails here with ClassCastException.
        final FindBean.ListBean bean= (FindBean.ListBean) data.get(position);
        // A nonzero is_integral shows this marker image and, further down, the diLayout block as
        // well.
        if (bean.is_integral!=0){
            holder.showImage.setVisibility(View.VISIBLE);
        }else{
            holder.showImage.setVisibility(View.GONE);
        }
        GlideHelper.loadImageWithDefaultImage(holder.shopImage,bean.logo);
        holder.nameView.setText(bean.shop_name);
        // Rounds the score to one decimal in Locale.US so the text always uses a dot that
        // Float.parseFloat accepts; for example 4.26 becomes "4.3" and then 4.3f.
        holder.ratingBar.setRating(Float.parseFloat(String.format(Locale.US, "%1$.1f", bean.score)));
        // Hidden only when the price is non-empty and parses to exactly zero; a null or empty
        // price takes the else branch, and non-numeric text throws NumberFormatException from
        // parseFloat.
        if (!TextUtils.isEmpty(bean.average_price)&&Float.parseFloat(bean.average_price)==0.0f) {
            holder.avgView.setVisibility(View.GONE);
        } else {
            holder.avgView.setVisibility(View.VISIBLE);
            holder.avgView.setText("¥" + StringUtils.setMoney(bean.average_price, 1) + "/人");
        }

        holder.titleView.setText(bean.tags);
        holder.saleNumView.setText(bean.sold_num + "人已消费");
        if (bean.is_integral == 0){
            holder.diLayout.setVisibility(View.GONE);
        } else {
            holder.diLayout.setVisibility(View.VISIBLE);
        }
        // A discount of 0 or 10 hides the pay-discount bar; any other value is passed through
        // subZeroAndDot and shown between 买单立享 and 折.
        if (bean.discount == 0 || bean.discount == 10) {
            holder.buyLayout.setVisibility(View.GONE);
        } else {
            holder.buyLayout.setVisibility(View.VISIBLE);

            holder.buyView.setText("买单立享" + StringUtils.subZeroAndDot(bean.discount+"")+"折");
        }

        if (!TextUtils.isEmpty(bean.cobom)) {
            holder.tuanLayout.setVisibility(View.VISIBLE);
            holder.tuanView.setText(bean.cobom);
        } else {
            holder.tuanLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.voucher)) {
            holder.quanLayout.setVisibility(View.VISIBLE);
            holder.quanView.setText(bean.voucher);
        } else {
            holder.quanLayout.setVisibility(View.GONE);
        }
        // The divider hides only when all four blocks above are hidden, so this condition has to
        // track any change to the discount, group deal, voucher or is_integral checks.
        if ((bean.discount == 0 || bean.discount == 10) && TextUtils.isEmpty(bean.cobom) && TextUtils.isEmpty(bean.voucher) && bean.is_integral==0) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        holder.distanceView.setText(bean.getD());
        // Each bind sets a new listener, replacing the one from the row's previous item, and the
        // shop_id travels under the intent_type extra.
        holder.shopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BusinessActivity.class);
                intent.putExtra("intent_type", bean.shop_id);
                context.startActivity(intent);
            }
        });
        //处理已消费
        if(PreferenceHelper.getInstance().getBoolean("sold_flag", false)){
            // Read from the preference store on every bind, defaulting to false; INVISIBLE rather
            // than GONE keeps the block's space, so row height does not change with the flag.
            holder.soldLayout.setVisibility(View.VISIBLE);
        }else{
            holder.soldLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Field initializers run after the RecyclerHolder constructor returns, so itemView is already
     * inflated when these lookups execute.
     */
    public class FindHolder extends RecyclerHolder {

        RelativeLayout soldLayout = (RelativeLayout) itemView.findViewById(R.id.rl_sold);
        LinearLayout shopLayout = (LinearLayout) itemView.findViewById(R.id.rl_shop);
        RoundImageView shopImage = (RoundImageView) itemView.findViewById(R.id.iv_image);
        TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
        RatingBar ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        TextView avgView = (TextView) itemView.findViewById(R.id.tv_avg);
        TextView titleView = (TextView) itemView.findViewById(R.id.tv_title);
        TextView distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
        TextView saleNumView = (TextView) itemView.findViewById(R.id.tv_saleNum);
        View lineView = itemView.findViewById(R.id.v_line);
        TextView tuanView = (TextView) itemView.findViewById(R.id.tv_tuan);
        TextView buyView = (TextView) itemView.findViewById(R.id.tv_buy);
        TextView quanView = (TextView) itemView.findViewById(R.id.tv_quan);
        LinearLayout buyLayout = (LinearLayout) itemView.findViewById(R.id.ll_buy);
        LinearLayout tuanLayout = (LinearLayout) itemView.findViewById(R.id.ll_tuan);
        LinearLayout quanLayout = (LinearLayout) itemView.findViewById(R.id.ll_quan);

        ImageView showImage;
        LinearLayout diLayout;

        /**
         * showImage and diLayout are looked up here in the constructor body, which runs after the
         * field initializers above and uses the same itemView.
         */
        public FindHolder(Context context, int createViewByResId) {
            super(context, createViewByResId);
            showImage = (ImageView) itemView.findViewById(R.id.img_show_di);
            diLayout = (LinearLayout) itemView.findViewById(R.id.ll_di);
        }
    }
}
