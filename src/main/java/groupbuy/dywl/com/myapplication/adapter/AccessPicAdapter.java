/*
 * Supplies a list widget with one image cell per picture bean, loading each cell's image through
 * GlideHelper from the bean's url. Each inflated cell gets a small holder stored as its view tag,
 * so a recycled cell reuses its ImageView reference without a fresh lookup. getCount treats a null
 * list as empty, while getItem and getView index the list directly and so rely on a non-null list.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.AccessDetailsBean;

import java.util.List;

public class AccessPicAdapter extends BaseAdapter {
    private Context context;
    private List<AccessDetailsBean.ListBean.PicBean> pics;

    public AccessPicAdapter(Context context, List<AccessDetailsBean.ListBean.PicBean> pics) {
        this.context = context;
        this.pics = pics;
    }


    @Override
    public int getCount() {
        // A null list reports zero cells, so the widget simply draws nothing for it.
        return pics == null ? 0 : pics.size();

    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicHolder holder = null;
        // Only a fresh cell is inflated and tagged; a recycled cell hands back the holder stored
        // on it earlier.
        if (convertView == null) {
            holder = new PicHolder();
            // Inflated with a null parent, so the root layout parameters from the XML are not
            // applied to the cell.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_business_access, null);
            holder.image = convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (PicHolder) convertView.getTag();
        }
        AccessDetailsBean.ListBean.PicBean tile = pics.get(position);
        // Every bind reloads the image, because a recycled cell may still show the picture of an
        // earlier position.
        GlideHelper.loadImageWithDefaultImage(holder.image, tile.url);

        return convertView;
    }

    class PicHolder {
        ImageView image;
    }
}
