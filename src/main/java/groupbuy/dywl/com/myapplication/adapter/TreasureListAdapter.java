/*
 * Shows treasure entries in a ListView using three row layouts, chosen by each entry's type value.
 * getItemViewType returns that type, so the list recycles a row only into a position of the same
 * type and the holder stored in its tag always matches the layout. Every entry's type must
 * therefore be 0, 1 or 2, as getViewTypeCount declares three types.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.TreasureBean;

import java.util.List;

public class TreasureListAdapter extends BaseAdapter {

    List<TreasureBean.Treasure> treasures;

    public TreasureListAdapter(List<TreasureBean.Treasure> treasures) {
        this.treasures = treasures;
    }


    @Override
    public int getItemViewType(int position) {
        // The ListView uses this value to pick which recycled views it may pass back as
        // convertView.
        return treasures.get(position).getType();
    }


    @Override
    public int getViewTypeCount() {
        // Must cover every type value returned by getItemViewType, and those values must lie in
        // the range zero to two.
        return 3;
    }

    @Override
    public int getCount() {
        return treasures.size();
    }

    @Override
    public Object getItem(int position) {
        return treasures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreasureItemViewHolder holder;
        if (convertView == null) {
            if (treasures.get(position).getType() == 0) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_treasure_list_item_first, parent, false);
            } else if (treasures.get(position).getType() == 1) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_treasure_list_item_second, parent, false);

            } else if (treasures.get(position).getType() == 2) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_treasure_list_item_three, parent, false);
            }
            // All three layouts must contain R.id.name and R.id.location, because a single holder
            // shape serves every type.
            holder = new TreasureItemViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.location = (TextView) convertView.findViewById(R.id.location);
            convertView.setTag(holder);
        } else {
            holder = (TreasureItemViewHolder) convertView.getTag();
        }
        holder.name.setText(treasures.get(position).getName());
        holder.location.setText(treasures.get(position).getLocation());
        return convertView;
    }

    class TreasureItemViewHolder {
        TextView name;
        TextView location;
    }


}
