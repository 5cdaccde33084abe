/*
 * Shows a list of plain strings in item_pop_transaction rows, with one text view per row. Holders
 * are created through the RecyclerAdapter base with the shared context, and the base's click
 * listener is wired to each row. Each bind tags the row with its position and sets the string as
 * the time text.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class PopTransactionAdapter extends RecyclerAdapter {

    public PopTransactionAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PopTransactionViewHolder) holder, position);
    }

    public class PopTransactionViewHolder extends RecyclerHolder {

        /**
         * The field initializer runs after the super constructor returns, so itemView is already
         * available when the lookup runs.
         */
        TextView time = (TextView) itemView.findViewById(R.id.tv_time);

        public PopTransactionViewHolder(Context context, int layoutId) {
            super(context, layoutId);
            ViewTagUtils.bindClickListener(itemView, getOnClickListener());
        }
    }

    /**
     * 创建 viewholder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public PopTransactionViewHolder createHolder(ViewGroup parent, int viewType) {
        return new PopTransactionViewHolder(context, R.layout.item_pop_transaction);
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    public void bindHolder(PopTransactionViewHolder holder, int position) {
        // The position tag is refreshed on each bind because a recycled holder can be moved to a
        // different position.
        ViewTagUtils.bindTag(holder.itemView, position);
        // Every data element must be a String; any other type fails at this cast.
        String bean = (String) data.get(position);
        // A null or empty string skips setText, so the row keeps whatever text it was last bound
        // with.
        if (!TextUtils.isEmpty(bean)) {
            holder.time.setText(bean);
        }
    }


}
