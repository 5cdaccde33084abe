/*
 * Entry screen for adding friends that routes taps on four rows to user search, the personal QR
 * code screen, the phone contact list or the QR scanner. Camera and contacts access are checked
 * before use. When access is missing, a request goes out with code 3 or 16, and
 * onRequestPermissionsResult resumes the same action once it is granted. The scanner is started
 * for a result with request code 1, and onActivityResult passes its "result" text to
 * handleScannedQR.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;

/**
 * 添加新朋友界面
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Row views bound in bindViews; after binding, only myCodeText has its content set.
     */
    private RelativeLayout searchLayout;
    private RelativeLayout qrCodeLayout;
    private TextView myCodeText;
    private LinearLayout contactAddLayout;
    private LinearLayout scanLayout;


    @Override
    protected int layoutResId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "添加好友", "");
        bindViews();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerViewEvent() {

    }

    private void bindViews() {
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        contactAddLayout = (LinearLayout) findViewById(R.id.ll_contactAdd);
        scanLayout = (LinearLayout) findViewById(R.id.ll_sao);
        qrCodeLayout = (RelativeLayout) findViewById(R.id.rl_qcode);
        myCodeText = (TextView) findViewById(R.id.tv_myCode);

        searchLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        contactAddLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);

        // Label joins a fixed prefix with the logged-in user's nickname, so a logged-in user is
        // required.
        myCodeText.setText("我的二维码：" + GreenDaoHelper.getInstance().getCurrentLoginedUser().getNickname());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                startActivity(new Intent(this, UserSearchActivity.class));
                break;
            case R.id.rl_qcode:
                startActivity(new Intent(this, PersonalQRActivity.class));
                break;
            case R.id.ll_sao:
                // With permission, the scanner opens only if SystemUtils reports a camera;
                // otherwise a message is shown and nothing is requested. Without permission, a
                // request with code 3 is made.
                if (hasPermission(Manifest.permission.CAMERA)) {
                    if (SystemUtils.isCameraAvailable())
                        openScanner();
                    else
                        showMessage(getString(R.string.cameraPermission));
                } else
                    requestPermission(3, Manifest.permission.CAMERA);
                break;
            case R.id.ll_contactAdd:
                openContacts();
                break;
            default:
                break;
        }
    }

    private void openContacts() {
        // Same pattern for contacts: with permission AddPhoneContactActivity opens directly,
        // otherwise a request with code 16 is made.
        if (hasPermission(Manifest.permission.READ_CONTACTS))
            openActivity(AddPhoneContactActivity.class);
        else
            requestPermission(16, Manifest.permission.READ_CONTACTS);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3: // 询问相机权限返回信息
                // Only the first grant result is read, since each request asks for a single
                // permission. An empty array, which Android delivers when the request is
                // interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openScanner();
                else
                    showMessage("尚未开通相机权限");
                break;
            case 16: // 询问通讯录权限返回信息
                // A grant opens the contact list at once, so the user does not have to tap the row
                // again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openActivity(AddPhoneContactActivity.class);
                else
                    showMessage("尚未开通通讯录权限");
                break;
            default:
                break;
        }
    }

    private void openScanner() {
        // Request code 1 ties the scanner's result to onActivityResult.
        startActivityForResult(new Intent(this, QRcodeActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: // 二维码扫描结果
                // A null intent, as when the scanner closes without setting a result, is ignored.
                if (data != null) {
                    String content = data.getExtras().getString("result");
                    // 在这里处理扫描内容
                    handleScannedQR(content);
                }
                break;
            default:
                break;
        }
    }
}
