/*
 * Binds two item types in one raw list, choosing by instanceof for each item, so one card layout
 * serves both shop deals and the user's vouchers. Each CouponHolder attaches the adapter's click
 * listener twice at creation, once for the card and once for its type label, each with its own
 * type code. The bind tags both views with the position. getItemCount depends on displayMode and
 * on the first item's type, so setDisplayMode rebinds the list.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.BusinessBean;
import groupbuy.dywl.com.myapplication.model.bean.CouponBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

/**
 * Coupon cards (item_ticket) for two lists: a shop's voucher deals
 * (BusinessBean.ListBean.Tuan2Bean), of which the shop page shows the first until
 * setDisplayMode(1), and the user's own vouchers (CouponBean.ListBean), always all shown. A tap on
 * a card reports type 257; a tap on its type label ("使用说明" for a voucher) reports 256.
 */
public class CouponAdapter extends RecyclerAdapter {
    /**
     * Type codes passed with the click listener, so one listener can tell a label tap from a card
     * tap.
     */
    private static final int CLICK_LABEL = 256;
    private static final int CLICK_CARD = 257;

    /**
     * Starts at 0, so a list of shop deals begins collapsed to one card.
     */
    private int displayMode;

    public CouponAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponHolder(context, R.layout.item_ticket);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CouponHolder holder = (CouponHolder) viewHolder;
        // Both views are clickable, so each needs the position to map a tap back to its item.
        ViewTagUtils.setPositionTag(holder.itemView, position);
        ViewTagUtils.setPositionTag(holder.typeText, position);
        Object item = data.get(position);
        if (item instanceof BusinessBean.ListBean.Tuan2Bean) {
            BusinessBean.ListBean.Tuan2Bean deal = (BusinessBean.ListBean.Tuan2Bean) item;
            // Deal prices are handed to setMoney as text; the numeric price is turned into a
            // string first.
            holder.faceValueText.setText("¥ " + StringUtils.setMoney(deal.tuan_price, 1));
            holder.valueInfoText.setText(deal.title);
            holder.ticketInfoText.setText("门市价: ¥" + StringUtils.setMoney(deal.price + "", 1));
            // For a deal the label shows the sold count instead of "使用说明", but a tap on it still
            // reports 256.
            holder.typeText.setText("已售" + deal.sold_num);
            holder.timeText.setText("有效期至：" + StringUtils.getDaToString(deal.end_date));
        } else if (item instanceof CouponBean.ListBean) {
            CouponBean.ListBean voucher = (CouponBean.ListBean) item;
            // The numeric value becomes a string for setMoney.
            holder.faceValueText.setText("¥ " + StringUtils.setMoney(voucher.value + "", 0));
            holder.valueInfoText.setText(voucher.condition);
            holder.ticketInfoText.setText(voucher.note);
            holder.typeText.setText("使用说明");
            holder.timeText.setText(StringUtils.getDaToString(voucher.end_time) + "过期");
        }
    }

    /**
     * Mode 1 shows every item; otherwise a list of shop deals shows only its first.
     */
    public void setDisplayMode(int mode) {
        displayMode = mode;
        // The whole list is rebound because the item count changes with the mode.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (data == null || data.isEmpty()) {
            return 0;
        }
        // Only the first item's type is checked. Five deals give 1 in mode 0 and 5 in mode 1; five
        // vouchers give 5 in any mode.
        if (displayMode != 1 && data.get(0) instanceof BusinessBean.ListBean.Tuan2Bean) {
            return 1;
        }
        return data.size();
    }

    public class CouponHolder extends RecyclerHolder {
        TextView faceValueText, valueInfoText, ticketInfoText, typeText, timeText;

        public CouponHolder(Context context, int layoutId) {
            super(context, layoutId);
            faceValueText = (TextView) findViewById(R.id.face_value);
            valueInfoText = (TextView) findViewById(R.id.value_info);
            ticketInfoText = (TextView) findViewById(R.id.ticket_info);
            typeText = (TextView) findViewById(R.id.tv_ticket_type);
            timeText = (TextView) findViewById(R.id.time);
            // Listeners are set once per holder; later binds only change the position tags.
            ViewTagUtils.setTypedClickListener(itemView, CouponAdapter.this.getOnClickListener(), CLICK_CARD);
            ViewTagUtils.setTypedClickListener(typeText, CouponAdapter.this.getOnClickListener(), CLICK_LABEL);
        }
    }
}
