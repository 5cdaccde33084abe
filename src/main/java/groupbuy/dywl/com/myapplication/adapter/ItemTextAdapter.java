/*
 * Adapts a caller-owned list of strings to a ListView with one text view per row, reusing row
 * views through a holder kept in each view's tag.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;

import java.util.List;

public class ItemTextAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> items;

    @Override
    public Object getItem(int position) {
        // Delegates to getItemAt, so an out-of-range position throws just as List.get does.
        return getItemAt(position);
    }

    public List<String> getItems() {
        return items;
    }

    public ItemTextAdapter(Context context, List<String> list) {
        mContext = context;
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public String getItemAt(int p) {
        return items.get(p);
    }

    @Override
    public long getItemId(int p) {
        return p;
    }

    @Override
    public View getView(int p, View convertView, ViewGroup container) {
        ItemHolder holder;
        // Only a freshly inflated row looks up its text view. A reused convertView already carries
        // its holder in the tag, which avoids repeated findViewById calls while scrolling.
        if (convertView == null) {
            holder = new ItemHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }


        // Calling toString on a String returns the same string; a null entry throws here.
        holder.nameView.setText(items.get(p).toString());
        return convertView;
    }

    /**
     * Caches the row's single text view between binds.
     */
    class ItemHolder {
        TextView nameView;
    }

}
