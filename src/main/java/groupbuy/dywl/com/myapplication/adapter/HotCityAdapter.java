/*
 * Shows up to nine popular cities, reusing the item_last_city row with its location icon always
 * hidden. Names ending in 市 are shown without that final character.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.CityListBean;

import java.util.List;

public class HotCityAdapter extends BaseAdapter {

    private Context context;
    private List<CityListBean.ListBean.HotCityBean> hotCities;

    public HotCityAdapter(Context context, List<CityListBean.ListBean.HotCityBean> hotCities) {
        this.context = context;
        this.hotCities = hotCities;
    }

    @Override
    public int getCount() {
        // Caps the rows at nine: a list of 12 cities gives 9 rows, a list of 4 gives 4.
        return hotCities.size() <= 9 ? hotCities.size() : 9;
    }

    @Override
    public Object getItem(int position) {
        return hotCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HotCityHolder holder;
        if(convertView == null){
            holder = new HotCityHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_last_city, null);
            holder.cityText = (TextView) convertView.findViewById(R.id.tvCity);
            holder.locationIcon = (ImageView) convertView.findViewById(R.id.ivLocation);
            convertView.setTag(holder);
        }else {
            holder = (HotCityHolder) convertView.getTag();
        }

        CityListBean.ListBean.HotCityBean info = hotCities.get(position);
        if(info != null){
            // A null or empty name clears the text so a recycled row does not keep an old city.
            if (!TextUtils.isEmpty(info.name)){
                // Only one trailing 市 is removed: a three-character name ending in 市 shows its
                // first two characters, and any other name passes unchanged.
                String name = info.name.endsWith("市") ? info.name.substring(0, info.name.length() - 1) :info.name;
                holder.cityText.setText(name);
            }else {
                holder.cityText.setText("");
            }
            // The same layout shows the location icon in LastVisitCityAdapter; here it is hidden
            // for every row.
            holder.locationIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    class HotCityHolder {
        TextView cityText;
        ImageView locationIcon;
    }

}
