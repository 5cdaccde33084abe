/*
 * Abstract list adapter for ListView-style widgets that inflates item_integral_mall rows, caches
 * their child views in a ViewHolder, and leaves filling them to a subclass through bindItem.
 * getView either inflates a new row or reuses a recycled one, then calls bindItem with the holder,
 * the full list and the position.
 */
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

public abstract class IntegralMallAdapter2<T>  extends BaseAdapter {

    /**
     * Held by reference and must not be null, since getCount calls size on it.
     */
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
        // The id is just the position, so a row's id changes whenever items are inserted or
        // removed above it.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is passed; otherwise the holder stored
        // in its tag is reused, so every view here must carry a ViewHolder tag.
        if(view == null){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_integral_mall, viewGroup,false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        bindItem(holder, items, i);

        return view;
    }

    /**
     * Receives the whole list plus the index rather than the single item, so implementations read
     * items.get(i) themselves. It runs on every getView call, for fresh and reused rows alike.
     */
    public abstract void bindItem(ViewHolder holder, List<T> items, int i);

    public class ViewHolder{

        public ImageView goodsImage;
        public TextView nameText;
        public TextView integralText;
        public TextView goodsTag;
        public LinearLayout couponLayout;
        public TextView moneyText;
        public TextView limitText;


        /**
         * Looks up the seven child views once per inflated row, so later binds of a reused row
         * skip findViewById.
         */
        public ViewHolder(View itemView) {
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_img);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            integralText = (TextView) itemView.findViewById(R.id.tv_price);
            goodsTag = (TextView) itemView.findViewById(R.id.tv_type);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.ll_quan);
            moneyText = (TextView) itemView.findViewById(R.id.tv_discount);
            limitText = (TextView) itemView.findViewById(R.id.tv_describe);
        }

    }
}
