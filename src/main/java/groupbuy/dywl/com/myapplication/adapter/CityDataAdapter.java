/*
 * Shows cities sorted by letter in a ListView, each list_item row carrying an optional letter
 * header and the city name. A header is shown on the first row and wherever a row's sort letter
 * differs from the row above, so the list must already be ordered by getSortLetters. Taps on a
 * name go to the OnItemClickListener3 passed in, and getPositionForSection maps a letter to a row
 * index.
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
import groupbuy.dywl.com.myapplication.model.entiy.CityDataEntity;

import java.util.List;

/**
 * 城市选择列表的适配器
 */
public class CityDataAdapter  extends BaseAdapter implements View.OnClickListener, SectionIndexer {
    private Context context;
    private OnItemClickListener3 clickListener;
    private List<CityDataEntity> cities;


    public CityDataAdapter(Context context, OnItemClickListener3 clickListener, List<CityDataEntity> cities) {
        this.context = context;
        this.clickListener = clickListener;
        this.cities = cities;
    }

    public int getCount() {
        return cities.size();
    }

    /**
     * Keeps the given list itself rather than a copy and redraws; later changes to that list show
     * on the next refresh.
     */
    public void updateCities(List<CityDataEntity> list) {
        this.cities = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    public List<CityDataEntity> getCities() {
        return cities;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scratch value reused by every getView call to hold the name being shown.
     */
    private String cityName;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityDataViewHolder holder;
        if (convertView == null) {
            holder = new CityDataViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.list_item, null);
            holder.letterView = (TextView) convertView
                    .findViewById(R.id.tv_catalog);//字母View
            holder.brandView = (TextView)convertView.findViewById(R.id.tv_brand);
            convertView.setTag(holder);
        } else {
            holder = (CityDataViewHolder) convertView.getTag();
        }

        CityDataEntity city = cities.get(position);
        // Example: sort letters A, A, B give headers on rows 0 and 2 only.
        if (position == 0) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(city.getSortLetters());
        } else {
            String lastCatalog = cities.get(position - 1).getSortLetters();
            if (city.getSortLetters().equals(lastCatalog)) {
                holder.letterView.setVisibility(View.GONE);
            } else {
                holder.letterView.setVisibility(View.VISIBLE);
                holder.letterView.setText(city.getSortLetters());
            }
        }
        CityDataEntity cityData = (CityDataEntity) cities.get(position);
        if (cityData != null) {
            if (!TextUtils.isEmpty(cityData.getName())) {
                // Drops one trailing 市, so 北京市 shows as 北京.
                if (cityData.getName().endsWith("市")) {//去除“市”字
                    this.cityName = cityData.getName().substring(0,
                            cityData.getName().length() - 1);
                } else {
                    this.cityName = cityData.getName();
                }
            }
            holder.brandView.setText(cityName);//传入的name
        }

        // The row position travels in the tag, since onClick passes only the view and a fixed 1 to
        // the listener.
        holder.brandView.setTag(Integer.valueOf(position));
        holder.brandView.setOnClickListener(this);
        return convertView;
    }

    final static class CityDataViewHolder {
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

    /**
     * Returns no sections and puts every position in section 0; only getPositionForSection does
     * real work.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * '!' maps to 0. Any other section is compared with the upper-cased first character of each
     * row's sort letters, and the first match at index i returns i + 1. No match returns -1.
     */
    @Override
    public int getPositionForSection(int section) {
        switch (section) {
            case '!':
                return 0;
            default:
                for (int i = 0; i < this.getCount(); i++)
                    if (cities.get(i).getSortLetters().toUpperCase().charAt(0) == section)
                        return i + 1;
                return -1;
        }
    }



}
