/*
 * An empty BaseLoadDataActivity subclass: layoutResId returns 0, and initViews and initData do
 * nothing.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;

public class MproductDetailsActivity extends BaseLoadDataActivity {


    @Override
    protected int layoutResId() {
        return 0;
    }


    @Override
    protected void initViews() {


    }

    @Override
    protected void initData() {

    }


}
