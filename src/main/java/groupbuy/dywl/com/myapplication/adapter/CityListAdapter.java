/*
 * Shows a letter-grouped city list in a ListView, keyed on getFirst_letter, with the option to
 * hide the letter headers. Rows come from list_item. A header appears on the first row and
 * wherever the first letter changes from the row above, unless hideInitials is set. Only entries
 * whose type is 3 show their name; for others the name view is gone. Name taps go to the
 * OnItemClickListener3.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.OnItemClickListener3;
import groupbuy.dywl.com.myapplication.model.entiy.CityListEntity;

import java.util.List;

/**
 * 城市列表的适配器
 */
public class CityListAdapter  extends BaseAdapter implements View.OnClickListener, SectionIndexer {
    private Context context;
    private OnItemClickListener3 clickListener;
    private List<CityListEntity> cities;
    /**
     * False until updateCities sets it, so the constructor leaves headers shown.
     */
    private boolean hideInitials;//是否隐藏字母标题

    public CityListAdapter(Context context, OnItemClickListener3 clickListener, List<CityListEntity> cities) {
        this.context = context;
        this.clickListener = clickListener;
        this.cities = cities;
    }

    public int getCount() {
        return cities.size();
    }

    /**
     * Sets the header flag before notifying so the redraw uses it; the list is kept by reference.
     */
    public void updateCities(List<CityListEntity> list, boolean hideInitials) {
        this.hideInitials = hideInitials;
        this.cities = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    public List<CityListEntity> getCities() {
        return cities;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String cityName;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityListViewHolder holder;
        if (convertView == null) {
            holder = new CityListViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.list_item, null);
            holder.letterView = (TextView) convertView
                    .findViewById(R.id.tv_catalog);//字母View
            holder.brandView = (TextView)convertView.findViewById(R.id.tv_brand);
            convertView.setTag(holder);
        } else {
            holder = (CityListViewHolder) convertView.getTag();
        }
        CityListEntity city = (CityListEntity) this.cities.get(position);
        if (position == 0) {
            if (hideInitials) {//是否隐藏字母标题
                holder.letterView.setVisibility(View.GONE);
            } else {
                holder.letterView.setVisibility(View.VISIBLE);
            }
            holder.letterView.setText(city.getFirst_letter());
        } else {
            String lastCatalog = ((CityListEntity) this.cities
                    .get(position - 1)).getFirst_letter();
            // A letter equal to the previous row's hides the header whatever hideInitials is; a
            // new letter shows the header only when hideInitials is false.
            if (city.getFirst_letter().equals(lastCatalog)) {
                holder.letterView.setVisibility(View.GONE);
            } else {
                if (hideInitials) {
                    holder.letterView.setVisibility(View.GONE);
                } else {
                    holder.letterView.setVisibility(View.VISIBLE);
                }
                holder.letterView.setText(city.getFirst_letter());
            }
        }

        CityListEntity cityData = (CityListEntity)cities.get(position);
        if (cityData != null) {
            if (!TextUtils.isEmpty(cityData.getName())) {
                // A trailing 市 is removed, so 上海市 becomes 上海.
                if (cityData.getName().endsWith("市")) {
                    this.cityName = cityData.getName().substring(0,
                            cityData.getName().length() - 1);
                } else {
                    this.cityName = cityData.getName();
                }
            }
            // Type 3 rows show the name; other types collapse the name view, so only the header,
            // if shown, remains in the row.
            if(cityData.getType() == 3){
                holder.brandView.setText(cityName);//传入的name
                holder.brandView.setVisibility(View.VISIBLE);
            }else{
                holder.brandView.setVisibility(View.GONE);
            }
        }

        // The position in the tag is what the listener must read, because onClick always passes 1.
        holder.brandView.setTag(Integer.valueOf(position));
        holder.brandView.setOnClickListener(this);
        return convertView;
    }

    static final class CityListViewHolder {
        TextView letterView, brandView;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_brand :
                clickListener.onItemClick2(view, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * '!' gives 0. Other sections return one past the first row whose upper-cased first letter
     * matches, or -1 if none does. E.g. rows A, B, B and section 'B' return 2.
     */
    @Override
    public int getPositionForSection(int section) {
        switch (section) {
            case '!':
                return 0;
            default:
                for (int i = 0; i < this.getCount(); i++)
                    if (this.cities.get(i).getFirst_letter().toUpperCase().charAt(0) == section)
                        return i + 1;
                return -1;
        }
    }
}
