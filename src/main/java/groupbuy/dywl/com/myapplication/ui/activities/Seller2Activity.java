/*
 * Shows the become-a-merchant layout under a titled bar with a back icon and keeps a reference to
 * its confirm view. The empty initData and registerViewEvent overrides mean the page loads no data
 * and registers no events of its own.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.view.View;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;

public class Seller2Activity extends BaseActivity implements View.OnClickListener {
	private TextView confirmView;
	@Override
    protected int layoutResId() {
        return R.layout.activity_seller2;
    }

    @Override
    protected void initViews() {
		setTitle(R.mipmap.app_back, "成为商家", "");
        bindViews();
    }

	@Override
	protected void initData() {

	}

	@Override
	protected void registerViewEvent() {

	}

	private void bindViews() {
		confirmView = (TextView) findViewById(R.id.tv_true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_true:
				break;
			default:
				break;
		}
	}

}
