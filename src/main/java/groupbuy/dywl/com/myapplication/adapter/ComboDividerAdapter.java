/*
 * Adapts the same combo list to a ListView: type 0 rows show a title, other rows show count, name
 * and price of one item. Each item row has a divider line, which is hidden only on the final
 * position of the whole list.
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

public class ComboDividerAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Held by reference from the constructor and read at each call.
     */
    List<ComboBean> combos;


    public ComboDividerAdapter(Context context, List<ComboBean> data) {
        mContext = context;
        combos = data;
    }


    @Override
    public int getItemViewType(int position) {
        // Each type must be 0 or 1 to stay within the two view types that ListView is told about.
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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (combos.get(position).getType() == 0) {//为0时，表示第一行标题
            convertView = LayoutInflater.from(mContext).inflate(R.layout.combo_recycler_text_item, parent, false);
            // findViewById infers the TextView type, so no cast is needed here.
            TextView title = convertView.findViewById(R.id.combo_title);
            title.setText(combos.get(position).getTitle());//第一行套餐内容文字
        } else {//否则表示套餐商品
            convertView = LayoutInflater.from(mContext).inflate(R.layout.combo_recycler_item, parent, false);
            TextView count = convertView.findViewById(R.id.goods_count);//数量
            TextView name = convertView.findViewById(R.id.goods_name);//名称
            TextView price = convertView.findViewById(R.id.goods_price);//价格
            View view = convertView.findViewById(R.id.v_line);

            // The check uses the full list size, so the divider disappears only when the final
            // entry is an item row. For example, with three entries the row at position 2 hides
            // it. Both branches set visibility explicitly.
            if (position == combos.size() - 1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            count.setText(combos.get(position).getCount() + combos.get(position).getUnit());//数量
            name.setText(combos.get(position).getName());//名字
            // The amount goes through setMoney with argument 1 and is prefixed with the ¥ sign.
            price.setText("\u00A5" + StringUtils.setMoney(combos.get(position).getPrice(), 1));//价格
        }
        return convertView;
    }

}
