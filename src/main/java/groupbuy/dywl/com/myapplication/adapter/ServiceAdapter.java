/*
 * ListView adapter that shows service entries, each row holding an image, a title, a number and
 * content text from a ServiceBean. getView inflates item_service once per new row and stores the
 * looked-up child views in a ServiceViewHolder set as the row's tag. On recycled rows it fetches
 * that holder back instead, so findViewById runs only when a row is first created.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.ServiceBean;

import java.util.List;

/**
 * 服务列表 适配器
 */
public class ServiceAdapter extends BaseAdapter {

    private Context context;
    private List<ServiceBean> items;

    public ServiceAdapter(Context context, List<ServiceBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position doubles as the id, so an id follows the position rather than the
        // ServiceBean at it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder;
        if (convertView == null) {
            holder = new ServiceViewHolder();
            // Inflated with a null parent, so layout_ attributes on the layout's root are not
            // applied by this call.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service, null);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_num);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.rl_top);
            convertView.setTag(holder);
        } else {
            // Relies on every recycled view coming from this method, since only those carry a
            // ServiceViewHolder tag.
            holder = (ServiceViewHolder) convertView.getTag();
        }
        ServiceBean bean = items.get(position);
        holder.contentText.setText(bean.getContent());
        holder.numText.setText(bean.getNum());
        holder.titleText.setText(bean.getTitle());
        // getImg supplies a drawable resource id rather than a URL or bitmap.
        holder.imageView.setImageResource(bean.getImg());
        // Tags the number view with its row position on every call, because a recycled row may now
        // show another item.
        holder.numText.setTag(position);
        return convertView;
    }

    class ServiceViewHolder {
        TextView numText;
        TextView titleText;
        /**
         * 内容
         */
        TextView contentText;

        RelativeLayout topLayout;

        ImageView imageView;
    }
}
