/*
 * Binds the nearby group-buy recommendations for a product, each row showing an image, title,
 * category name, a red price, a sold count and the store price. The data comes in through setItems
 * and a click listener through setOnItemClickListener. Each row view forwards its clicks to that
 * listener along with the row position.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.ProductDetailsBean;

import java.util.List;

public class ProductRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be set through setItems before the RecyclerView asks for a count, since getItemCount
     * reads its size directly.
     */
    List<ProductDetailsBean.ListBean.NearTuanBean> items;
    ItemClickListener listener;

    /**
     * Only swaps the reference; the caller has to notify the adapter afterwards for visible rows
     * to change.
     */
    public void setItems(List<ProductDetailsBean.ListBean.NearTuanBean> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading image serves as both placeholder and error image. The sold count shows 0
        // when sold_num is null, and both prices pass through StringUtils.setMoney with 1.
        GlideHelper.loadImageWithDefaultImage(((RecommendHolder)holder).imageView,items.get(position).photo,R.mipmap.img_guesslike_loading,R.mipmap.img_guesslike_loading);
        ((RecommendHolder)holder).titleText.setText(items.get(position).title);
        ((RecommendHolder)holder).belowTitleText.setText(items.get(position).cate_name);
        ((RecommendHolder)holder).priceText.setText(Html.fromHtml("<font color = '#f74547'>¥" + StringUtils.setMoney(items.get(position).tuan_price, 1) + "</font>"));
        ((RecommendHolder)holder).sellCountText.setText("已售" + (items.get(position).sold_num == null ? "0" : items.get(position).sold_num));
        ((RecommendHolder)holder).shopPriceText.setText("门市价:" + StringUtils.setMoney(items.get(position).price, 1));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each holder registers itself as its row's click listener once, when it is created.
     */
    class RecommendHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView titleText;
        TextView belowTitleText;
        TextView priceText;
        TextView shopPriceText;
        TextView sellCountText;

        public RecommendHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.recommend_image);
            titleText = (TextView) itemView.findViewById(R.id.title);
            belowTitleText = (TextView) itemView.findViewById(R.id.below_title);
            priceText = (TextView) itemView.findViewById(R.id.price);
            shopPriceText = (TextView) itemView.findViewById(R.id.shop_price);
            sellCountText = (TextView) itemView.findViewById(R.id.sell_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps are ignored.
            if (ProductRecommendAdapter.this.listener != null) {
                // getPosition passes the holder's position at the moment of the click, not the
                // position it had at bind time.
                ProductRecommendAdapter.this.listener.onItemClick(view, getPosition());
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the clicked row view and its position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int pos);
    }
}
