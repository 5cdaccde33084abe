/*
 * Shows the user's recently visited cities, at most three, in item_last_city rows. The first row
 * shows the location icon and the others hide it, so whatever entry the list holds at index 0 gets
 * that mark. getVisitedCities exposes the same list the adapter reads, so changes made through it
 * show after a refresh.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.entiy.LastVisitCityEntity;

import java.util.List;

/**
 * <Pre>
 *     最后一次访问的城市列表Adapter
 * </Pre>
 */

public class LastVisitCityAdapter extends BaseAdapter {

    private Context context;
    private List<LastVisitCityEntity> visitedCities;

    public LastVisitCityAdapter(Context context, List<LastVisitCityEntity> visitedCities) {
        this.context = context;
        this.visitedCities = visitedCities;
    }

    public List<LastVisitCityEntity> getVisitedCities() {
        return visitedCities;
    }

    @Override
    public int getCount() {
        // Shows 0 to 3 rows: an empty list reports no rows, and more than three are cut off.
        return visitedCities.size() <= 3 ?
                visitedCities.size()
                : 3;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below getCount() are requested, so the index always exists in the list.
        return visitedCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LastVisitHolder holder;
        if(convertView == null){
            holder = new LastVisitHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_last_city, null);
            holder.cityText = (TextView) convertView.findViewById(R.id.tvCity);
            holder.locationIcon = (ImageView) convertView.findViewById(R.id.ivLocation);
            convertView.setTag(holder);
        }else {
            holder = (LastVisitHolder) convertView.getTag();
        }

        LastVisitCityEntity info = visitedCities.get(position);
        // Icon visibility is set in both branches so a recycled row never keeps the icon from row
        // 0.
        if(info != null){
            // Names are shown as stored, unlike HotCityAdapter, which trims a trailing 市.
            holder.cityText.setText(info.getName());
            if(position == 0) {
                holder.locationIcon.setVisibility(View.VISIBLE);
            }else {
                holder.locationIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches the name text and location icon so they are looked up only when a row is inflated.
     */
    class LastVisitHolder {
        TextView cityText;
        ImageView locationIcon;
    }

}
