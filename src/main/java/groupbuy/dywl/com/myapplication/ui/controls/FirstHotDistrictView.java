package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.util.AttributeSet;

import groupbuy.dywl.com.myapplication.adapter.HotDistrictAdapter;
import groupbuy.dywl.com.myapplication.model.bean.FirstDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页热门地区: the hot districts as a two-column grid of {@link HotDistrictAdapter} items, as tall
 * as all its rows.
 */
public class FirstHotDistrictView extends MyGridView {

    public FirstHotDistrictView(Context context) {
        this(context, null);
    }

    public FirstHotDistrictView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The column count is fixed at two.
        setNumColumns(2);
    }

    public void setDatas(List<FirstDataBean.HotDistrictItem> datas) {
        // A copy, so later changes to the caller's list do not reach the adapter unnotified.
        setAdapter(new HotDistrictAdapter(new ArrayList<>(datas)));
    }

    public void clearData() {
        // A null adapter empties the grid.
        setAdapter(null);
    }
}
