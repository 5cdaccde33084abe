/*
 * Lists group-buy deals in a RecyclerView, showing each deal's photo, title, sold count, price and
 * expiry date, and can cap how many rows appear. getItemCount reads displayMode, and
 * setDisplayMode changes the mode and then refreshes every row. onCreateViewHolder and
 * onBindViewHolder forward to createHolder and bindTuan, which casts data entries to deal beans.
 * Rows carry their position as a tag and use the adapter's click listener, which each holder
 * registers once at creation.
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

public class TuanAdapter extends RecyclerAdapter {
    /**
     * Starts at 0, so a new adapter shows at most two rows until mode 1 is set.
     */
    private int displayMode;

    public TuanAdapter(Context context, List list) {
        super(context, list);
    }


    public TuanHolder createHolder(ViewGroup parent, int viewType) {
        return new TuanHolder(context, R.layout.item_business_list);
    }


    public void bindTuan(TuanHolder holder, int position) {
        ViewTagUtils.setPositionTag(holder.itemView, position);
        BusinessBean.ListBean.Tuan1Bean item = (BusinessBean.ListBean.Tuan1Bean) data.get(position);
        // A null entry leaves the row's previous image and texts in place.
        if (item != null) {
            GlideHelper.loadImageWithDefaultImage(holder.image, item.photo, R.mipmap.img_guesslike_loading, R.mipmap.img_guesslike_loading);
            holder.nameText.setText(item.title);
            holder.soldText.setText("已售" + item.sold_num);
            holder.priceText.setText("¥" + StringUtils.setMoney(item.tuan_price, 1));
            // The expiry label is built from end_date through StringUtils.getDaToString.
            holder.timeText.setText("有效期至：" + StringUtils.getDaToString(item.end_date));
        }
    }


    public class TuanHolder extends RecyclerHolder {
        ImageView image;
        TextView nameText, priceText, timeText, soldText;

        public TuanHolder(Context context, int layoutId) {
            super(context, layoutId);
            image = itemView.findViewById(R.id.item_image);
            nameText = findViewById(R.id.item_name);
            priceText = findViewById(R.id.item_money);
            timeText = findViewById(R.id.item_time);
            soldText = findViewById(R.id.item_num);
            ViewTagUtils.setClickListener(itemView, TuanAdapter.this.getOnClickListener(), 256);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTuan((TuanHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        // A full refresh is needed because switching modes changes the item count, not just the
        // content of rows.
        notifyDataSetChanged();
    }

    // Mode 1 shows every item; otherwise at most two are shown
    @Override
    public int getItemCount() {
        int size = 0;
        // data is read without a null check; an empty list returns 0 before the mode is consulted.
        if (data.size() == 0) {
            return 0;
        }
        if (displayMode == 1) {
            size = data.size();
        } else {
            // In capped mode, 5 entries give 2 rows, while 1 entry gives 1 row.
            if (data.size() > 2) {
                size = 2;
            } else {
                size = data.size();
            }
        }
        return size;
    }
}
