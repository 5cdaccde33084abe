/*
 * Renders search result rows for shops: logo, name, tags, the text from getD(), a rating, a sold
 * count, an average price, and optional group-deal, voucher and pay-discount badges. bindHolder
 * reads one SearchBean.ListBean per position and decides each badge's visibility from that item's
 * fields. Row clicks go to the adapter's shared click listener, which is attached once per holder
 * in SearchViewHolder's constructor. bindHolder then re-tags the row with its current position on
 * every bind.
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
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.PreferenceHelper;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.SearchBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;
import java.util.Locale;

public class SearchResultAdapter extends RecyclerAdapter {
    /**
     * Holds only the item of the most recent bindHolder call; it is overwritten on each bind and
     * is not tied to any particular row.
     */
    private SearchBean.ListBean currentItem;

    public SearchResultAdapter(Context context, List data) {

        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SearchViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SearchViewHolder createHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(context, R.layout.item_search);
    }

    public void bindHolder(SearchViewHolder holder, int position) {
        currentItem = (SearchBean.ListBean) data.get(position);

        GlideHelper.loadImageWithDefaultImage(holder.imageView, currentItem.logo);
        // A global preference, not a per-item field, decides the sold count's visibility; the
        // default false hides it with INVISIBLE, so the row keeps its layout space.
        if (PreferenceHelper.getInstance().getBoolean("sold_flag", false)) {
            holder.soldText.setVisibility(View.VISIBLE);
        } else {
            holder.soldText.setVisibility(View.INVISIBLE);
        }
        // is_integral 0 hides both the di layout and its image; any other value shows both.
        if (currentItem.is_integral == 0) {
            holder.diLayout.setVisibility(View.GONE);
            holder.diImage.setVisibility(View.GONE);
        } else {
            holder.diLayout.setVisibility(View.VISIBLE);
            holder.diImage.setVisibility(View.VISIBLE);
        }
        holder.soldText.setText("已售" + currentItem.sold + "份");
        holder.nameText.setText(currentItem.shop_name);
        holder.msgText.setText(currentItem.tags);
        holder.addrText.setText(currentItem.getD());
        // Formats grade to one decimal in Locale.US so the separator is a dot that parseFloat
        // accepts; e.g. 4.26 becomes "4.3" and a rating of 4.3.
        holder.ratingBar.setRating(Float.parseFloat(String.format(Locale.US, "%1$.1f", currentItem.grade)));
        if (currentItem.tuan != null && currentItem.tuan.size() > 0) {
            // If a voucher is present, its text replaces this title further down the method; with
            // no tuan entries the recycled view keeps its previous text here.
            holder.couponText.setText(currentItem.tuan.get(0).title);
        }
        // The per-person price is hidden only when average_price is non-empty and parses to zero;
        // e.g. "0" hides it, "35.5" shows it between "¥" and "/人", and an empty value still shows
        // the label.
        if (TextUtils.isEmpty(currentItem.average_price) || Float.parseFloat(currentItem.average_price) != 0) {
            holder.scoreText.setVisibility(View.VISIBLE);
            holder.scoreText.setText("¥" + StringUtils.setMoney(currentItem.average_price, 1) + "/人");
        } else {
            holder.scoreText.setVisibility(View.GONE);
        }
        ViewTagUtils.setPositionTag(holder.itemView, position);

        // The divider is hidden only when there is no cobom, no voucher and the discount is empty,
        // 0 or 10. A non-empty discount must parse as a number or this throws.
        if (TextUtils.isEmpty(currentItem.cobom)
                && TextUtils.isEmpty(currentItem.voucher)
                && (TextUtils.isEmpty(currentItem.discount)
                || Float.parseFloat(currentItem.discount) == 0
                || Float.parseFloat(currentItem.discount) == 10)) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The pay-discount badge is hidden when discount parses to 0 or 10 and shown otherwise;
        // e.g. "8.5" shows it, "10" hides it.
        if (TextUtils.isEmpty("" + currentItem.discount)
                || Float.parseFloat(currentItem.discount) == 0
                || Float.parseFloat(currentItem.discount) == 10) {
            holder.buyLayout.setVisibility(View.GONE);
        } else {
            holder.buyLayout.setVisibility(View.VISIBLE);
            holder.buyText.setText("买单立享" + StringUtils.subZeroAndDot(currentItem.discount + "") + "折");
        }

        // The group-deal badge shows the cobom text whenever cobom is non-empty, regardless of the
        // discount badge.
        if (!TextUtils.isEmpty(currentItem.cobom)) {
            holder.tuanLayout.setVisibility(View.VISIBLE);
            holder.tuanText.setText(currentItem.cobom);
        } else {
            holder.tuanLayout.setVisibility(View.GONE);
        }

        // The voucher badge reuses couponText, so a non-empty voucher overrides the tuan title set
        // earlier.
        if (!TextUtils.isEmpty(currentItem.voucher)) {
            holder.quanLayout.setVisibility(View.VISIBLE);
            holder.couponText.setText(currentItem.voucher);
        } else {
            holder.quanLayout.setVisibility(View.GONE);
        }
        ViewTagUtils.setPositionTag(holder.itemView, position);
    }

    public class SearchViewHolder extends RecyclerHolder {

        ImageView diImage = (ImageView) itemView.findViewById(R.id.img_show_di);
        LinearLayout diLayout = (LinearLayout) itemView.findViewById(R.id.ll_di);
        TextView scoreText = (TextView) itemView.findViewById(R.id.item_score);
        TextView soldText = (TextView) itemView.findViewById(R.id.item_sold);
        TextView nameText = (TextView) itemView.findViewById(R.id.item_name);
        TextView msgText = (TextView) itemView.findViewById(R.id.item_msg);
        TextView addrText = (TextView) itemView.findViewById(R.id.item_addr);
        RatingBar ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.item_image);
        TextView tuanText = (TextView) itemView.findViewById(R.id.tv_tuan);
        TextView buyText = (TextView) itemView.findViewById(R.id.tv_buy);
        TextView couponText = (TextView) itemView.findViewById(R.id.tv_coupon);
        LinearLayout buyLayout = (LinearLayout) itemView.findViewById(R.id.ll_buy);
        LinearLayout tuanLayout = (LinearLayout) itemView.findViewById(R.id.ll_tuan);
        LinearLayout quanLayout = (LinearLayout) itemView.findViewById(R.id.ll_quan);
        View divider = itemView.findViewById(R.id.v);

        /**
         * The click listener is attached once per holder here rather than on each bind; bindHolder
         * only updates the position tag.
         */
        public SearchViewHolder(Context context, int layoutId) {
            super(context, layoutId);
            ViewTagUtils.setClickListener(itemView, SearchResultAdapter.this.getOnClickListener());
        }
    }
}
