/*
 * Binds a user's saved shops into a recycler list built on the project's RecyclerAdapter, which
 * supplies the context, the data list and the click listeners. Each row shows name, address,
 * average price per person, review count, a star rating and a logo, plus a selection icon used in
 * delete mode. That icon's visibility and image come from each item's isDetel and isClick flags,
 * so changing those flags and rebinding is what switches delete mode or a selection on screen.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.CollectionBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;
import java.util.Locale;

/**
 * Description:收藏的Adapter
 */

public class CollectionAdapter extends RecyclerAdapter<CollectionAdapter.CollectionHolder,CollectionBean.ListBean> {

    public CollectionAdapter(Context context, List<CollectionBean.ListBean> data) {
        super(context, data);
    }

    @Override
    public CollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses item_collection; viewType is ignored because all rows look alike.
        return new CollectionHolder(context, R.layout.item_collection);
    }

    @Override
    public void onBindViewHolder(CollectionHolder holder, int position) {

        // isDetel decides whether the selection icon is visible at all, while isClick picks its
        // checked or unchecked image; both are set on every bind so a recycled holder never keeps
        // another item's state.
        CollectionBean.ListBean info = data.get(position);

        //显示删除图标判断
        if (!info.isDetel){
            holder.deleteIcon.setVisibility(View.GONE);
        }else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }
        //@更改选择状态图片
        if (info.isClick){
            holder.deleteIcon.setImageResource(R.mipmap.dete);
        }else {
            holder.deleteIcon.setImageResource(R.mipmap.undete);
        }
        //其他
        holder.addrText.setText(info.addr);
        holder.nameText.setText(info.shop_name);

        // The price line is hidden when average_price is empty or StringUtils.tryParseDouble gives
        // zero, so "0" hides it; otherwise it shows ¥, the amount passed through
        // StringUtils.setMoney with argument 1, and the per-person suffix.
        if (TextUtils.isEmpty(info.average_price) || StringUtils.tryParseDouble(info.average_price) == 0){
            holder.perCapitaText.setVisibility(View.GONE);
        }else {
            holder.perCapitaText.setVisibility(View.VISIBLE);
            holder.perCapitaText.setText("¥" +StringUtils.setMoney(info.average_price,1) + "/人");
        }

        holder.assessText.setText(info.score_num +"人评价");

        // The score is formatted to one decimal and parsed back, so the stars snap to tenths; the
        // US locale's decimal separator is used so the value always parses.
        holder.ratingBar.setRating(Float.parseFloat(String.format(Locale.US, "%1$.1f", info.score)));

        // Tags the row view with its position for the shared click and long-click listeners
        // attached in CollectionHolder.
        ViewTagUtils.setPosition(holder.itemView, position);

        // The same img_guesslike_loading image is passed for both default-image arguments while
        // the logo loads.
        GlideHelper.loadImageWithDefaultImage(holder.image, info.logo, R.mipmap.img_guesslike_loading,
                R.mipmap.img_guesslike_loading);

    }

    public class CollectionHolder extends RecyclerHolder {

        TextView nameText, msgText,addrText,perCapitaText,assessText;
        ImageView image, deleteIcon;
        RatingBar ratingBar;

        public CollectionHolder(Context context, int layout) {
            super(context, layout);

            nameText = (TextView) itemView.findViewById(R.id.item_name);
            msgText = (TextView) itemView.findViewById(R.id.item_msg);
            addrText = (TextView) itemView.findViewById(R.id.item_addr);
            perCapitaText = (TextView) itemView.findViewById(R.id.item_perCapita);
            assessText = (TextView) itemView.findViewById(R.id.tv_asses);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_detele);

            // The adapter's listeners are read once here, when the holder is built, so they must
            // already be set on the adapter before rows are created.
            ViewTagUtils.setClickListener(itemView, CollectionAdapter.this.getOnClickListener());
            ViewTagUtils.setLongClickListener(itemView, CollectionAdapter.this.getOnLongClickListener());
        }
    }
}
