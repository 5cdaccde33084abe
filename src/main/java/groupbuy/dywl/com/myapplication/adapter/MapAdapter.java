/*
 * Lists map choices, each an icon resource and a name from MapInfoBean, in a RecyclerView and
 * reports taps through an OnMapItemClickListener. The list and the listener are both set after
 * construction. Until the list is set the adapter shows no rows, and a tap with no listener only
 * writes a log line.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.MapInfoBean;

import java.util.List;

/*
//地图信息适配器
*/
public class MapAdapter extends RecyclerView.Adapter{
    List<MapInfoBean>  mapInfos;
    public void setMapInfos(List<MapInfoBean> mapInfos) {
        this.mapInfos = mapInfos;
    }
    OnMapItemClickListener listener;
    public interface OnMapItemClickListener{
        void onItemClick(View v,int index);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MapHolder mapHolder=new MapHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.map_item,parent,false));

        return mapHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((MapHolder) holder).iconView.setImageResource(mapInfos.get(position).getResID());
        ((MapHolder) holder).nameView.setText(mapInfos.get(position).getMapName());

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is not reached before setMapInfos
        // supplies data.
        return mapInfos==null?0:mapInfos.size();
    }


    public void setListener(OnMapItemClickListener listener) {
        this.listener = listener;
    }

    class MapHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView nameView;
        public MapHolder(View view) {
            super(view);
            iconView= (ImageView) view.findViewById(R.id.iv);
            nameView= (TextView) view.findViewById(R.id.tv);
            // The click listener is attached once per holder and reads the listener field at tap
            // time, so setListener may be called after holders exist.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener==null){
                        Log.i("map点击监听没注册", "onClick: ");
                    } else {
                        // The index passed on is the holder's current position at tap time, not
                        // the position it was bound with.
                        listener.onItemClick(v,getPosition());
                    }

                }
            });
        }
    }
}
