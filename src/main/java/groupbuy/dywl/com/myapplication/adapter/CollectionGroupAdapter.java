/*
 * Binds saved group-buy deals into a list on the project's RecyclerAdapter, showing title, intro,
 * market price, deal price and photo for each item. It uses the same CollectionBean.ListBean and
 * the same delete-mode rule as the shop collection list. isDetel shows the selection icon and
 * isClick picks its checked image. The holder looks views up by ids that read like shop fields, so
 * item_addr carries the market price and item_msg the intro.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.CollectionBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

/**
 * <Pre>
 *     团购收藏
 * </Pre>
 */

public class CollectionGroupAdapter extends RecyclerAdapter<CollectionGroupAdapter.CollectionGroupHolder,CollectionBean.ListBean>{

    public CollectionGroupAdapter(Context context, List<CollectionBean.ListBean> data) {
        super(context, data);
    }

    @Override
    public CollectionGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectionGroupHolder(context, R.layout.item_collection_group);
    }

    @Override
    public void onBindViewHolder(CollectionGroupHolder holder, int position) {
        // The position is tagged before the null check, so even a row whose item is null reports
        // its index to the click listeners.
        ViewTagUtils.setPosition(holder.itemView, position);

        CollectionBean.ListBean info = data.get(position);
        // Both delete-icon properties are set on every bind so a recycled row drops the previous
        // item's delete-mode look.
        if (info != null){
            //@显示删除图标判断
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
            // The market price gets the 门市价 label and the deal price a ¥ sign, both formatted by
            // StringUtils.setMoney with argument 1.
            holder.marketPrice.setText("门市价: "+ StringUtils.setMoney(info.price,1) );
            holder.title.setText(info.title);
            holder.intro.setText(info.intro);
            holder.tuanPrice.setText("¥ "+StringUtils.setMoney(info.tuan_price,1));

            //@加载图片
            GlideHelper.loadImageWithDefaultImage(holder.photo,info.photo);
        }

    }

    /**
     * Looks up views in item_collection_group and hooks the adapter's click and long-click
     * listeners, which are read only once, at construction.
     */
    public class CollectionGroupHolder extends RecyclerHolder {

        TextView title,intro,marketPrice,tuanPrice;
        ImageView photo,deleteIcon;

        public CollectionGroupHolder(Context context, int layout) {
            super(context, layout);

            title = (TextView) itemView.findViewById(R.id.item_name);
            intro = (TextView) itemView.findViewById(R.id.item_msg);
            marketPrice = (TextView) itemView.findViewById(R.id.item_addr);
            tuanPrice = (TextView) itemView.findViewById(R.id.item_money);
            photo = (ImageView) itemView.findViewById(R.id.item_image);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_detele);

            ViewTagUtils.setClickListener(itemView, CollectionGroupAdapter.this.getOnClickListener());
            ViewTagUtils.setLongClickListener(itemView, CollectionGroupAdapter.this.getOnLongClickListener());

        }
    }
}
