/*
 * Shows a fixed result layout without the base title bar and loads no data; tapping the layout's
 * viewTitle view closes the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.view.View;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;

public class AddBankResultActivity extends BaseActivity {
    @Override
    protected boolean hasTitle() {
        // Returning false turns off the base title bar.
        return false;
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_add_bank_result;
    }

    @Override
    protected void initViews() {
        setOnClickListener(R.id.viewTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
