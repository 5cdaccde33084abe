/*
 * Drives an image picker grid in which each chosen image address gets a cell with a delete badge.
 * While fewer than maxCount images are chosen, one extra cell at the end shows an add button. Taps
 * are forwarded to the OnImageActionListener, which gets an index for image and delete taps and
 * the adapter itself for the add cell.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.zenrofen.base.adapter.BaseCommonAdapter;
import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;

import java.util.List;

/**
 * <Pre>
 *     多图操作的ImageAdapter
 * </Pre>
 */

public class ImageGridAdapter extends BaseCommonAdapter<String>{

    private OnImageActionListener listener;
    /**
     * Largest number of cells; once data holds this many addresses the add cell is no longer
     * counted.
     */
    private final int maxCount;

    public ImageGridAdapter(@NonNull List<String> data, OnImageActionListener listener, int maxCount) {
        super(data);
        this.listener = listener;
        this.maxCount = maxCount;
    }

    @Override
    protected int layoutResId() {
        return R.layout.item_mutil_image_adapter;
    }

    @Override
    public int getCount() {
        // With maxCount 9: 3 images give 4 cells, the last being add; 9 or more give exactly 9, so
        // addresses past maxCount are not shown.
        return data.size() >= maxCount? maxCount : data.size() + 1;
    }

    @Override
    protected void onBindView(ViewHolder holder, final int position) {
        ImageView image = holder.getView(R.id.image);
        holder.setVisibility(R.id.iv_detele, position < data.size() ? View.VISIBLE : View.GONE);
        // Cells below data.size() are images; the cell at data.size() is the add cell, loaded with
        // an empty address and add_photo as both default images.
        if (position < data.size()) {
            GlideHelper.loadImage(image, data.get(position));
        } else {
            GlideHelper.loadImageWithDefaultImage(image, "", R.mipmap.add_photo, R.mipmap.add_photo);
        }

        // A cell tap sends the image index, or the adapter when it is the add cell; position is
        // the one captured at this bind.
        holder.setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {
            @Override
            public void onClick(View v, int viewSignCode, int tag, int type) {
                if (position < data.size()) {
                    if (listener != null) listener.onImageClicked(position);
                } else {
                    if (listener != null) listener.onAddClicked(ImageGridAdapter.this);
                }
            }
        });
        // The badge only reports the index; nothing in this adapter removes the address from data
        // or refreshes.
        holder.setOnClickListener(R.id.iv_detele, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageRemoved(position);
                }
            }
        });
    }

    public interface OnImageActionListener {
        public void onAddClicked(BaseCommonAdapter adapter);

        public void onImageClicked(int index);

        public void onImageRemoved(int index);
    }


}
