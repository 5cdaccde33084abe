/*
 * Acts as the application delegate that Tinker drives. When the base context is attached it
 * installs MultiDex, lifecycle tracking and Tinker. On create it sets up HTTPS, sharing, push,
 * preferences, logging, JSON, the database, maps, layout scaling, analytics and then the NetEase
 * IM SDK. The stored logged-in user from GreenDaoHelper drives both the analytics profile and the
 * IM login info. In the main process only, it starts the IM UI kit and registers two observers
 * that post EventBus events when friends are removed or a friend verification request arrives.
 */
package groupbuy.dywl.com.myapplication.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.json.GsonImpl;
import com.zenrofen.base.json.JsonUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.event.FinishChartEvent;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;
import com.zhy.autolayout.config.AutoLayoutConifg;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.HttpManager;
import groupbuy.dywl.com.myapplication.common.utils.LifecycleHelper;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.PackageUtils;
import groupbuy.dywl.com.myapplication.common.utils.PhotoUtils;
import groupbuy.dywl.com.myapplication.common.utils.PreferenceHelper;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.messageEvent.IMContactMessageEvent;
import groupbuy.dywl.com.myapplication.nim.NimCache;
import groupbuy.dywl.com.myapplication.nim.helper.NimSyncHelper;
import groupbuy.dywl.com.myapplication.nim.helper.NimUIHelper;
import groupbuy.dywl.com.myapplication.nim.location.NimLocationProvider;
import groupbuy.dywl.com.myapplication.ui.activities.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public  class MyApplicationLike extends DefaultApplicationLike {
    /**
     * Set in the constructor and cleared in onTerminate, so getInstance returns null before
     * construction and after termination.
     */
    private  static Application instance;
    /**
     * Tinker builds this delegate with the real Application, so the static instance is available
     * before any lifecycle callback runs.
     */
    public MyApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        instance =  application;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // you must install multiDex whatever tinker is installed!
        MultiDex.install(base);
        LifecycleHelper.setup(this,true);
        LifecycleHelper.bind(this);

        Tinker.with(getApplication());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // HttpManager must be initialized before getInstance is used on the next line.
        HttpManager.init(getApplication());
        // 设置服务器证书
        try {
            // The certificate is read from assets; on an IOException the trace is only printed and
            // startup continues without setCertificates2 having been called.
            HttpManager.getInstance().setCertificates2(new InputStream[]{getApplication().getAssets().open("https.cer")});
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Share platform keys are registered from manifest meta-data before UMShareAPI.get runs.
        initSDKs();
        UMShareAPI.get(getApplication());
        JPushInterface.init(getApplication());
        // The guard keeps preferences from being initialized twice in the same process.
        if (!PreferenceHelper.getInstance().isInitialized()) {
            PreferenceHelper.getInstance().init(getApplication()); //偏好文件初始化
        }
        Logger.init(getApplication());
        JsonUtil.setJsonUtilImpl(new GsonImpl());
        GreenDaoHelper.getInstance().initDatabase(getApplication());
        SDKInitializer.initialize(getApplication());
        AutoLayoutConifg.getInstance().useDeviceSize();
        MobclickAgent.setScenarioType(getApplication(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);//禁止默认的页面统计方式，这样将不会再自动统计Activity
        // Umeng's own crash capture is turned off. Debug builds keep the existing default handler
        // and turn on share debugging, while release builds install CrashHandler to report errors.
        MobclickAgent.setCatchUncaughtExceptions(false);
        if (PackageUtils.isDebuggable(getApplication())) {
            QueuedWork.isUseThreadPool = false; // 方便测试
            Config.DEBUG = true;
        } else {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplication()));
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 18) {
            builder.detectFileUriExposure();
        }


        // The analytics profile signs in with the stored user id only when a user record exists
        // and its login flag is true; otherwise any earlier profile is signed off.
        if (GreenDaoHelper.getInstance().getCurrentLoginedUser() != null && GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) {
            Logger.logErrorDefault("\u5f00\u59cb\u7edf\u8ba1\u8d26\u53f7\u4fe1\u606f");
            MobclickAgent.onProfileSignIn(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
        } else {
            MobclickAgent.onProfileSignOff();
        }

        // loginInfo() returns null when no user is logged in; options() supplies notification and
        // user-info settings.
        NIMClient.init(getApplication(),loginInfo(),options());
        // NimCache receives the context in every process, before the main-process check, so
        // non-main processes stop after this line.
        NimCache.setContext(getApplication());
        if (NIMUtil.isMainProcess(getApplication())){
            // 注意：以下操作必须在主进程中进行
            // 1、UI相关初始化操作
            // 2、相关Service调用
            initUIKit();
            NimSyncHelper.getInstance().setup(true);
            // Both observers are instance fields initialized at construction, so they are non-null
            // here; passing true registers rather than unregisters them.
            NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendChangedNotifyObserver,true);
            NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMessageObserver,true);
        }
    }



    /**
     * On any friend change, starts an asynchronous user-info fetch for the whole current friend
     * list. Without waiting for that fetch, it removes the P2P recent contact of each deleted
     * account.
     */
    private Observer<FriendChangedNotify> friendChangedNotifyObserver = new Observer<FriendChangedNotify>() {
        @Override
        public void onEvent(FriendChangedNotify friendChangedNotify) {
            friendChangedNotify.getAddedOrUpdatedFriends();
            List<String> deletedFriend = friendChangedNotify.getDeletedFriends();
            List<String> account = NIMClient.getService(FriendService.class).getFriendAccounts();// 获取好友账号列表
            // The fetch runs asynchronously; its failure and exception callbacks take no action,
            // so a failed fetch leaves no trace here.
            NIMClient.getService(UserService.class).fetchUserInfo(account).setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleFetchedUsers((List<NimUserInfo>) o);
                }

                public void handleFetchedUsers(final List<NimUserInfo> list) {
                }

                @Override
                public void onFailed(int i) {

                }

                @Override
                public void onException(Throwable throwable) {

                }
            });
            // The loop and FinishChartEvent run only when the helper reports at least one deleted
            // friend.
            if (!SystemUtils.isCollectionEmpty(deletedFriend)){
                for (int i = 0; i<deletedFriend.size();i++){
                    NIMClient.getService(MsgService.class).deleteRecentContact2(deletedFriend.get(i),SessionTypeEnum.P2P);
                }
                // Posted once after all deletions, not once per removed friend.
                EventBus.getDefault().post(new FinishChartEvent());
            }

        }
    };


    /**
     * Only AddFriend system messages with an attachment are examined. Of the four events checked,
     * only an incoming verification request triggers an action, which is an IMContactMessageEvent
     * on EventBus.
     */
    Observer<SystemMessage> systemMessageObserver = new Observer<SystemMessage>() {
        @Override
        public void onEvent(SystemMessage systemMessage) {
            if (systemMessage.getType() == SystemMessageType.AddFriend){
                AddFriendNotify attachData = (AddFriendNotify) systemMessage.getAttachObject();
                if (attachData !=null){
                    if (attachData.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_DIRECT){
                        // 对方直接添加你为好友
                    }else if (attachData.getEvent() == AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND){
                        // 对方通过了你的好友验证请求

                    }else if (attachData.getEvent() == AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND){
                        // 对方拒绝了你的好友验证请求
                    }else if (attachData.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST){
                        EventBus.getDefault().post(new IMContactMessageEvent());
                    }
                }
            }

        }
    };


    /**
     * Reads SDK keys from the application's manifest meta-data. QQ_ID and WEIBO_APPKEY pass
     * through String.valueOf, so a numeric value becomes text and a missing key becomes the text
     * "null". They then lose any "n:" prefix, while every other key is read with getString.
     */
    private void initSDKs() {
        Bundle bundle = PackageUtils.getMetaData(getApplication());
        ////微博 appkey
        String key_w = String.valueOf(bundle.get("WEIBO_APPKEY"));
        key_w = getRealValueInApplicationMetaDataBundle(key_w);
        //QQ的APPID
        String key_q = String.valueOf(bundle.get("QQ_ID"));
        key_q = getRealValueInApplicationMetaDataBundle(key_q);
        PlatformConfig.setQQZone(key_q, bundle.getString("QQ_APPKEY"));
        PlatformConfig.setSinaWeibo(key_w, bundle.getString("WEIBO_SECRET"), bundle.getString("WEIBO_REDIRECTURL"));// 新浪微博的  key_w， secrect ，回调地址
        PlatformConfig.setWeixin(bundle.getString("WECHAT_ID"), bundle.getString("WECHAT_SECRET"));
        Logger.logErrorDefault("QQ_ID-->" + key_q);
        Logger.logErrorDefault("WEIBO_APPKEY-->" + key_w+"\nWEIBO_REDIRECTURL-->"+bundle.getString("WEIBO_REDIRECTURL"));
        Logger.logErrorDefault("WECHAT_ID-->" +  bundle.getString("WECHAT_ID"));
        // The WeChat API object is created without an app id and is registered with WECHAT_ID on
        // the next line.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getApplication(), null); //自己微信的id注册
        iwxapi.registerApp(bundle.getString("WECHAT_ID"));

    }

    /**
     * Strips a leading "n:" marker and returns other values unchanged; for example, "n:100" gives
     * "100" and "100" stays "100".
     */
    private String getRealValueInApplicationMetaDataBundle(String key) {
        if (key.startsWith("n:")) {
            return key.substring(2);
        }
        return key;
    }


    @Override
    public void onTerminate() {
        // Cleared before the super call, so getInstance stops returning the application once
        // termination begins.
        instance = null;
        super.onTerminate();
    }

    public static Application getInstance() {
        return instance;
    }

    /**
     * Builds the IM SDK options. Tapping a status-bar notification opens MainActivity, which shows
     * the app logo. The LED blinks green for 1000 ms on and 1500 ms off, attachment thumbnails are
     * preloaded, and a user-info provider supplies the names and avatars shown in notifications.
     */
    private com.netease.nimlib.sdk.SDKOptions options(){
        SDKOptions options = new SDKOptions();

        // 如果将新消息通知提醒托管给SDK完成，需要添加以下配置。否则无需设置。
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MainActivity.class; // 点击通知栏跳转到该Activity
        config.notificationSmallIconId = R.mipmap.logo;
        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        // 通知铃声的uri字符串
        config.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";
        options.statusBarNotificationConfig = config;

        options.preloadAttach = true;// 配置是否需要预下载附件缩略图
        // getUserInfo returns null here. Notification titles come from UserInfoHelper, and avatars
        // come from the UI kit's user and team providers.
        options.userInfoProvider = new UserInfoProvider() {

            @Override
            public UserInfo getUserInfo(String s) {
                return null;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
                return UserInfoHelper.getUserTitleName(sessionId, sessionType);
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
                // Any exception from the lookup or PhotoUtils.urlToBitMap is swallowed and leaves
                // the bitmap null; session types other than P2P and Team also return null.
                Bitmap bitmap = null;
                try {
                    if (sessionType == SessionTypeEnum.P2P){
                        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(sessionId);
                        bitmap = PhotoUtils.urlToBitMap(userInfo.getAvatar());
                    }else if (sessionType == SessionTypeEnum.Team){
                        Team team = NimUIKit.getTeamProvider().getTeamById(sessionId);
                        bitmap = PhotoUtils.urlToBitMap(team.getIcon());
                    }
                }catch (Exception e){

                }

                return bitmap;
            }
        };

        return options;
    }


    @Nullable
    private LoginInfo loginInfo() {
        LoginInfo loginInfo = null;
        if (GreenDaoHelper.getInstance().getCurrentLoginedUser() != null && GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) {
            // 设置当前账户名称
            NimCache.setAccount(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
            loginInfo = new LoginInfo(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken());
        }
        return loginInfo;
    }

    /**
     * Called only in the main process after NIMClient.init. The location provider is needed only
     * when location messages are sent.
     */
    private void initUIKit() {
        // 初始化
        NimUIKit.init(getApplication());

        // 设置地理位置提供者。如果需要发送地理位置消息，该参数必须提供。如果不需要，可以忽略。
        NimUIKit.setLocationProvider(new NimLocationProvider());

        NimUIHelper.init();
    }



}
