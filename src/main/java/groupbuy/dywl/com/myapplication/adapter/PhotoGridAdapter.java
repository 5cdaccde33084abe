/*
 * Shows picked photo paths in a grid followed by an upload cell, on the project's RecyclerAdapter.
 * Each cell's image and delete icon are tagged with the cell's position. Both report taps to the
 * adapter's one click listener but carry different codes, so the listener can tell which view was
 * tapped.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.ArrayList;

/**
 * <Pre>
 *     图片列表的适配器
 * </Pre>
 */

public class PhotoGridAdapter extends RecyclerAdapter<PhotoGridAdapter.PhotoHolder,String>{

    public PhotoGridAdapter(Context context, ArrayList<String> data) {
        super(context, data);
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(context, R.layout.item_grid_photo);
    }

    @Override
    public int getItemCount() {
        // Up to 5 photos the grid adds an upload cell, so 5 photos give 6 cells; above 5 every
        // photo shows and the upload cell is gone.
        return data.size() <= 5?
                data.size() + 1 : data.size();
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        // Both views get the position because taps are registered on the views themselves, not on
        // the row.
        ViewTagUtils.setPosition(holder.image, position);
        ViewTagUtils.setPosition(holder.deleteIcon, position);
        // The cell at index data.size() is the upload cell, with no delete icon and the
        // update_photo resource instead of a path; with 6 or more photos no index reaches
        // data.size(), so it never appears.
        if(position == data.size()){
            holder.deleteIcon.setVisibility(View.GONE);
            Glide.with(context).load(R.mipmap.update_photo).into(holder.image);
        }else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            // Glide loads each entry of data directly as the image source.
            Glide.with(context).load(data.get(position)).into(holder.image);
        }

    }

    public class PhotoHolder extends RecyclerHolder {

        ImageView image, deleteIcon;

        public PhotoHolder(Context context, int layout) {
            super(context, layout);
            image = (ImageView) itemView.findViewById(R.id.image);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_detele);

            // The image and delete icon register the same adapter listener, read once here, with
            // codes 256 and 257 respectively.
            ViewTagUtils.setSignedClickListener(image, PhotoGridAdapter.this.getOnClickListener(), 256);
            ViewTagUtils.setSignedClickListener(deleteIcon, PhotoGridAdapter.this.getOnClickListener(), 257);
        }


    }



}
