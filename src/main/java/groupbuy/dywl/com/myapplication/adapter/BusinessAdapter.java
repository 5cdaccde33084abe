/*
 * Binds nearby group-buy deals to RecyclerView rows, showing each deal's photo, title, category,
 * sold count, distance and price. onCreateViewHolder and onBindViewHolder delegate to createHolder
 * and bindBusiness, and bindBusiness reads the deal bean for the position from the inherited data
 * list. Rows are tagged with their position and share the adapter's click listener, which each
 * holder registers once when it is created.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.BusinessBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class BusinessAdapter extends RecyclerAdapter<RecyclerView.ViewHolder, BusinessBean.ListBean.NearTuanBean> {


    public BusinessAdapter(Context context, List list) {
        super(context, list);
    }


    public BusinessHolder createHolder(ViewGroup parent, int viewType) {
        return new BusinessHolder(context, R.layout.item_business);
    }


    public void bindBusiness(BusinessHolder holder, int position) {
        // The position tag is refreshed on each bind, because a holder moves between positions as
        // it is recycled.
        ViewTagUtils.setPositionTag(holder.itemView, position);
        BusinessBean.ListBean.NearTuanBean item = (BusinessBean.ListBean.NearTuanBean) data.get(position);
        // The same loading image serves as both the placeholder and the error image.
        GlideHelper.loadImageWithDefaultImage(holder.image, item.photo, R.mipmap.img_guesslike_loading, R.mipmap.img_guesslike_loading);
        holder.nameText.setText(item.title);
        holder.typeText.setText(item.cate_name);
        // The score view receives the sold count behind a "sold" label, not a rating.
        holder.scoreText.setText("已售" + item.sold_num);
        // The raw distance value d is turned into display text by StringUtils.getDistance.
        holder.distanceText.setText(StringUtils.getDistance(item.d));
        // StringUtils.setMoney formats the price, which is then shown behind a yen sign.
        holder.priceText.setText("¥" + StringUtils.setMoney(item.tuan_price, 1));
    }


    public class BusinessHolder extends RecyclerHolder {
        ImageView image;
        TextView nameText, scoreText, msgText, priceText, addressText, typeText, distanceText;

        public BusinessHolder(Context context, int layoutId) {
            super(context, layoutId);
            image = itemView.findViewById(R.id.item_image);
            nameText = findViewById(R.id.item_name);
            scoreText = findViewById(R.id.item_score);
            msgText = findViewById(R.id.item_msg);
            priceText = findViewById(R.id.item_money);
            addressText = findViewById(R.id.item_addr);
            typeText = findViewById(R.id.item_type);
            distanceText = findViewById(R.id.item_distance);
            // The click listener is attached once per holder, at creation, not on every bind.
            ViewTagUtils.setClickListener(itemView, BusinessAdapter.this.getOnClickListener());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns BusinessHolder instances.
        bindBusiness((BusinessHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
