package groupbuy.dywl.com.myapplication.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.SearchAllCityAreaBean;
import groupbuy.dywl.com.myapplication.ui.controls.TwoColumnListPopup;

import java.util.List;

/**
 * The two columns of the city filter popup: districts of the current city on the left, their
 * sub-areas on the right. The first row is "全城" (empty ids), and callers put a "全部" child in
 * front of each district's children, so either column can pick a whole district.
 */
public class ChildCityAdapter extends TwoColumnListPopup.TwoColumnAdapter {
    private static final String ALL_CHILDREN = "全部";
    private static final String WHOLE_CITY = "全城";

    private final List<SearchAllCityAreaBean.ListBean> cities;
    private final ChildCityListener listener;
    /** Selected row of the first column; it starts on the first row. */
    private int selectedIndex1 = 0;
    /** Highlighted row of the second column, or -1 when none. */
    private int selectedIndex2 = -1;

    /**
     * Told what the user picked: a sub-area, a district as a child of itself, or null for the
     * whole city; onReset when an already selected row is tapped again.
     */
    public interface ChildCityListener {
        void onChildCitySelected(SearchAllCityAreaBean.ChildCityBean childCity);

        void onReset();
    }

    public ChildCityAdapter(List<SearchAllCityAreaBean.ListBean> cities, ChildCityListener listener) {
        this.cities = cities;
        this.listener = listener;
    }

    @Override
    public int column1ItemTemplate() {
        return R.layout.item_popup_two_column01;
    }

    @Override
    public int column2ItemTemplate() {
        return R.layout.item_popup_two_column02;
    }

    @Override
    public int getColumn1ItemCount() {
        return cities.size();
    }

    /**
     * The guard leaves an empty second column, not an exception, when the city list is empty or
     * the selected index is outside it.
     */
    @Override
    public int getColumn2ItemCount() {
        if (selectedIndex1 < 0 || selectedIndex1 >= cities.size()) {
            return 0;
        }
        List<SearchAllCityAreaBean.ChildCityBean> children = cities.get(selectedIndex1).get_child();
        // Null and empty child lists both count as no rows.
        return SystemUtils.isCollectionEmpty(children) ? 0 : children.size();
    }

    /**
     * "全城" is recognised by its name together with an empty city id; a row with that name and a
     * city id is treated as an ordinary district.
     */
    private boolean isWholeCity(SearchAllCityAreaBean.ListBean city) {
        return WHOLE_CITY.equals(city.getName()) && TextUtils.isEmpty(city.getCityID());
    }

    @Override
    public void onBindColumn1ItemViewHolder(TwoColumnListPopup.TwoColumnAdapterHolder holder, final int position) {
        TextView content = (TextView) holder.getView(R.id.content);
        ViewGroup row = (ViewGroup) holder.getView(R.id.rl);
        final SearchAllCityAreaBean.ListBean city = cities.get(position);
        boolean selected = position == selectedIndex1;
        content.setTextColor(ContextCompat.getColor(content.getContext(), selected ? R.color.theme_focus : R.color.theme_text));
        row.setBackgroundColor(ContextCompat.getColor(content.getContext(),
                selected ? R.color.popup_Column1CheckedBackground : R.color.theme_white));
        content.setText(city.getName());
        // The arrow shows only on a district whose children open in the second column.
        holder.getView(R.id.iv_right).setVisibility(SystemUtils.isCollectionEmpty(city.get_child()) ? View.GONE : View.VISIBLE);

        holder.setOnCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A leaf is reported as soon as it is tapped; a district with children waits until
                // a row of the second column is picked.
                boolean leaf = isWholeCity(city) || SystemUtils.isCollectionEmpty(city.get_child());
                if (selectedIndex1 == position) {
                    // Tapping the selected row again only closes, and only for a row without
                    // children; a district's children stay open for choosing.
                    if (leaf && listener != null) listener.onReset();
                    return;
                }
                selectedIndex1 = position;
                // The old highlight indexed the previous district's children, so it is cleared
                // when the district changes.
                selectedIndex2 = -1;
                notifyDataSetChanged();
                // The selection moves even when no listener is set.
                if (listener == null) return;
                if (isWholeCity(city)) {
                    listener.onChildCitySelected(null);
                } else if (leaf) {
                    // A childless district is reported as a child of itself, with its own PID,
                    // name and city id.
                    listener.onChildCitySelected(new SearchAllCityAreaBean.ChildCityBean(city.getPID(), city.getName(), city.getCityID()));
                }
            }
        });
    }

    @Override
    public void onBindColumn2ItemViewHolder(TwoColumnListPopup.TwoColumnAdapterHolder holder, final int position) {
        TextView content = (TextView) holder.getView(R.id.content);
        content.setTextColor(ContextCompat.getColor(content.getContext(), position == selectedIndex2 ? R.color.theme_focus : R.color.theme_text));
        // getColumn2ItemCount gives no rows unless the selected district exists and has children,
        // so both lookups here have something to find.
        content.setText(cities.get(selectedIndex1).get_child().get(position).getName());

        holder.setOnCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap changes nothing, not even the highlight.
                if (listener == null) return;
                // A second tap on the highlighted child resets instead of reporting the same child
                // again.
                if (selectedIndex2 == position) {
                    listener.onReset();
                    return;
                }
                selectedIndex2 = position;
                notifyDataSetChanged();
                SearchAllCityAreaBean.ListBean city = cities.get(selectedIndex1);
                SearchAllCityAreaBean.ChildCityBean child = city.get_child().get(position);
                if (ALL_CHILDREN.equals(child.getName())) {
                    // "全部" stands for the whole district, so it is reported under the district's
                    // name with its own ids.
                    listener.onChildCitySelected(new SearchAllCityAreaBean.ChildCityBean(child.getPID(), city.getName(), child.getCityID()));
                } else {
                    listener.onChildCitySelected(child);
                }
            }
        });
    }

    /**
     * When a district was chosen but none of its children, marks its first child and returns the
     * district as a child of itself; otherwise null. Called when the popup closes.
     */
    public SearchAllCityAreaBean.ChildCityBean takeDefaultChild() {
        // Applies only when the selected district index is valid, nothing in the second column is
        // highlighted, and the district has children.
        if (selectedIndex1 >= 0 && selectedIndex1 < cities.size() && selectedIndex2 < 0
                && !SystemUtils.isCollectionEmpty(cities.get(selectedIndex1).get_child())) {
            // Highlighting the first row, which is the "全部" row callers put in front, also makes a
            // later call return null until another district is chosen.
            selectedIndex2 = 0;
            notifyDataSetChanged();
            SearchAllCityAreaBean.ListBean city = cities.get(selectedIndex1);
            return new SearchAllCityAreaBean.ChildCityBean(city.getPID(), city.getName(), city.getCityID());
        }
        return null;
    }

    /**
     * Same result as takeDefaultChild.
     */
    public SearchAllCityAreaBean.ChildCityBean takeDefaultChildCity() {
        return takeDefaultChild();
    }
}
