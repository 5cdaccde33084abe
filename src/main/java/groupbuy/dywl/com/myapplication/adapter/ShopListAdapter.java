/*
 * Shows shop rows in which the whole row and its phone area are separate click targets. Both are
 * wired once per holder to the adapter's shared click listener, using ids 0x100 and 0x101.
 * bindHolder stores the current position on those two views, so each carries the row it belongs to
 * when clicked.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class ShopListAdapter extends RecyclerAdapter {

    /**
     * getItemCount is not overridden, so the row count comes from RecyclerAdapter.
     */
    public ShopListAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShopViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ShopViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ShopViewHolder(context, R.layout.item_sell_list);
    }

    public void bindHolder(ShopViewHolder holder, final int position) {
        // Both tags are set on every bind, because a recycled holder moves to new positions while
        // its listeners, set once in the constructor, stay the same.
        ViewTagUtils.setPositionTag(holder.itemView, position);
        ViewTagUtils.setPositionTag(holder.phoneLayout, position);

    }

    public class ShopViewHolder extends RecyclerHolder {

        TextView shopInfoText = (TextView) itemView.findViewById(R.id.shop_info);

        TextView locationText = (TextView) itemView.findViewById(R.id.location_info);

        TextView addrText = (TextView) itemView.findViewById(R.id.tv_addr);

        /**
         * phoneLayout is found by this field initializer before the constructor body runs, so it
         * exists when its listener is attached below.
         */
        RelativeLayout phoneLayout = (RelativeLayout) itemView.findViewById(R.id.rl_phone);

        public ShopViewHolder(Context context, int layoutId) {
            super(context, layoutId);
            // distinct ids tell item clicks apart from phone clicks
            ViewTagUtils.setClickListenerWithId(itemView, ShopListAdapter.this.getOnClickListener(), 0x100);
            // Shares the same listener object as the row itself; only the id passed here tells a
            // phone-area click apart from a row click.
            ViewTagUtils.setClickListenerWithId(phoneLayout, ShopListAdapter.this.getOnClickListener(), 0x101);
        }
    }
}
