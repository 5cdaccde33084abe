/*
 * Renders sections of treasures in a RecyclerView. Each item_treasure row shows a section title
 * above a NoScrollListview of that section's entries. Each bind builds a new TreasureListAdapter
 * from the section's list, so the nested list always shows the current section even on a recycled
 * row.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.TreasureBean;
import groupbuy.dywl.com.myapplication.ui.controls.NoScrollListview;

import java.util.List;

public class TreasureSectionAdapter extends RecyclerView.Adapter {

    List<TreasureBean> sections;

    public TreasureSectionAdapter(List<TreasureBean> sections) {
        this.sections = sections;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TreasureSectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_treasure, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TreasureSectionViewHolder) holder).title.setText(sections.get(position).getTitle());
        ((TreasureSectionViewHolder) holder).list.setAdapter(new TreasureListAdapter(sections.get(position).getList()));
    }

    @Override
    public int getItemCount() {
        // The sections list must not be null, since its size is read directly.
        return sections.size();
    }


    class TreasureSectionViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        NoScrollListview list;

        public TreasureSectionViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            list = (NoScrollListview) itemView.findViewById(R.id.list);
        }
    }


}
