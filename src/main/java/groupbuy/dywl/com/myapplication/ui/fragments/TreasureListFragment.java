/*
 * Shows a grouped list of members through TreasureSectionAdapter. loadData refreshes the adapter
 * and reports empty or completed depending on whether the section list holds anything.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.TreasureSectionAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataFragment;
import groupbuy.dywl.com.myapplication.model.bean.TreasureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 财富线的一页（人脉/区域）：按分组列出财富线成员（TreasureSectionAdapter）。
 * <p>
 * The server API (HttpRequestHelper) has no request for these sections, so the page has nothing
 * to load and shows the empty state.
 */
public class TreasureListFragment extends BaseLoadDataFragment {

    private List<TreasureBean> sections;
    private TreasureSectionAdapter adapter;

    @Override
    protected int layoutResId() {
        return R.layout.fragment_treasure_list;
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // One list is shared with the adapter. Filling it in place and calling loadData again
        // would show the rows and report completed.
        sections = new ArrayList<>();
        adapter = new TreasureSectionAdapter(sections);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        adapter.notifyDataSetChanged();
        // The state follows the list size: zero sections gives loadEmpty, and one or more gives
        // loadCompleted.
        if (sections.isEmpty()) {
            loadEmpty();
        } else {
            loadCompleted();
        }
    }
}
