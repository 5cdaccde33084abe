/*
 * Feeds an AdapterView with task user entries, one item_taskprogress row per user, showing a
 * masked phone number and a registration date. getView inflates a row only when no recycled view
 * is given and stores the looked-up child views in a holder tag, so later binds skip the
 * findViewById calls.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.TaskProgressBean;

import java.util.List;

public class TaskProgressAdapter extends BaseAdapter {
    private Context context;
    private List<TaskProgressBean.ListBean.TaskUserBean> users;

    public TaskProgressAdapter(Context context, List<TaskProgressBean.ListBean.TaskUserBean> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null user list gives an empty adapter. getItem, however, still reads the list
        // directly.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskProgressViewHolder holder;
        if (convertView == null) {
            holder = new TaskProgressViewHolder();
            // The row is inflated with a null parent, so layout parameters from the row's root
            // element are not applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_taskprogress, null);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.type = (ImageView) convertView.findViewById(R.id.iv_type);
            convertView.setTag(holder);
        } else {
            holder = (TaskProgressViewHolder) convertView.getTag();
        }
        TaskProgressBean.ListBean.TaskUserBean bean = users.get(position);
        // A null entry leaves the recycled row's previous phone and time text in place.
        if (bean != null) {
            // The phone is passed through StringUtils.hindPhone before display, and register_time
            // is converted by StringUtils.getDateToString.
            holder.phone.setText(StringUtils.hindPhone(bean.phone));
            holder.time.setText(StringUtils.getDateToString(bean.register_time));
        }
        return convertView;
    }


    class TaskProgressViewHolder {
        TextView phone, time;
        ImageView type;
    }
}
