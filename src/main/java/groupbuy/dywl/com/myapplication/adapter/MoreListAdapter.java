/*
 * Sets up a recycler list on the project's RecyclerAdapter whose rows inflate item_more_list, each
 * holding one text view looked up once in MoreListHolder.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

/**
 * Description:列表-更多
 */

public class MoreListAdapter extends RecyclerAdapter<MoreListAdapter.MoreListHolder,Object> {

    private int viewType;

    public MoreListAdapter(Context context, List<Object> data) {
        super(context, data);
    }

    @Override
    public MoreListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout whatever viewType is passed.
        return new MoreListHolder(context, R.layout.item_more_list);
    }

    @Override
    public void onBindViewHolder(MoreListHolder holder, int position) {

    }

    public class MoreListHolder extends RecyclerHolder {

        TextView text;

        public MoreListHolder(Context context, int layout) {
            super(context, layout);

            text = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
