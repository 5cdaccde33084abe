package groupbuy.dywl.com.myapplication.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;

import java.util.List;

/**
 * ListAdapter for integral mall items; subclasses supply the binding through bindItem.
 */
public abstract class IntegralMallAdapter2<T>  extends BaseAdapter {

    private List<T> items;

    public IntegralMallAdapter2(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable when items are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        IntegralHolder holder;
        // A new row is inflated only when no recycled view is passed; otherwise the holder stored
        // in its tag is reused, so every view here must carry an IntegralHolder tag.
        if(view == null){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_integral_mall, viewGroup,false);
            holder = new IntegralHolder(view);
            view.setTag(holder);
        }else{
            holder = (IntegralHolder) view.getTag();
        }
        // bindItem runs for both new and recycled rows and must reset every field it may have
        // changed.
        bindItem(holder, items, i);

        return view;
    }

    public abstract void bindItem(IntegralHolder holder, List<T> items, int i);

    public class IntegralHolder{

        public ImageView image;
        public TextView name;
        public TextView price;
        public TextView type;
        public LinearLayout quanLayout;
        public TextView discount;
        public TextView describe;


        public IntegralHolder(View itemView) {
            image = (ImageView) itemView.findViewById(R.id.iv_img);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            type = (TextView) itemView.findViewById(R.id.tv_type);
            quanLayout = (LinearLayout) itemView.findViewById(R.id.ll_quan);
            discount = (TextView) itemView.findViewById(R.id.tv_discount);
            describe = (TextView) itemView.findViewById(R.id.tv_describe);
        }

    }
}
