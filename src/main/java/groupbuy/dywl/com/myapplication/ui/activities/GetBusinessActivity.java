/*
 * Lets a user apply to become a merchant. Tapping the business image sends the application; on
 * success the screen opens DownBusinessAppActivity, shows the server message and closes, and on
 * failure it only shows the message.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;

public class GetBusinessActivity extends BaseActivity implements View.OnClickListener {

    private ImageView businessImage;

    private TextView webLink;

    @Override
    protected int layoutResId() {
        return R.layout.activity_get_business;
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.title_GetBusinessActivity));
        // The title bar is made fully transparent with alpha 0.
        title.setTitleAlpha(0);

        businessImage= (ImageView) findViewById(R.id.iv_getBusiness);
        webLink= (TextView) findViewById(R.id.tv_web);

        businessImage.setOnClickListener(this);
        webLink.setOnClickListener(this);

    }



    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_getBusiness:
                applyBusiness();
                break;
        }
    }

    /**
     * Loading is turned on before the request and turned off in onFinish.
     */
    private void applyBusiness() {
        setLoading(true);
        HttpRequestHelper.becomeShop(new CustomHttpResponseCallback<BaseResponseBean>() {

            @Override
            public void onSuccess() {
                if (isSuccess()){
                    // The next screen is opened before finish, so the user lands on it instead of
                    // returning to the caller.
                    openActivity(DownBusinessAppActivity.class);
                    showMessage(getResponseBean().getMsg());
                    finish();
                }else {
                    showMessage(getResponseBean().getMsg());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }
        });
    }
}
