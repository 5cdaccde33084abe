/*
 * Shows the outcome of an account approval, based on the cached user's is_approve value. "0" or
 * "1" shows the error image with a prompt to complete the data, "3" shows the failure image with a
 * prompt to resubmit, and any other value keeps the layout's default success state. The action
 * button opens CertifyUploadActivity and closes this screen. Both the toolbar back button and the
 * back key finish with RESULT_FIRST_USER, and the right toolbar icon opens WebActivity with
 * intent_type 24.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.Logger;

public class UpgradeSuccessActivity extends BaseActivity implements View.OnClickListener {
    private ImageView checkSuccessImage, checkErrorImage, checkFailImage;
    private TextView titleText, askText, successText;
    private Button actionButton;
    /**
     * Read from the cached user in initData; equals is called on it directly.
     */
    private String approveStatus;

    @Override
    protected int layoutResId() {
        return R.layout.activity_upgrade_success;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, getString(R.string.title_UpgradeSuccessActivity), R.mipmap.upgrade_service);
        bindViews();
    }

    @Override
    public void onLeftClick(View view) {
        Intent intent = new Intent();
        setResult(RESULT_FIRST_USER, intent);
        finish();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("intent_type", 24);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        approveStatus = GreenDaoHelper.getInstance().getCurrentLoginedUser().getIs_approve();
        Logger.logErrorDefault(approveStatus);
        // The views are swapped rather than re-laid out: the success image is hidden and either
        // the error or the failure image is shown. The action button becomes visible only in these
        // two branches.
        if (approveStatus.equals("0") || approveStatus.equals("1")) {
            checkSuccessImage.setVisibility(View.INVISIBLE);
            checkErrorImage.setVisibility(View.VISIBLE);
            titleText.setText(R.string.data_error);
            successText.setText(R.string.wanshan_data);
            actionButton.setVisibility(View.VISIBLE);
        } else if (approveStatus.equals("3")) {
            checkSuccessImage.setVisibility(View.INVISIBLE);
            checkFailImage.setVisibility(View.VISIBLE);
            titleText.setText(R.string.sorry);
            successText.setText(R.string.reset_data);
            actionButton.setText(R.string.goto_setdata);
            actionButton.setVisibility(View.VISIBLE);
        }
        // The listener is attached in every case, but the button can only be tapped when one of
        // the branches above made it visible.
        actionButton.setOnClickListener(this);
    }

    private void bindViews() {
        checkSuccessImage = (ImageView) findViewById(R.id.img_check_success);
        checkErrorImage = (ImageView) findViewById(R.id.img_check_error);
        checkFailImage = (ImageView) findViewById(R.id.img_check_fail);
        titleText = (TextView) findViewById(R.id.tv_gxn);
        successText = (TextView) findViewById(R.id.tv_success);
        askText = (TextView) findViewById(R.id.tv_ask);
        actionButton = (Button) findViewById(R.id.btn_success);
        // Only the ask label gets its listener here; the action button's listener is attached in
        // initData.
        askText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ask:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("intent_type", 1);
                startActivity(intent);
                break;
            case R.id.btn_success:
                // Starts the upload screen with request code 5 and then finishes at once.
                Intent intent2 = new Intent(UpgradeSuccessActivity.this, CertifyUploadActivity.class);
                intent2.putExtra("intent_type", 25);
                startActivityForResult(intent2, 5);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After finishing, it returns false instead of passing the key to super, so the default
        // back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(RESULT_FIRST_USER, intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
