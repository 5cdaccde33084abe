/*
 * Shows BuildingSelectorBean entries as rows with text, a checked style and an optional arrow,
 * using the shared item_building_selector layout. A checked row gets the focus text colour on a
 * light grey background. An unchecked row gets the normal text colour on white. A non-empty num
 * hides the arrow and decides the row width. Row taps reach the listener from getOnClickListener()
 * with type code 0x100, and the position is attached to the view.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.BuildingSelectorBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class SelectorAdapter extends RecyclerAdapter<SelectorAdapter.SelectorHolder, BuildingSelectorBean> {

    public SelectorAdapter(Context context, List<BuildingSelectorBean> datas){
        super(context, datas);
    }

    @Override
    public SelectorHolder createHolder(ViewGroup parent, int viewType) {
        return new SelectorHolder(context, R.layout.item_building_selector);
    }

    @Override
    public void bindHolder(SelectorHolder holder, int position) {
        ViewTagUtils.setPosition(holder.itemView, position);

        holder.contentText.setText(data.get(position).content);
        // Both branches set the colour and the background, so a reused holder never keeps the
        // previous row's checked look.
        if(data.get(position).isChecked){
            holder.contentText.setTextColor(context.getResources().getColor(R.color.theme_focus));
            holder.rowLayout.setBackgroundColor(0xFFE8E8E8);
        }else{
            holder.contentText.setTextColor(context.getResources().getColor(R.color.theme_text));
            holder.rowLayout.setBackgroundColor(0xFFFFFFFF);
        }
        // Rows with a count take the full width; others leave room for the arrow
        RelativeLayout.LayoutParams params;
        if(!TextUtils.isEmpty(data.get(position).num)){
            holder.arrowIcon.setVisibility(View.GONE);
            // Sizes are raw pixels, not dp: every row is 89 px tall, and rows without a count are
            // 540 px wide. For example, num "3" gives a full-width row with no arrow, while a null
            // or empty num gives a 540 px row with the arrow shown.
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 89);
        }else{
            holder.arrowIcon.setVisibility(View.VISIBLE);
            params = new RelativeLayout.LayoutParams(540, 89);
        }
        // A new params object on each bind replaces the row's existing layout params, including
        // any margins or rules from the layout XML.
        holder.rowLayout.setLayoutParams(params);
    }

    class SelectorHolder extends RecyclerHolder{

        RelativeLayout rowLayout;
        ImageView arrowIcon;
        TextView contentText;

        public SelectorHolder(Context context, int layoutId){
            super(context, layoutId);
            arrowIcon = itemView.findViewById(R.id.iv_right);
            contentText = itemView.findViewById(R.id.content);
            rowLayout = itemView.findViewById(R.id.rl);
            ViewTagUtils.setClickListenerWithType(itemView, getOnClickListener(), 0x100);
        }
    }

}
