/*
 * Binds system-message rows with an icon, a title, the content, an optional time and a delete
 * marker. Each holder attaches the adapter's shared click and long-click listeners once.
 * bindHolder tags the row with its position before anything else, so the listeners can tell which
 * entry was touched even when that entry is null.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.SystemBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class SystemMessageAdapter extends RecyclerAdapter<SystemMessageAdapter.SystemMessageHolder, SystemBean.ListBean> {

    public SystemMessageAdapter(Context context, List<SystemBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public SystemMessageHolder createHolder(ViewGroup parent, int viewType) {
        return new SystemMessageHolder(context, R.layout.item_system);
    }

    @Override
    public void bindHolder(SystemMessageHolder holder, int position) {
        ViewTagUtils.setPositionTag(holder.itemView, position);
        SystemBean.ListBean listBean = data.get(position);
        if (listBean != null) {
            // isDetel decides whether the delete marker is shown at all, and isClick picks which
            // of two images it displays. Both are set on every bind, so a recycled holder never
            // keeps another row's marker.
            if (!listBean.isDetel) {
                holder.deleteView.setVisibility(View.GONE);
            } else {
                holder.deleteView.setVisibility(View.VISIBLE);
            }
            if (listBean.isClick){
                holder.deleteView.setImageResource(R.mipmap.dete);
            }else {
                holder.deleteView.setImageResource(R.mipmap.undete);
            }
            GlideHelper.loadImageWithDefaultImage(holder.imageView, listBean.icon);
            holder.contentView.setText(listBean.content);
            holder.titleView.setText(listBean.title);
            // time holds a numeric string passed to Long.parseLong, so a non-empty value that is
            // not a whole number throws NumberFormatException during binding. An empty or null
            // time hides the view with INVISIBLE, which keeps its space in the layout, unlike
            // GONE.
            if (!TextUtils.isEmpty(listBean.time)) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(StringUtils.getTimeToString(Long.parseLong(listBean.time)));
            } else {
                holder.timeView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Holds the five views of item_system, looked up once per holder.
     */
    public class SystemMessageHolder extends RecyclerHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
        ImageView imageView;
        ImageView deleteView;

        public SystemMessageHolder(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            imageView = (ImageView) itemView.findViewById(R.id.item_image);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_detele);
            // Listeners are attached once per holder, not per bind. The position is read from the
            // tag set in bindHolder.
            ViewTagUtils.setClickListener(itemView, SystemMessageAdapter.this.getOnClickListener());
            ViewTagUtils.setLongClickListener(itemView, SystemMessageAdapter.this.getOnLongClickListener());

        }
    }


}
