/*
 * Shows at most the top ten entries of a share ranking, each as a numbered nickname with its
 * number value beside it. getItemCount caps the count at 10, so bindHolder never sees a position
 * beyond 9 even when the data list is longer.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.ShareListBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class RankAdapter extends RecyclerAdapter {


    public RankAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RankViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RankViewHolder createHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(context, R.layout.item_share_list2);
    }

    @Override
    public int getItemCount() {
        // E.g. 25 entries show 10 rows, while 3 entries show 3 rows.
        if (data.size() > 10) {
            return 10;
        } else {
            return data.size();
        }
    }

    public void bindHolder(RankViewHolder holder, int position) {
        ShareListBean.ListBean bean = (ShareListBean.ListBean) data.get(position);
        // A null entry leaves the recycled row showing whatever it was last bound with.
        if (bean != null) {
            // Rank is one-based: position 0 shows "1." before the nickname and position 9 shows
            // "10.".
            holder.nameText.setText((position + 1) + "." + bean.nickname);
            holder.unitPriceText.setText(bean.number);
        }
    }

    public class RankViewHolder extends RecyclerHolder {
        TextView unitPriceText = (TextView) itemView.findViewById(R.id.tvUnitPrice);
        TextView nameText = (TextView) itemView.findViewById(R.id.tv_name);

        public RankViewHolder(Context context, int layoutId) {
            super(context, layoutId);
        }
    }
}
