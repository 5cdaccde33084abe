/*
 * Static screen that shows the get-score layout under its title and loads no data.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;

public class GetScoreActivity extends BaseActivity {
    @Override
    protected int layoutResId() {
        return R.layout.activity_get_score;
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.title_GetScoreActivity));
    }

    @Override
    protected void initData() {

    }
}
