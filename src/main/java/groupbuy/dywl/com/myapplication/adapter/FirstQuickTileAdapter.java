/*
 * Feeds a grid of shortcut tiles, each with a title and an icon, from a list of tile beans. A
 * tile's icon comes from its local drawable resource id when that id is nonzero, and otherwise
 * from its image url loaded through GlideHelper. Cell views and their holders are reused through
 * the view tag, and getTiles hands callers the backing list itself.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.FirstQuickTileBean;

import java.util.List;

public class FirstQuickTileAdapter extends BaseAdapter {


    private Context context;
    private List<FirstQuickTileBean> tiles;

    public FirstQuickTileAdapter(Context context, List<FirstQuickTileBean> tiles) {
        this.context = context;
        this.tiles = tiles;
    }

    public List<FirstQuickTileBean> getTiles() {
        return tiles;
    }

    @Override
    public int getCount() {
        // size() is called directly, so the tile list must be non-null.
        return tiles.size();
    }

    @Override
    public Object getItem(int position) {
        return tiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TileHolder holder = null;
        if (convertView == null) {
            holder = new TileHolder();
            // Inflated with a null parent, so the root layout parameters from the XML are not
            // applied to the cell.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cate_gridview, null);
            holder.icon = convertView.findViewById(R.id.iv_image);
            holder.nameText = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (TileHolder) convertView.getTag();
        }
        FirstQuickTileBean tile = tiles.get(position);
        holder.nameText.setText(tile.getTitle());
        // A nonzero id wins: a tile with a drawable id shows that resource directly, while an id
        // of 0 falls back to the url.
        if (tile.getImg()!= 0) {
            holder.icon.setImageResource(tile.getImg());
        } else {
            // Both branches make the same GlideHelper call, so a null or empty url is passed to
            // GlideHelper as well.
            if (tiles.get(position).getImg_url() != null && !tiles.get(position).getImg_url().equals("")) {
                GlideHelper.loadImageWithDefaultImage(holder.icon,tiles.get(position).getImg_url());
            }else {
                GlideHelper.loadImageWithDefaultImage(holder.icon,tiles.get(position).getImg_url());
            }
        }
        return convertView;
    }


    class TileHolder {
        ImageView icon;
        TextView nameText;
    }
}
