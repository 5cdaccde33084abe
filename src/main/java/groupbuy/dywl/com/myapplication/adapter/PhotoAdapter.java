/*
 * Shows a merchant's photos as RecyclerView rows, each a single image loaded from the picture
 * bean's url, with the loading image used as both placeholder and error image. onCreateViewHolder
 * and onBindViewHolder forward to createHolder and bindPhoto, which casts entries of the inherited
 * data list to picture beans. Rows carry their position as a tag and share the adapter's click
 * listener.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.BusinessPhotoBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class PhotoAdapter extends RecyclerAdapter {


    public PhotoAdapter(Context context, List list) {
        super(context, list);
    }


    public PhotoHolder createHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(context, R.layout.item_business_photo);
    }


    public void bindPhoto(PhotoHolder holder, int position) {
        // Refreshed on each bind, since a recycled holder may now stand for a different position.
        ViewTagUtils.setPositionTag(holder.itemView, position);
        BusinessPhotoBean.ListBean.PicsBean item = (BusinessPhotoBean.ListBean.PicsBean) data.get(position);
        // For a null entry no load is started, so the image view keeps whatever it showed before.
        if (item != null) {
            GlideHelper.loadImageWithDefaultImage(holder.image, item.ap_url, R.mipmap.img_guesslike_loading, R.mipmap.img_guesslike_loading);
        }
    }


    public class PhotoHolder extends RecyclerHolder {
        ImageView image;

        public PhotoHolder(Context context, int layoutId) {
            super(context, layoutId);
            image = itemView.findViewById(R.id.imageView);
            // Registered once when the holder is created, so binding never has to attach
            // listeners.
            ViewTagUtils.setClickListener(itemView, PhotoAdapter.this.getOnClickListener());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns PhotoHolder instances.
        bindPhoto((PhotoHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
