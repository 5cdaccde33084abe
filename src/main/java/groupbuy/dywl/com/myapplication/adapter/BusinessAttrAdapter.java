/*
 * Feeds a list widget with a shop's attribute entries, one row per entry showing its front_style
 * text and an icon that Glide loads from the entry's icon address. Each row is inflated from
 * item_more_list only when no recycled view is offered. The AttrHolder stored as the view's tag
 * keeps the two looked-up child views, so getView only rebinds them after that.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.BusinessBean;

import java.util.List;

public class BusinessAttrAdapter extends BaseAdapter{

    private final List<BusinessBean.ListBean.ShopBean.AttrBean> attrs ;
    private final Context context;

    public BusinessAttrAdapter(Context context, List< BusinessBean.ListBean.ShopBean.AttrBean> attrs) {
        this.context = context;
        this.attrs = attrs;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget never asks getView or getItem for any
        // position.
        return attrs == null ? 0: attrs.size();
    }

    @Override
    public Object getItem(int position) {
        return attrs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id names a slot in the list rather than a
        // particular attribute.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AttrHolder holder;
        if(convertView == null){
            holder = new AttrHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more_list, null);
            holder.text = (TextView) convertView.findViewById(R.id.tv_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        }else {
            holder = (AttrHolder) convertView.getTag();
        }

        BusinessBean.ListBean.ShopBean.AttrBean attr = attrs.get(position);
        if (attr != null){
            holder.text.setText(attr.front_style);
            //设置图片
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
            // Disk caching is switched off for these icons, so Glide never stores them on disk and
            // fetches them again whenever they are not already held in memory.
            Glide.with(context).setDefaultRequestOptions(options).load(attr.icon).into(holder.icon);
        }

        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated, not on
     * every rebind.
     */
    class AttrHolder{
        TextView text;
        ImageView icon;
    }

}
