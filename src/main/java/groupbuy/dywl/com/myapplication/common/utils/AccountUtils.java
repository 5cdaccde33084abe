package groupbuy.dywl.com.myapplication.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.JPushAliasManager;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.model.messageEvent.LoginMessageEvent;
import groupbuy.dywl.com.myapplication.nim.NimCache;
import groupbuy.dywl.com.myapplication.ui.activities.LoginByPwdActivity;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonForcedInteractivePopup;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in account: logging a user in after the server accepted them, the forced logout when
 * the server ends the session, and the device id sent with a login.
 */
public class AccountUtils {

    /** Forced logout because the account signed in on another device or the session ended. */
    private static final int LOGOUT_OTHER_DEVICE = 0;

    /** The forced-logout popup on screen, so repeated notices do not stack popups. */
    private static BasePopup forcedLogoutPopup;

    /**
     * Told whether the login went through.
     */
    public interface LoginCallback {
        void onResult(boolean success);
    }

    /**
     * Logs in the user the server returned: signs in to the IM service with the user's id and
     * token and, when that succeeds, stores the user as the logged-in one, binds the push alias and
     * the analytics profile and posts a successful {@link LoginMessageEvent}. The callback, if
     * any, gets the outcome on the main thread.
     *
     * @param showLoading whether the calling screen shows its loading popup meanwhile
     */
    public static void login(final Context context, final UserInfoEntity user, final LoginCallback callback,
                             final boolean showLoading) {
        // An incomplete user fails at once, on the calling thread, without touching the IM service
        // or the loading popup.
        if (user == null || TextUtils.isEmpty(user.getUserid()) || TextUtils.isEmpty(user.getToken())) {
            Logger.logErrorDefault("登录失败: 用户信息不完整");
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // The loading popup is shown only when the context is a BaseActivity; otherwise
        // showLoading has no effect.
        final BaseActivity screen = showLoading && context instanceof BaseActivity ? (BaseActivity) context : null;
        if (screen != null) {
            screen.setLoading(true);
        }
        // All three outcomes end in finishLogin, so the loading popup is cleared whether the IM
        // login succeeds, fails or throws.
        NIMClient.getService(AuthService.class).login(new LoginInfo(user.getUserid(), user.getToken()))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        finishLogin(context, user, true, screen, callback);
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.logErrorDefault("IM登录失败: " + code);
                        finishLogin(context, user, false, screen, callback);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Logger.logErrorDefault(exception);
                        finishLogin(context, user, false, screen, callback);
                    }
                });
    }

    private static void finishLogin(Context context, UserInfoEntity user, boolean success, BaseActivity screen,
                                    LoginCallback callback) {
        // Cleared first, so the popup also goes away on failure.
        if (screen != null) {
            screen.setLoading(false);
        }
        if (success) {
            // The flags are set before the row is written, so they are stored with it.
            user.setIsLogin(true);
            user.setIsLoginOnOtherDevice(false);
            // Stored under its user id, replacing an earlier copy of the same user; being the newest
            // logged-in row, it is the one getCurrentLoginedUser returns.
            GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
            NimCache.setAccount(user.getUserid());
            // The application context is passed so the alias manager does not hold on to the
            // screen.
            new JPushAliasManager(context.getApplicationContext()).refreshAlias();
            MobclickAgent.onProfileSignIn(user.getUserid());
            // Posted last, so subscribers find the user already stored and the IM account already
            // set.
            EventBus.getDefault().post(new LoginMessageEvent().setLoginSuccess(true));
        }
        // The callback runs after the event and on failure too; on failure nothing has been
        // stored.
        if (callback != null) {
            callback.onResult(success);
        }
    }

    /**
     * {@link #login} with the loading popup; the outcome arrives as a {@link LoginMessageEvent}.
     */
    public static void loginUser(Context context, UserInfoEntity user) {
        login(context, user, null, true);
    }

    /**
     * {@link #login} with the loading popup, telling the callback the outcome as well.
     */
    public static void loginUserWithCallback(Context context, UserInfoEntity user, LoginCallback callback) {
        login(context, user, callback, true);
    }

    /**
     * Ends the local session the server no longer accepts and says why in a popup that only its
     * button closes. Type 0: the account signed in elsewhere, the button opens the login screen;
     * any other type: the account was closed. A popup already showing is left alone.
     */
    public static void showForcedLogout(final Context context, final int type) {
        // Only one popup is shown at a time; a notice of another type that arrives while it is
        // showing is dropped.
        if (forcedLogoutPopup != null && forcedLogoutPopup.isShowing()) {
            return;
        }
        UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        // The local logout runs only for a user still marked as logged in, but the popup is shown
        // either way.
        if (user != null && user.getIsLogin()) {
            GreenDaoHelper.getInstance().exitCurrentLoginedUser(context);
        }
        final boolean otherDevice = type == LOGOUT_OTHER_DEVICE;
        forcedLogoutPopup = new CommonForcedInteractivePopup(context)
                .setContent(otherDevice ? "您的账号已在其他设备登录，如非本人操作，请及时修改密码" : "您的账号已被注销，如有疑问请联系客服")
                .setButton(otherDevice ? "重新登录" : "知道了", new BasePopup.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Cleared before anything else, so the next forced logout can show a new
                        // popup.
                        forcedLogoutPopup = null;
                        if (otherDevice) {
                            Intent intent = new Intent(context, LoginByPwdActivity.class);
                            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started
                            // from a context that is not an Activity.
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    }
                })
                .showWithAnimator();
    }

    /**
     * Removes the app's authorization on the platform, so the next sign-in with it asks again.
     */
    public static void removeOauth(Activity activity, SHARE_MEDIA platform) {
        // The outcome is only logged; the caller is not told whether the authorization was
        // removed.
        UMShareAPI.get(activity).deleteOauth(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                Logger.logInfoDefault("已取消" + media + "授权");
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
                Logger.logErrorDefault(throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
            }
        });
    }

    /**
     * Stable id of this device for the login request: MD5 of the Android id together with the
     * maker and model, the same after reinstalling the app on the same device.
     */
    public static String getDeviceUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android id is joined as the text "null", so a hash is still produced.
        return CryptoUtils.md5(androidId + Build.MANUFACTURER + Build.MODEL);
    }
}
