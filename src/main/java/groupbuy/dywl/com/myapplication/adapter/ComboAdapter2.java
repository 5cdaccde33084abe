/*
 * Shows a set meal's contents in a RecyclerView, mixing title rows and goods rows from one
 * ComboBean list. getItemViewType returns each bean's getType. onCreateViewHolder turns 0 into a
 * title holder and any other value into a goods holder, and onBindViewHolder picks the fields to
 * show by holder class.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.ComboBean;

import java.util.List;

/**
 * 套餐内容列表的适配器
 */
public class ComboAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ComboBean> combos;
    Context context;
    LayoutInflater inflater;

    public ComboAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list reference only and does not notify. Set it before the adapter is attached,
     * since getItemCount reads combos.size().
     */
    public void setCombos(List<ComboBean> list) {
        this.combos = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates combo_recycler_text_item; every other type, e.g. 1 or 2, inflates
        // combo_recycler_item.
        return viewType == 0 ? new ComboTitleViewHolder(inflater.inflate(R.layout.combo_recycler_text_item, parent, false)) : new GoodsViewHolder(inflater.inflate(R.layout.combo_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Goods rows show the count with 份 and the price with ¥, e.g. count 2 and price 38 give
        // "2份" and "¥38".
        if (holder instanceof ComboTitleViewHolder) {
            ((ComboTitleViewHolder) holder).titleView.setText(combos.get(position).getTitle());
        } else if (holder instanceof GoodsViewHolder) {
            ((GoodsViewHolder) holder).nameView.setText(combos.get(position).getName());
            ((GoodsViewHolder) holder).countView.setText(combos.get(position).getCount()+"份");
            ((GoodsViewHolder) holder).priceView.setText("¥"+combos.get(position).getPrice());
        }
    }

    @Override
    public int getItemCount() {
        return combos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return combos.get(position).getType();
    }

    /**
     * Looks up the name, count and price views once per inflated goods row.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {

        TextView countView;
        TextView nameView;
        TextView priceView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            countView = (TextView) itemView.findViewById(R.id.goods_count);
            nameView = (TextView) itemView.findViewById(R.id.goods_name);
            priceView = (TextView) itemView.findViewById(R.id.goods_price);
        }
    }

    class ComboTitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public ComboTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.combo_title);
        }
    }
}
