/*
 * Supplies image tiles for a horizontal strip of FirstBean.PurchaseBean photos, sizing each image
 * from the screen width so that about three and a third tiles fit across. getView inflates a row
 * once and caches its ImageView in a tag holder. On every call it recomputes the tile size and
 * loads the photo through GlideHelper.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.DensityUtils;
import groupbuy.dywl.com.myapplication.model.bean.FirstBean;

import java.util.List;

public class HorizontalImageAdapter extends BaseAdapter {

    private Context context;
    private List<FirstBean.PurchaseBean> items;
    /**
     * Overwritten on each getView call with the item being bound, so it holds nothing useful
     * between calls.
     */
    private FirstBean.PurchaseBean current;

    private RequestManager glideManager;

    public HorizontalImageAdapter(Context context, List<FirstBean.PurchaseBean> items) {
        this.context = context;
        this.items = items;
        this.glideManager = Glide.with(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero items, so getView is never asked for rows in that case.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        if (convertView == null) {
            holder = new ImageHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_horizontal, null);

            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }


        current = items.get(position);

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        // The screen width is converted to dp, reduced by 30 and divided by 3.33. For example,
        // when px2dp reports 360, defaultValue is (360 - 30) / 3.33, truncated to 99.
        int defaultValue = (int) ((DensityUtils.px2dp(context, width) - 30.0F) / 3.33);

        int w = DensityUtils.dp2px(context, defaultValue);
        // Height is 80 percent of the dp width, truncated: 99 gives 79. Both values are then
        // converted back to pixels.
        int h = DensityUtils.dp2px(context, (int) (defaultValue * 0.8));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        // The size depends only on the screen, but it is recomputed and applied on every call,
        // including for recycled rows.
        holder.imageView.setLayoutParams(params);

        GlideHelper.loadImageWithDefaultImage(holder.imageView, current.getPhoto());

        return convertView;
    }

    class ImageHolder {
        ImageView imageView;
    }
}
