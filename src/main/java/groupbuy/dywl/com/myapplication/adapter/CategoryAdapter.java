/*
 * Shows ClassListBean.ListBean entries as single-line rows, each displaying its cate_name. The
 * rows use the item_building_selector layout, which is shared with SelectorAdapter. The arrow
 * image in that layout is always hidden in this list. Row taps reach the listener from
 * getOnClickListener() with type code 0x100, and the row position is attached to the view.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.ClassListBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class CategoryAdapter extends RecyclerAdapter<CategoryAdapter.CategoryHolder, ClassListBean.ListBean> {

    public CategoryAdapter(Context context, List<ClassListBean.ListBean> datas) {
        super(context, datas);
    }

    @Override
    public CategoryHolder createHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(context, R.layout.item_building_selector);
    }

    @Override
    public void bindHolder(CategoryHolder holder, int position) {
        // Refreshed on every bind because one holder is reused for different rows.
        ViewTagUtils.setPosition(holder.itemView, position);

        // Hidden on each bind, since this list never uses the arrow that the shared layout
        // provides.
        holder.arrowIcon.setVisibility(View.GONE);

        holder.contentText.setText(data.get(position).cate_name);

        holder.rowLayout.setBackgroundColor(0xE4E4E4);
    }

    class CategoryHolder extends RecyclerHolder {

        RelativeLayout rowLayout;
        ImageView arrowIcon;
        TextView contentText;

        public CategoryHolder(Context context, int layoutId){
            super(context, layoutId);
            rowLayout = itemView.findViewById(R.id.rl);
            arrowIcon = itemView.findViewById(R.id.iv_right);
            contentText = itemView.findViewById(R.id.content);
            ViewTagUtils.setClickListenerWithType(itemView, getOnClickListener(), 0x100);

        }
    }
}
