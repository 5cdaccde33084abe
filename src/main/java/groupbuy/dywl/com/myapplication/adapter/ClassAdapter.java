/*
 * Lists categories in an AdapterView, each item_class row showing a title, a network image and an
 * underline image. The selected state comes from ClassBean.isSelect, so changing the selection
 * means updating the beans and refreshing the adapter.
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
import com.bumptech.glide.request.RequestOptions;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.ClassBean;

import java.util.List;

public class ClassAdapter extends BaseAdapter{

    private Context context;
    private List<ClassBean> classes;

    public ClassAdapter(Context context, List<ClassBean> classes) {
        this.context = context;
        this.classes = classes;
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ClassViewHolder holder ;
        if(convertView == null) {
            holder = new ClassViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class,null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.lineView = (ImageView) convertView.findViewById(R.id.v_line);
            convertView.setTag(holder);
        } else {
            holder = (ClassViewHolder) convertView.getTag();
        }

        // Both branches set the text color and the line image, because recycled rows keep whatever
        // the previous item set.
        ClassBean classBean = classes.get(position);
        holder.nameView.setText(classBean.getTitle());
        if(classBean.isSelect()){
            // Selected rows use opaque red text 0xfff74547 with red_line; others use grey
            // 0xff6b6b6b with line_gray.
            holder.nameView.setTextColor(0xfff74547);
            holder.lineView.setImageResource(R.mipmap.red_line);
        } else {
            holder.nameView.setTextColor(0xff6b6b6b);
            holder.lineView.setImageResource(R.mipmap.line_gray);
        }

        // Loads getImg into the image view with Glide; a failed load shows the a1 mipmap instead.
        Glide.with(context)
                .setDefaultRequestOptions(
                        new RequestOptions().error(R.mipmap.a1))
                .load(classBean.getImg()).into(holder.imageView);
        return convertView;
    }

    /**
     * Keeps the three looked-up views in the row's tag so findViewById runs once per inflated row.
     */
    class ClassViewHolder {
        TextView nameView;
        ImageView imageView;
        ImageView lineView;
    }
}
