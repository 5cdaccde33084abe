/*
 * Sets up a group-buy order screen with a back icon and title, and looks up its title, time and
 * count text views. No data is loaded and no events are registered.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;

public class BuyCouponsActivity extends BaseActivity {
    private TextView titleView,timeView,numView;
    @Override
    protected int layoutResId() {
        return R.layout.activity_buy_coupons;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back,"团购订单","");
        bindViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerViewEvent() {

    }
    /**
     * Only finds the views; nothing here sets their text.
     */
    private void bindViews(){
        titleView=(TextView) findViewById(R.id.tv_title);
        timeView=(TextView) findViewById(R.id.tv_time);
        numView=(TextView) findViewById(R.id.tv_num);
    }
}
