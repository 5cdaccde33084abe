/*
 * Shows the logged-in user's avatar, nickname and account on an account-management hub and sends
 * taps to the shipping address, personal info, account security, real-name and phone-unbinding
 * screens. The labels and avatar are re-read from the GreenDao-cached current user on every
 * onResume, so edits saved to that user by the screens it opens show up on return. The activity
 * registers with the default EventBus in registerViewEvent and unregisters in onDestroy. While
 * registered, it closes itself when a LoginMessageEvent asks for logout.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.model.messageEvent.LoginMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManageAccountActivity extends BaseActivity implements View.OnClickListener{

    private ImageView avatarView;
    private TextView accountText;
    private TextView userNameText;

    private RelativeLayout addressLayout;
    private RelativeLayout phoneLayout;

    @Override
    protected int layoutResId() {
        return R.layout.activity_manage_account;
    }

    @Override
    protected void initViews() {
        avatarView = (ImageView) findView(R.id.ivHeadImg);
        accountText = (TextView) findView(R.id.tvAccount);
        userNameText = (TextView) findView(R.id.tvUserName);

        addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        // These two rows and the three views wired in registerViewEvent all share this activity as
        // their listener, and onClick tells them apart by view id.
        addressLayout.setOnClickListener(this);//收货地址
        phoneLayout.setOnClickListener(this);// 解除绑定手机号

        setTitle("账号管理");
    }

    @Override
    protected void initData() {
    }

    /**
     * Called from onResume, so the labels and avatar follow any change that other screens write
     * into the cached current user.
     */
    private void refreshUserInfo(){
        String account = GreenDaoHelper.getInstance().getCurrentLoginedUser().getAccount();
        String userName = GreenDaoHelper.getInstance().getCurrentLoginedUser().getNickname();
        String headImgUrl = GreenDaoHelper.getInstance().getCurrentLoginedUser().getHeadimg();

        accountText.setText(userName);
        userNameText.setText("用户名：" + account);
        GlideHelper.loadImageWithDefaultImage(avatarView,headImgUrl,R.mipmap.defult_head,R.mipmap.defult_head);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    protected void registerViewEvent() {
        // This registration is matched by the unregister in onDestroy, and it is what lets
        // onMessageEvent below receive events.
        EventBus.getDefault().register(this);
        findViewById(R.id.viewPersonalInfo).setOnClickListener(this);
        findViewById(R.id.viewAccountSafe).setOnClickListener(this);
        findViewById(R.id.viewValidRealName).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_address:
                openActivity(ShippingAddressActivity.class);// 收货地址
                break;
            case R.id.viewPersonalInfo:
                openActivity(ManagePersonalInfoActivity.class);
                break;
            case R.id.viewAccountSafe:
                openActivity(ManageAccountSafeActivity.class);
                break;
            case R.id.viewValidRealName://实名认证
                Intent intent = new Intent(this,CertificationActivity.class);
                // The value 25 under intent_type is passed as-is for CertificationActivity to
                // read.
                intent.putExtra("intent_type", 25);
                startActivity(intent);
                break;
            case R.id.rl_phone:// 解除绑定手机号
                openActivity(UnBindingActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so finish() can be called directly; events whose logout flag
     * is false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginMessageEvent loginMessageEvent) {
        if(loginMessageEvent.isNeedLogout()){
            finish();
        }
    }
}
