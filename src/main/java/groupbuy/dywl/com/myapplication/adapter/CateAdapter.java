/*
 * Shows category names in a RecyclerView as a single-choice list, with the selected name drawn in
 * red and every other name in black. Tapping a row records its position as the selection, redraws
 * all rows with notifyDataSetChanged, and then reports the tap to the CategoryClickListener. That
 * listener is called without a null check, so it has to be set before the first tap. The first row
 * starts out selected.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;

import java.util.List;

public class CateAdapter extends RecyclerView.Adapter {


    List<String> items;

    public CateAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cate_item, parent, false);
        return new CateHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((CateHolder) holder).nameText.setText(items.get(position));
        // Both colors are set explicitly, because a recycled holder may still carry red from a row
        // that was selected earlier.
        if(selectedPosition==position){
            ((CateHolder) holder).nameText.setTextColor(Color.RED);
        }else {
            ((CateHolder) holder).nameText.setTextColor(Color.BLACK);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time; the full refresh that follows rebinds
                // every row, which also renews these captured positions.
                selectedPosition=position;
                notifyDataSetChanged();
                listener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Index of the highlighted row; its starting value of 0 marks the first category before any
     * tap.
     */
    int selectedPosition=0;
    private CategoryClickListener listener;

    public void setItemClickListener(CategoryClickListener listener) {
        this.listener = listener;
    }


    public interface CategoryClickListener {
        void onItemClick(View view, int position);
    }


    class CateHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public CateHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv);
        }
    }
}
