/*
 * Binds the cate_name of each category to a row inflated from item_one, reusing rows through a
 * holder stored as the view's tag; it behaves the same as CategoryListAdapter.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.ClassListBean;

import java.util.List;

public class CategoryNameAdapter extends BaseAdapter {

    private Context context;
    private List<ClassListBean.ListBean> items;

    public CategoryNameAdapter(Context context, List<ClassListBean.ListBean> items) {
        super();
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        // Calls size without a null check, so the list given to the constructor must not be null;
        // an empty list yields zero rows.
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryNameHolder holder;
        if (convertView == null) {
            holder = new CategoryNameHolder();
            // 将布局文件转化为View对象
            convertView = LayoutInflater.from(context).inflate(R.layout.item_one, null);
            // 初始化组件
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            // 给View添加一个格外的数据
            convertView.setTag(holder);
        } else {
            holder = (CategoryNameHolder) convertView.getTag();
        }


        // The name is set on every bind, which overwrites whatever text a recycled row last
        // showed.
        ClassListBean.ListBean categoryItem = items.get(position);
        holder.nameView.setText(categoryItem.cate_name);

        return convertView;
    }

    class CategoryNameHolder {
        TextView nameView;
    }
}
