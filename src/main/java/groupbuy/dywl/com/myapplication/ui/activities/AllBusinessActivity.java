/*
 * Sets up a back button and a horizontally scrolling shop list with dividers between items;
 * initData loads nothing, and tapping iv_back finishes the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.ui.controls.RecycleViewDivider;

public class AllBusinessActivity extends BaseLoadDataActivity implements View.OnClickListener {
    ImageView backButton;
    RecyclerView shopsList;

    @Override
    protected int layoutResId() {
        return R.layout.activity_all_business;
    }

    @Override
    protected void initViews() {
        backButton=(ImageView)findViewById(R.id.iv_back);
        shopsList=(RecyclerView)findViewById(R.id.shops_recycler);
        backButton.setOnClickListener(this);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        // Horizontal orientation makes the shop items scroll sideways rather than down.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shopsList.setLayoutManager(layoutManager);
        shopsList.addItemDecoration(new RecycleViewDivider(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only iv_back is handled; any other click has no effect.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
