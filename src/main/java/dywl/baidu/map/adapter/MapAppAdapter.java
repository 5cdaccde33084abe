package dywl.baidu.map.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import dywl.baidu.map.bean.RouteSummaryBean;
import groupbuy.dywl.com.myapplication.R;

/**
 * List of the map apps a route can be opened in: logo and name per row. A tap reports the row's
 * position to the listener.
 */
public class MapAppAdapter extends RecyclerView.Adapter<MapAppAdapter.MapAppHolder> {
    /**
     * Null until setData; getItemCount then reports 0 rows.
     */
    private List<RouteSummaryBean> mapApps;
    private OnItemClickListener2 listener;

    public interface OnItemClickListener2 {
        void onItemClick(View v, int position);
    }

    public void setData(List<RouteSummaryBean> mapApps) {
        // The list is kept, not copied; later changes show only after another setData.
        this.mapApps = mapApps;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public MapAppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same row as the app's own map list (MapAdapter): logo "iv" and name "tv".
        return new MapAppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.map_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MapAppHolder holder, int position) {
        // The bean's priority holds the logo's resource id.
        holder.iconView.setImageResource(mapApps.get(position).getPriority());
        holder.nameView.setText(mapApps.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return mapApps == null ? 0 : mapApps.size();
    }

    class MapAppHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        MapAppHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv);
            nameView = (TextView) view.findViewById(R.id.tv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after the rows were bound still
                    // applies. With none set, taps are ignored.
                    if (listener != null) {
                        // The position is looked up at tap time, so it follows rows that moved
                        // since binding.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
