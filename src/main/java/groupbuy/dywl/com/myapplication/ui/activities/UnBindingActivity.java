/*
 * Shows whether the current user's account is linked to QQ, WeChat, Weibo and a phone number, and
 * lets the user change those links. Tapping a linked platform row opens a confirm popup that sends
 * an unlink request (status 1). Tapping an unlinked row runs UMShare authorization, and its
 * completion sends a link request (status 2) with the platform uid. The row tap sets the shared
 * platformType field, which the dialog text, the request type, the uid key and the success
 * handling all read afterwards. The phone row opens other screens, and a BindEventMessage from
 * them refreshes the phone label here.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.model.HttpParams;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.AccountUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.BindBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.BindEventMessage;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnBindingActivity extends BaseLoadDataActivity implements View.OnClickListener {
    private TextView qqText, wechatText, weiboText, phoneText;
    private RelativeLayout qqLayout, wechatLayout, weiboLayout, phoneLayout;
    /**
     * Set on every platform row tap before showUnbindDialog or authorize runs. It is read again
     * later, when the request is built and when its response arrives.
     */
    private int platformType;// 第三方登录平台类型 1。新浪微博 2.qq 3.微信
    /**
     * Mirror the server's link state. They are filled by refreshBindingViews and updated after
     * each successful change, and they decide whether a tap opens the unlink popup or starts
     * authorization.
     */
    private boolean qqBound, wechatBound, weiboBound;
    /**
     * thirdPartyUid is filled by authListener.onComplete and sent as "number" only when status is
     * 2. The other profile values are collected there but only logged.
     */
    private String thirdPartyUid, nickname, gender, iconUrl, phone;
    /**
     * Recorded in authorize so that onComplete can remove the OAuth grant for the same platform.
     */
    private SHARE_MEDIA shareMedia;

    @Override
    protected int layoutResId() {
        return R.layout.activity_un_binding;
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.title_UnBindingActivity));
        // Paired with the unregister call in onDestroy; it is needed for bindEventMessage to
        // receive phone changes.
        EventBus.getDefault().register(this);

        qqText = (TextView) findViewById(R.id.tvQQ);
        wechatText = (TextView) findViewById(R.id.tvWechat);
        weiboText = (TextView) findViewById(R.id.tvWeibo);
        phoneText = (TextView) findViewById(R.id.tvPhone);

        qqLayout = (RelativeLayout) findViewById(R.id.rl_qq);
        wechatLayout = (RelativeLayout) findViewById(R.id.rl_wechat);
        weiboLayout = (RelativeLayout) findViewById(R.id.rl_weibo);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);

        // The phone label is first filled from the locally cached user, then replaced once
        // loadBindingStatus returns the server's value.
        phone = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneText.setText(StringUtils.hindPhone(phone));
        } else {
            phoneText.setText("未关联");
        }
        loadBindingStatus();
    }

    @Override
    protected void initData() {

    }


    /**
     * Requests the link status for the logged-in user. On a success response it marks loading
     * complete and refreshes the rows; otherwise it hands the response bean to loadEmpty.
     */
    private void loadBindingStatus() {
        HttpParams params = new HttpParams();
        params.put("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
        params.put("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken());
        HttpRequestHelper.bindingStatus(params, new CustomHttpResponseCallback<BindBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    loadCompleted();
                    BindBean bean = getResponseBean();
                    refreshBindingViews(bean);
                } else {
                    loadEmpty(getResponseBean());
                }
            }
        });
    }

    /**
     * Each platform field that is null or empty is shown as not linked with its flag false; any
     * other value means linked. For example, qq="123" and weixin="" give qqBound true and
     * wechatBound false. The server's phone value then overwrites the cached user and is saved, so
     * later phone checks in onClick use it.
     */
    private void refreshBindingViews(BindBean bean) {

        if (!TextUtils.isEmpty(bean.list.qq)) {
            qqText.setText("已关联");
            qqBound = true;
        } else {
            qqText.setText("未关联");
            qqBound = false;
        }

        if (!TextUtils.isEmpty(bean.list.weixin)) {
            wechatText.setText("已关联");
            wechatBound = true;
        } else {
            wechatText.setText("未关联");
            wechatBound = false;
        }

        if (!TextUtils.isEmpty(bean.list.sina)) {
            weiboText.setText("已关联");
            weiboBound = true;
        } else {
            weiboText.setText("未关联");
            weiboBound = false;
        }
        if (!TextUtils.isEmpty(bean.list.phone)) {
            phoneText.setText(StringUtils.hindPhone(bean.list.phone));
        }else {
            phoneText.setText("未绑定");
        }
        // 保存当前用户信息
        GreenDaoHelper.getInstance().getCurrentLoginedUser().setPhone(bean.list.phone);

        GreenDaoHelper.getInstance().saveUser();
    }

    @Override
    public void onClick(View v) {
        // Re-read on every tap because the phone screens may have changed the cached user since
        // this activity loaded.
        phone = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
        switch (v.getId()) {
            case R.id.rl_qq:
                platformType = 2;
                if (qqBound) {
                    showUnbindDialog();
                } else {
                    authorize(SHARE_MEDIA.QQ);
                }
                break;
            case R.id.rl_wechat:
                platformType = 3;
                if (wechatBound) {
                    showUnbindDialog();
                } else {
                    authorize(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.rl_weibo:
                platformType = 1;
                // Only the Weibo row checks for the installed client. Without it, neither the
                // popup nor authorization starts, and only a message is shown.
                if (StringUtils.isWeiboInstalled(this)) {
                    if (weiboBound) {
                        showUnbindDialog();
                    } else {
                        authorize(SHARE_MEDIA.SINA);
                    }
                } else {
                    showMessage("请安装微博客户端");
                }

                break;
            case R.id.rl_phone:
                // 判断该用户是否绑定手机号
                if (!TextUtils.isEmpty(phone)) {
                    openActivity(UnBindingPhoneActivity.class);
                } else {
                    openActivity(BindNewPhoneActivity.class);
                }
                break;
        }

    }

    /**
     * Builds a centered popup whose text names the platform chosen by platformType. Confirm calls
     * changeBindingStatus(1) and then dismisses; cancel only dismisses.
     */
    private void showUnbindDialog() {
        View pView = LayoutInflater.from(this)
                .inflate(R.layout.pop_unbind, null);
        TextView tv1, tv2, tv_cancel, tv_true;
        tv1 = (TextView) pView.findViewById(R.id.tv1);
        tv2 = (TextView) pView.findViewById(R.id.tv2);
        tv_cancel = (TextView) pView.findViewById(R.id.tv_cancel);
        tv_true = (TextView) pView.findViewById(R.id.tv_true);
        final WPopupWindow popupWindow = new WPopupWindow(pView);

        popupWindow.showAtLocation(pView, Gravity.CENTER, 0, 0);

        tv_cancel.setText("取消");
        tv_true.setText("确认解绑");
        String platforms = "微信";
        // 1 selects Weibo, 2 selects QQ, and any other value keeps the WeChat default, which
        // covers 3.
        if (platformType == 1) {
            platforms = "微博";
        } else if (platformType == 2) {
            platforms = "QQ";
        }
        tv1.setText("确定要解除账号与" + platforms + "的关联吗？");
        tv2.setText("解除后将无法使用" + platforms + "登录此账号");

        tv_true.setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {
            @Override
            public void onClick(View v, int tag1, int tag2, int tag3) {
                changeBindingStatus(1);
                popupWindow.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {
            @Override
            public void onClick(View v, int tag1, int tag2, int tag3) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 添加或解绑用户第三方平台
     *
     * @param status    状态 1解绑 2绑定
     */
    private void changeBindingStatus(final int status) {
        // The spinner is cleared in onFinish whatever the response was.
        setLoading(true);
        HttpParams params = new HttpParams();
        params.put("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
        params.put("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken());
        params.put("status", status);
        params.put("type", platformType);// 1关联新浪 2关联qq 3关联微信
        // 当为绑定时加传number ，传获取第三方登录成功后的用户uid;
        if (status == 2) {      //绑定
            params.put("number", thirdPartyUid);
        }

        HttpRequestHelper.unbindThird(params, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    showMessage((status == 1) ? "解绑成功" : "关联成功");
                    // Only the row matching platformType is updated, using the field's value when
                    // the response arrives. The flag becomes status != 1, so status 2 sets it true
                    // with the linked text, and status 1 sets it false.
                    switch (platformType) {
                        case 1:
                            weiboText.setText((status == 1) ? "未关联" : "已关联");
                            weiboBound = !(status == 1);
                            break;
                        case 2:
                            qqText.setText((status == 1) ? "未关联" : "已关联");
                            qqBound = !(status == 1);
                            break;
                        case 3:
                            wechatText.setText((status == 1) ? "未关联" : "已关联");
                            wechatBound = !(status == 1);
                            break;
                    }
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }
        });
    }

    /**
     * Receives the outcome of the UMShare platform-info request started in authorize.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            // Weibo (1) and QQ (2) supply the id under "uid", while WeChat (3) supplies it under
            // "unionid". Any other platformType leaves thirdPartyUid unchanged.
            switch (platformType) {
                case 1:
                    thirdPartyUid = map.get("uid");
                    break;
                case 2:
                    thirdPartyUid = map.get("uid");
                    break;
                case 3:
                    thirdPartyUid = map.get("unionid");
                    break;
            }
            nickname = map.get("screen_name");
            gender = map.get("gender");
            iconUrl = map.get("profile_image_url");

            Logger.logErrorDefault("screen_name=" + nickname + ",uid=" + thirdPartyUid
                    + ",gender=" + gender + ",iconurl=" + iconUrl);

            // The link request is sent before the local OAuth grant is removed, so the uid is
            // already captured in the field.
            changeBindingStatus(2);

            AccountUtils.removeOauth(getCurrentActivity(), shareMedia);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            setLoading(false);
            // The inner format picks the platform prefix: 2 gives QQ, 3 gives WeChat, and anything
            // else gives Sina. The failure text is then inserted into the outer message.
            showMessage(String.format("绑定失败,%s", String.format((platformType == 2) ? "QQ%s" :
                    (platformType == 3) ? "微信%s" : "新浪%s", "授权失败")));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            setLoading(false);
            showMessage("取消授权");
        }
    };

    /**
     * 第三方登录授权
     */
    private void authorize(SHARE_MEDIA platform) {
        // Shows the spinner until the listener's error or cancel callback, the link request's
        // onFinish, or onResume clears it.
        setLoading(true);
        shareMedia = platform;
        UMShareAPI.get(this).getPlatformInfo(this, platform, authListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI, which uses it to complete the authorization flow
        // started in authorize.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any spinner left over from authorize when the user returns from the platform's
        // client.
        setLoading(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread when UnBindingPhoneActivity posts a BindEventMessage after
     * unlinking. It re-reads the cached phone, which is empty after an unlink, and shows the
     * unbound label in that case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindEventMessage(BindEventMessage eventMessage) {
        phone = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneText.setText(StringUtils.hindPhone(phone));
        } else {
            phoneText.setText("未绑定");
        }
    }
}
