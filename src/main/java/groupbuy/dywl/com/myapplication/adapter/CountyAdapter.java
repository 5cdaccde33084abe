/*
 * Lists the counties of a city for a picker, each row a text cell from item_my_county whose
 * background marks the picked entry. Whatever entity sits at position 0 is labelled as the whole
 * city, and each entity's own click flag chooses the highlighted or plain background. The list
 * holding those flags is the one the caller passed in, also returned by getCounties, so a
 * selection shows after the flags change and the adapter refreshes.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.entiy.CityListEntity;

import java.util.List;

/**
 * Description:县Adapter
 */

public class CountyAdapter extends BaseAdapter {

    private Context context;
    private List<CityListEntity> counties;

    public CountyAdapter(Context context, List<CityListEntity> counties) {
        this.context = context;
        this.counties = counties;
    }

    /**
     * Returns the very list the adapter renders, so changes made through it appear on the next
     * refresh.
     */
    public List<CityListEntity> getCounties() {
        return counties;
    }

    @Override
    public int getCount() {
        return counties.size();
    }

    @Override
    public Object getItem(int position) {
        return counties.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CountyHolder holder;
        if(convertView == null){
            holder = new CountyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_county, null);
            holder.text = (TextView) convertView.findViewById(R.id.tv_county);
            convertView.setTag(holder);
        }else {
            holder = (CountyHolder) convertView.getTag();
        }

        CityListEntity info = counties.get(position);
        // Both text and background are set in every branch, so a recycled row never keeps another
        // county's label or highlight.
        if(info != null){
            if (position == 0){//第一个位置位全城选择
                holder.text.setText("全城");
            }else {
                holder.text.setText(info.getName());
            }
            //判断是否是点击状态
            if (info.getIsCkick() ){
                holder.text.setBackgroundResource(R.drawable.popup_gary_bg);
            }else {
                holder.text.setBackgroundResource(R.drawable.popup_bg);
            }
        }

        return convertView;
    }

    class CountyHolder {
        TextView text;
    }

}
