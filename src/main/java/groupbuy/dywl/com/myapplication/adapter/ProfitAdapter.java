/*
 * Lists MeBean rows as a text pair, with leftText in the title view and rightText in the hint
 * view. The adapter's click listener is attached to each row.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.MeBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class ProfitAdapter extends RecyclerAdapter<RecyclerView.ViewHolder, MeBean> {

    public ProfitAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public ProfitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProfitHolder(context, R.layout.item_profit);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfitHolder mHolder = (ProfitHolder) holder;
        // A null entry skips setting the text, so a recycled row keeps the texts from its last
        // position.
        MeBean bean = (MeBean) data.get(position);
        if (bean != null) {
            mHolder.titleText.setText(bean.leftText);
            mHolder.hintText.setText(bean.rightText);
        }
        // The tag is set on every bind, null entries included, because holders move between
        // positions.
        ViewTagUtils.setPositionTag(mHolder.itemView, position);
    }

    public class ProfitHolder extends RecyclerHolder {

        TextView titleText;
        TextView hintText;

        /**
         * Finds both text views once and attaches the adapter's click listener to the row.
         */
        public ProfitHolder(Context context, int layoutId) {
            super(context, layoutId);
            titleText = (TextView) itemView.findViewById(R.id.textView);
            hintText = (TextView) itemView.findViewById(R.id.hint);
            ViewTagUtils.setClickListener(itemView, ProfitAdapter.this.getOnClickListener());
        }
    }

}
