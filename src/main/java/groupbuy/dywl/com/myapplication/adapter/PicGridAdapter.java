/*
 * Feeds a GridView with picture tiles from a list of PicGridBean, each tile showing a main image,
 * tag text, title and a small tag icon. Tile views are recycled through the convertView and tag
 * holder pattern, so views are looked up by id only when a new tile is inflated.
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
import groupbuy.dywl.com.myapplication.model.bean.PicGridBean;

import java.util.List;

/**
 * @类描述 图片宫格适配器
 */
public class PicGridAdapter extends BaseAdapter{
    /**
     * The list is kept by reference and read directly by getCount and getView, so changes to it
     * appear after notifyDataSetChanged.
     */
    public List<PicGridBean> picList;

    public Context context;

    public PicGridAdapter(Context context, List<PicGridBean> list){
        this.context=context;
        this.picList=list;
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public Object getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicGridHolder holder;
        if(convertView==null){
            holder=new PicGridHolder();
            // Inflated with attachToRoot false, because the GridView attaches the returned view
            // itself.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_picgrid,parent,false);
            holder.image= (ImageView) convertView.findViewById(R.id.iv);
            holder.tagText= (TextView) convertView.findViewById(R.id.tag);
            holder.titleText= (TextView) convertView.findViewById(R.id.title);
            holder.tagImage=(ImageView) convertView.findViewById(R.id.iv_tag);
            convertView.setTag(holder);
        }else{
            holder= (PicGridHolder) convertView.getTag();
        }
        // The main image loads from getPicUrl, with getIvResId passed for both default-image
        // arguments.
        GlideHelper.loadImageWithDefaultImage(holder.image,picList.get(position).getPicUrl(),picList.get(position).getIvResId(),picList.get(position).getIvResId());
        holder.tagText.setText(picList.get(position).getTag());
        holder.titleText.setText(picList.get(position).getTitle());
        // The tag icon is given an empty URL, with getResId passed for both default-image
        // arguments.
        GlideHelper.loadImageWithDefaultImage(holder.tagImage,"",picList.get(position).getResId(),picList.get(position).getResId());
        return convertView;
    }

    /**
     * Caches the four child views of one tile and is stored as that tile's tag.
     */
    class PicGridHolder{
        ImageView image;
        TextView tagText;
        TextView titleText;
        ImageView tagImage;
    }
}
