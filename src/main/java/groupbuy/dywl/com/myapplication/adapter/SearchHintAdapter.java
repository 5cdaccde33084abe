/*
 * Shows search-history suggestions as single-line rows of shop names. The typed RecyclerAdapter
 * base makes data a list of SearchHistoryBean.ListBean, so bindHolder reads shop_name without a
 * cast.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.SearchHistoryBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class SearchHintAdapter extends RecyclerAdapter<RecyclerView.ViewHolder, SearchHistoryBean.ListBean> {

    public SearchHintAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SearchHintHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newHolder(parent, viewType);
    }

    public SearchHintHolder newHolder(ViewGroup parent, int viewType) {
        return new SearchHintHolder(context, R.layout.item_search_hint);
    }


    public void bindHolder(SearchHintHolder holder, int position) {
        // The position is stored twice: through ViewTagUtils on the row, where the shared click
        // listener can read it, and as a plain boxed Integer tag on the label.
        ViewTagUtils.setPositionTag(holder.itemView, position);
        holder.label.setTag(position);
        // Each entry must be non-null, since shop_name is read from it directly.
        holder.label.setText(data.get(position).shop_name);

    }

    public class SearchHintHolder extends RecyclerHolder {

        TextView label = (TextView) itemView.findViewById(R.id.list_item);

        public SearchHintHolder(Context context, int viewType) {
            super(context, viewType);
            // The listener is attached once, when the holder is created. Taps anywhere on the row
            // go to the adapter's shared listener.
            ViewTagUtils.setClickListener(itemView, SearchHintAdapter.this.getOnClickListener());
        }

    }

}
