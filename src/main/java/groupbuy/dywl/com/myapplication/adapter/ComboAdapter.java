/*
 * Feeds a ListView from a combo list that the caller owns, drawing a row of type 0 as a title line
 * and any other row as a goods line with count, name and price. Every method reads the list at
 * call time, so its current size and contents decide what appears when the view next refreshes.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.ComboBean;

import java.util.List;

public class ComboAdapter extends BaseAdapter {
    Context mContext;
    /**
     * The caller's own list is kept, so changes to it show up once the owning view refreshes.
     */
    List<ComboBean> combos;


    public ComboAdapter(Context context, List<ComboBean> data) {
        mContext = context;
        combos = data;
    }


    @Override
    public int getItemViewType(int position) {
        return combos.get(position).getType();
    }

    @Override
    public int getCount() {
        return combos.size();
    }

    @Override
    public Object getItem(int position) {
        return combos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (combos.get(position).getType() == 0) {//为0时，表示第一行标题
            // A new row is inflated on each call, and the passed-in convertView is replaced rather
            // than reused; false keeps the row unattached while the parent supplies layout
            // parameters.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.combo_recycler_text_item, parent, false);
            TextView title = (TextView) convertView.findViewById(R.id.combo_title);
            title.setText(combos.get(position).getTitle());//第一行套餐内容文字
        } else {//否则表示套餐商品
            convertView = LayoutInflater.from(mContext).inflate(R.layout.combo_recycler_item, parent, false);
            TextView count = (TextView) convertView.findViewById(R.id.goods_count);//数量
            TextView name = (TextView) convertView.findViewById(R.id.goods_name);//名称
            TextView price = (TextView) convertView.findViewById(R.id.goods_price);//价格


            count.setText(combos.get(position).getCount() + combos.get(position).getUnit());//数量
            name.setText(combos.get(position).getName());//名字
            // The amount is formatted by StringUtils.setMoney with argument 1 and prefixed with
            // the ¥ sign.
            price.setText("\u00A5" + StringUtils.setMoney(combos.get(position).getPrice(), 1));//价格
        }
        return convertView;
    }

}
