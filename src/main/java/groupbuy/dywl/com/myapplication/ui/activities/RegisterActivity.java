/*
 * Registration screen that collects a phone number, password, repeated password, SMS code and an
 * optional referral code, and registers the user through HttpRequestHelper. Every click in onClick
 * first re-reads all five inputs into the string fields, so sendValidCode, validateInput and
 * doRegister work on the values as they stood at that click. After a successful registration the
 * screen tries AccountUtils.login and finishes if that works; otherwise a popup reports the
 * registration and finishes the screen when dismissed. The referral code can also be filled by
 * scanning a QR code, which is gated by a camera permission request (code 3) and read back in
 * onActivityResult. The "intent_data" extra read in initData decides whether pressing back opens
 * MainActivity first.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.AccountUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.LoginBean;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * These hold trimmed snapshots of the inputs taken at the start of each onClick and stay null
     * until the first click; validateInput and the two requests read them rather than the
     * EditTexts.
     */
    private String phone,password,rePassword,inviteCode,referralCode;
    private EditText phoneEdit,pwdEdit,rePwdEdit,codeEdit,referralEdit;
    private TextView sendCodeText,agreementText;
    private Button registerButton;
    private ImageView qrCodeImage,agreeImage;
    /**
     * Starts true, so the agreement counts as accepted until the user taps the tick image; a
     * register click with valid input runs doRegister only while this is true.
     */
    private boolean agreed = true;

    /** 意图数据 */
    private String intentData;

    @Override
    protected int layoutResId()
    {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews()
    {
        setTitle(R.mipmap.app_back,"注册账号","");

        bindViews();
    }

    /**
     * When initData found a non-empty "intent_data" extra, MainActivity is opened and its first
     * tab selected before this screen finishes; otherwise the screen just finishes.
     */
    @Override
    protected boolean onBackClick()
    {
        // 如果有登录前跳转的目标Activity
        if (!TextUtils.isEmpty(intentData))
        {
            openActivity(MainActivity.class);
            MainActivity.instance.selectTab(0);
        }
        finish();
        return true;
    }

    /**
     * The password filter goes on both password fields, so the two entries accept the same
     * characters and can be compared as typed.
     */
    @Override
    protected void initData()
    {
        // 限制密码输入字符
        StringUtils.passLimited(pwdEdit);
        StringUtils.passLimited(rePwdEdit);

        // 是否有登录前跳转的目标Activity
        intentData = getIntent().getStringExtra("intent_data");
    }

    private void bindViews()
    {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        rePwdEdit = (EditText) findViewById(R.id.et_rpwd);
        codeEdit = (EditText) findViewById(R.id.et_code);
        sendCodeText = (TextView) findViewById(R.id.tv_code);
        referralEdit = (EditText) findViewById(R.id.et_tuijian);
        registerButton = (Button) findViewById(R.id.btn_register);
        qrCodeImage = (ImageView) findViewById(R.id.iv_qcode);
        agreeImage = (ImageView)findViewById(R.id.iv_tongyi);
        agreementText = (TextView) findViewById(R.id.tv_tongyi);

        // All five clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        sendCodeText.setOnClickListener(this);
        qrCodeImage.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        agreeImage.setOnClickListener(this);

        // Paint.setFlags replaces the paint's existing flags with the underline flag alone rather
        // than adding it to them.
        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onClick(View view)
    {
        // The values are trimmed, so leading or trailing spaces never reach validation or the
        // server, and an input of only spaces counts as empty.
        phone = phoneEdit.getText().toString().trim();
        password = pwdEdit.getText().toString().trim();
        rePassword = rePwdEdit.getText().toString().trim();
        inviteCode = codeEdit.getText().toString().trim();
        referralCode = referralEdit.getText().toString().trim();

        // The keyboard is hidden on every click, including taps on the agreement text and the tick
        // image.
        hideSoftKeyboard();

        switch (view.getId())
        {
            // Sending a code needs only a phone number that passes StringUtils.isMobile; the other
            // fields are not checked yet.
            case R.id.tv_code:  // 点击发送验证码
                // 验证格式
                if(!StringUtils.isMobile(phone))
                    ToastUtils.showToast(this,"手机号格式不正确哦!");
                else
                    sendValidCode();
                break;
            case R.id.btn_register:     // 点击注册

                // Input is validated before the agreement is checked, so an input error is
                // reported first even when the agreement is unticked.
                if (validateInput())
                {
                    if(agreed)
                        doRegister();
                    else
                        ToastUtils.showToast(this,"请同意示例商城用户注册协议");
                }
                break;
            case R.id.iv_qcode:
                checkCameraPermission();
                break;
            // The tick image and the flag are always switched together, so the picture shows
            // whether registration is allowed.
            case R.id.iv_tongyi:
                // 切换是否同意注册协议
                if(agreed)
                {
                    agreeImage.setImageResource(R.mipmap.unqueren);
                    agreed = false;
                }
                else
                {
                    agreeImage.setImageResource(R.mipmap.queren);
                    agreed = true;
                }
                break;
            case R.id.tv_tongyi:
                // 阅读注册协议
                Intent intent = new Intent(this,WebActivity.class);
                // WebActivity receives the value 4 under "intent_type" and chooses from it which
                // page to load.
                intent.putExtra("intent_type",4);
                startActivity(intent);
                break;
        }
    }

    /** 点击发送验证码 */
    private void sendValidCode()
    {
        // Besides the phone number, the request passes the fixed type value 1. The loading
        // indicator is shown in onPreExecute and cleared in onFinish, whether the request succeeds
        // or fails.
        HttpRequestHelper.sendValidCode(phone, 1, new CustomHttpResponseCallback<BaseResponseBean>()
        {
            @Override
            public void onPreExecute()
            {
                setLoading(true);
            }

            @Override
            public void onFinish()
            {
                setLoading(false);
            }

            @Override
            public void onSuccess()
            {
                // Only a successful response starts the countdown on the send-code text. A failed
                // response shows the server's message, or the generic response-error string when
                // that message is empty.
                if (isSuccess())
                {
                    // 开始验证码倒计时
                    SystemUtils.startVerifyCodeCountdown(sendCodeText);

                    ToastUtils.showToast(getCurrentActivity(),"已发送验证码");
                }
                else
                    showMessage(TextUtils.isEmpty(getResponseBean().getMsg()) ? getString(R.string.tip_responseError) : getResponseBean().getMsg());
            }

            @Override
            public void onError(HttpRequestException e)
            {
                showMessage(R.string.tip_requestError);
            }
        });
    }

    /** 注册 */
    private void doRegister()
    {
        // inviteCode holds the SMS code typed into et_code, and referralCode may be empty because
        // validateInput does not require it.
        HttpRequestHelper.registerUser(phone, password, inviteCode, referralCode, new CustomHttpResponseCallback<LoginBean>()
        {
            @Override
            public void onPreExecute()
            {
                setLoading(true);
            }

            @Override
            public void onFinish()
            {
                setLoading(false);
            }

            @Override
            public void onSuccess()
            {
                if (isSuccess())
                {
                    // The response's list is handed to AccountUtils.login with false as the last
                    // argument. If that login fails, the account still exists, so the user sees
                    // the success popup instead of an error.
                    AccountUtils.login(getCurrentActivity(), getResponseBean().getList(), new AccountUtils.LoginCallback()
                    {
                        @Override
                        public void onResult(boolean success)
                        {
                            if (success)
                            {
                                finish();
                            }
                            else
                            {
                                showSuccessPopup();
                            }
                        }
                    }, false);
                }
                else
                    showMessage(TextUtils.isEmpty(getResponseBean().getMsg()) ? getString(R.string.tip_responseError) : getResponseBean().getMsg());
            }

            @Override
            public void onError(HttpRequestException e)
            {
                showMessage(R.string.tip_requestError);
            }
        });
    }

    /** 弹出弹框告知成功 */
    private void showSuccessPopup()
    {
        // finish runs only from the dismiss callback, so the screen stays open until the user
        // closes the popup.
        new CommonUnforcedInteractivePopup(getCurrentActivity())
                .setContent(getString(R.string.tip_registerSuccess))
                .setButton(getString(R.string.txt_ok))
                .setOnDismissedCallback(new BasePopup.OnDismissedCallback()
                {
                    @Override
                    public void onDismissed(BasePopup popup)
                    {
                        finish();
                    }
                }).showWithAnimator();
    }

    //	二维码扫描结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked. The QR scanner is the only activity this screen starts
        // for a result, and an empty scan result leaves the referral field unchanged.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            Logger.logErrorDefault("result--->"+scanResult);
            if(!TextUtils.isEmpty(scanResult))
                referralEdit.setText(scanResult);
        }
    }

    /** 校验输入 */
    private boolean validateInput()
    {
        // The checks run in a fixed order, and the first one that fails shows its own toast and
        // returns false, so only one problem is reported per click.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password))
        {
            ToastUtils.showToast(this,"手机或密码不能为空");
            return false;
        }
        if(!StringUtils.isMobile(phone))
        {
            ToastUtils.showToast(this,"手机号格式不正确");
            return false;
        }
        if(!StringUtils.isPwd(password))
        {
            ToastUtils.showToast(this,"密码必须为6-20位字符");
            return false;
        }

        // 比对密码对不对
        if(!rePassword.equals(password))
        {
            ToastUtils.showToast(this,"两次密码不一致");
            return false;
        }

        // inviteCode is the SMS code. Only its presence is checked here, and its correctness is
        // left to the server.
        if(TextUtils.isEmpty(inviteCode))
        {
            ToastUtils.showToast(this,"请输入验证码");
            return false;
        }

        return true;
    }

    /** 检测相机权限*/
    private void checkCameraPermission()
    {
        // Request code 3 must match the case handled in onRequestPermissionsResult, or a granted
        // permission would not open the scanner.
        if (hasPermission(Manifest.permission.CAMERA))
            openQrScanner();
        else
            requestPermission(3, Manifest.permission.CAMERA);
    }

    // 相机权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode)
        {
            case 3:
                // Only the first result is read because only CAMERA is requested. An empty array,
                // which Android delivers when the request is cancelled, is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Logger.logErrorDefault("相机回调");
                    openQrScanner();
                }
                else
                    ToastUtils.showToast(this,"尚未开通相机权限");
                break;
        }
    }

    /** 打开扫一扫 */
    private void openQrScanner()
    {
        // The request code 0 is not checked in onActivityResult, which reads "result" from the
        // returned extras.
        startActivityForResult(new Intent(this, QRcodeActivity.class), 0);
    }
}
