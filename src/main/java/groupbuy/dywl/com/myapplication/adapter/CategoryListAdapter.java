/*
 * Shows category names as single text rows for a list widget, one row per ClassListBean.ListBean.
 * It inflates item_one only for a new cell and caches the cell's name view in a tag holder.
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

public class CategoryListAdapter extends BaseAdapter {

    private Context context;
    private List<ClassListBean.ListBean> items;

    // 构造方法
    public CategoryListAdapter(Context context, List<ClassListBean.ListBean> items) {
        super();
        this.context = context;
        this.items = items;
    }

    /**
     * The list must be non-null, because size is called without a check. The count is exactly the
     * number of categories given to the constructor, and an empty list gives no rows.
     */
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder;
        if (convertView == null) {
            holder = new CategoryHolder();
            // 将布局文件转化为View对象
            convertView = LayoutInflater.from(context).inflate(R.layout.item_one, null);
            // 初始化组件
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            // 给View添加一个格外的数据
            convertView.setTag(holder);
        } else {
            // A recycled row already carries as its tag the holder set when it was first inflated,
            // so the view lookup is not repeated.
            holder = (CategoryHolder) convertView.getTag();
        }


        ClassListBean.ListBean item = items.get(position);
        holder.nameView.setText(item.cate_name);

        return convertView;
    }

    class CategoryHolder {
        TextView nameView;
    }
}
