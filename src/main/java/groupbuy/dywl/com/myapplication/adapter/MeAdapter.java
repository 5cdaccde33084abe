/*
 * Builds the menu rows of the user's personal page, each with an icon, a left title and a right
 * hint taken from a MeBean. Rows are tagged with their position and share the adapter's one click
 * listener, so entries are told apart by index.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.MeBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class MeAdapter extends RecyclerAdapter<MeAdapter.MeHolder,MeBean> {

    public MeAdapter(Context context, List<MeBean> data) {
        super(context, data);
    }

    @Override
    public MeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MeHolder(context, R.layout.item_me);
    }

    @Override
    public void onBindViewHolder(MeHolder holder, int position) {

        MeBean info =  data.get(position);
        if (info != null){

            // img is a drawable resource id set directly, not an address that is loaded.
            holder.icon.setImageResource(info.img);
            holder.title.setText(info.leftText);
            holder.hint.setText(info.rightText);
        }

        // Tagged even when the item is null, so the click listener still receives an index.
        ViewTagUtils.setPosition(holder.itemView, position);
    }

    public class MeHolder extends RecyclerHolder {

        ImageView     icon;
        TextView      title;
        TextView      hint;

        public MeHolder(Context context, int layout) {
            super(context, layout);

            icon = (ImageView) itemView.findViewById(R.id.imageView);
            title = (TextView) itemView.findViewById(R.id.textView);
            hint = (TextView) itemView.findViewById(R.id.hint);

            // Only a click listener is attached; the adapter's long-click listener is not hooked
            // to these rows.
            ViewTagUtils.setClickListener(itemView, MeAdapter.this.getOnClickListener());
        }
    }
}
