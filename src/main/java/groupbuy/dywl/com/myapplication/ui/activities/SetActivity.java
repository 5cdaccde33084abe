/*
 * Settings screen that shows the size of the image cache, clears it, checks for and installs app
 * updates, opens the about page and logs the user in or out. Cache work runs through FileUtils'
 * delayed scan and delete with progress callbacks, and each start also posts a handler message 800
 * ms later which, if the first pass has not finished, starts a direct pass on the same cache
 * directory. Both passes write into the shared cacheSize and its label, and the flags cacheScanned
 * and clearingCache decide which pass may still act. A finished scan triggers a silent update
 * check, whose result sets the version label and the fields the version click reads.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideCommonModule;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.callback.BooleanHolder;
import groupbuy.dywl.com.myapplication.common.callback.ResultCallback;
import groupbuy.dywl.com.myapplication.common.utils.FileUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.PackageUtils;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.AboutBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.ShowUpdateEvent;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.BaseTipPopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;
import groupbuy.dywl.com.myapplication.ui.controls.UpdateApp;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc   : app设置
 */
public class SetActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Labelled 登录 or 退出当前账号 in onResume from the stored login state, and hidden after a successful
     * logout.
     */
    private Button exitButton;

    private TextView cacheSizeView;

    /**
     * Running total shown in cacheSizeView: scan callbacks add each reported size and delete
     * callbacks subtract it. onResume and every completed delete reset it to 0.
     */
    private long cacheSize;

    //扫描缓存和清除缓存共用的标志
    private BooleanHolder progressHelper;

    private Handler handler;

    private boolean showUpdate;

    /**
     * True once a scan has finished or there is no cache path. The delete click requires it, and
     * the handler's scan fallback only runs while it is false.
     */
    private boolean cacheScanned;

    /**
     * Set when a delete starts and cleared when a delete pass completes. Further delete clicks are
     * ignored meanwhile, and the handler's clear fallback only runs while it is still true.
     */
    private boolean clearingCache;

    /**
     * Passed to FileUtils' delayed scan and delete together with the callbacks and progressHelper.
     */
    private final int updateInterval = 50;

    /**
     * As final int fields with constant initializers these are constant variables, which lets them
     * serve as case labels in the handler's switch.
     */
    private final int scanMessage = 1;

    private final int clearMessage = 2;

    /**
     * Delay in milliseconds given to sendEmptyMessageDelayed for both fallback messages.
     */
    private final int messageDelay = 800;

    private TextView versionView;

    /**
     * Update status from the server. A value of 0 makes the version click report the app as
     * current and keeps checkUpdate from changing the label.
     */
    private int updateStatus = 1;

    /**
     * Filled by checkUpdate from the response. While it is empty, a click on the version row
     * starts a non-silent check.
     */
    private String latestVersion;

    private String currentVersion;

    private String updateDescription;

    /**
     * Download URL from the last update response. An empty value means no installer is offered.
     */
    private String downloadUrl;

    @Override
    protected int layoutResId()
    {
        return R.layout.activity_set;
    }

    @Override
    protected void initViews()
    {
        setTitle(R.mipmap.app_back, "设置", "");
        setupViews();

    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void registerViewEvent()
    {

    }

    /**
     * Wires the click targets, shows the installed version and creates the handler. onResume
     * relies on the views and the handler set up here.
     */
    private void setupViews()
    {
        //退出登录
        exitButton = (Button) findViewById(R.id.tv_exit);
        exitButton.setOnClickListener(this);
        findViewById(R.id.viewAbout).setOnClickListener(this);
        findViewById(R.id.layoutDeleteCache).setOnClickListener(this);
        findViewById(R.id.layoutDeleteCache).setOnClickListener(this);
        findViewById(R.id.viewVersion).setOnClickListener(this);
        cacheSizeView = (TextView) findView(R.id.tvCacheSize);
        versionView = (TextView) findView(R.id.tvVersion);
        currentVersion = PackageUtils.getVersionName(getCurrentActivity());
        // 绑定EventBus
        EventBus.getDefault().register(this);

        //设置当前版本号
        String versionText = String.format("当前版本 (%s)", currentVersion);
        SpannableString spannableString = new SpannableString(versionText);
        // For "当前版本 (1.2.3)" the "(" is at index 5 and the length is 12, so the colour span covers
        // 6..11 (just 1.2.3). The 0.8 size span covers 5..12, the whole "(1.2.3)".
        spannableString.setSpan(new ForegroundColorSpan(versionView.getCurrentTextColor()), versionText.indexOf("(") + 1,
                versionText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new RelativeSizeSpan(0.8f), versionText.indexOf("("), versionText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        versionView.setText(spannableString);
        // The same holder goes to FileUtils' delayed scan and delete, and the handler sets it to
        // true when its fallback pass starts.
        progressHelper = new BooleanHolder();


        // Created without an explicit Looper, so handleMessage runs on the Looper of the thread
        // that calls setupViews.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case scanMessage:
                        // Only acts if the delayed scan from onResume has not completed; that
                        // scan's onComplete also removes this message.
                        if (!cacheScanned) {
                            progressHelper.setValue(true);
                            // A one-element array holds this pass's running total because the
                            // anonymous callback can only capture effectively final locals.
                            // cacheSize only changes once that total reaches the current
                            // cacheSize.
                            final int[] tempSize = new int[1];
                            FileUtils.calculateSize(new File(GlideCommonModule.getImageCachePath()), new ResultCallback<Long>() {
                                @Override
                                public void onResult(Long size) {
                                    tempSize[0] += size;
                                    if (tempSize[0] >= cacheSize) {
                                        cacheSize += size;
                                        cacheSizeView.setText(StringUtils.formatFileSize(cacheSize));
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    // Finishing this pass also counts as a completed scan and
                                    // starts the silent update check.
                                    cacheScanned = true;
                                    checkUpdate(true);
                                }
                            });
                        }
                        break;
                    case clearMessage:
                        // Only acts while the delayed delete started by the click is still
                        // running; its onComplete clears the flag and removes this message.
                        if (clearingCache) {
                            progressHelper.setValue(true);
                            final int[] tempSize = new int[1];
                            FileUtils.deleteWithCallback(new File(GlideCommonModule.getImageCachePath()), new ResultCallback<Long>() {
                                @Override
                                public void onResult(Long size) {
                                    tempSize[0] -= size;
                                    if (tempSize[0] <= cacheSize) {
                                        cacheSize -= size;
                                        cacheSizeView.setText(StringUtils.formatFileSize(cacheSize));
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    // A remainder in cacheSize means not every deletion was
                                    // reported, so the directory is deleted recursively before the
                                    // label is reset to 暂无缓存.
                                    if (cacheSize > 0) {
                                        FileUtils.deleteRecursively(new File(GlideCommonModule.getImageCachePath()));
                                    }
                                    cacheSize = 0;
                                    cacheSizeView.setText("暂无缓存");
                                    clearingCache = false;
                                }
                            });
                        }
                        break;
                }
            }
        };

    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.viewAbout:
                Intent intent=new Intent(this,AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.layoutDeleteCache:
                // An empty cache only gives a tip. A scan still running or a delete already in
                // progress makes the click return silently.
                if (cacheSize <= 0)
                {
                    showMessage("已经很干净了，过会儿再来吧");
                    return;
                }
                if (!cacheScanned || clearingCache)
                {
                    return;
                }
                // Set before the delete starts, so a second click during it returns early.
                clearingCache = true;
                FileUtils.deleteWithDelay(new File(GlideCommonModule.getImageCachePath()), new ResultCallback<Long>() {
                    @Override
                    public void onResult(Long size) {
                        cacheSize -= size;
                        cacheSizeView.setText(StringUtils.formatFileSize(cacheSize));
                    }

                    @Override
                    public void onComplete() {
                        if (cacheSize > 0) {
                            FileUtils.deleteRecursively(new File(GlideCommonModule.getImageCachePath()));
                        }
                        cacheSize = 0;
                        cacheSizeView.setText("暂无缓存");
                        clearingCache = false;
                        // The fallback is no longer needed once the delayed delete has finished.
                        handler.removeMessages(clearMessage);
                    }
                }, updateInterval, progressHelper);

                // If the delayed delete is still running after messageDelay, the handler's clear
                // branch starts a direct delete of the same directory.
                handler.sendEmptyMessageDelayed(clearMessage, messageDelay);

                break;
            case R.id.viewVersion:
                //点击版本信息，判断 是否有最新版本可更新，安装
                if (TextUtils.isEmpty(latestVersion)) {
                    checkUpdate(false);
                } else {
                    if ((!StringUtils.isNewerVersion(getCurrentActivity(), latestVersion)) || updateStatus == 0) {
                        showMessage("已经是最新版本了");
                        return;
                    }
                }
                Logger.logErrorDefault("更新url------->" + downloadUrl);
                // Starts the installer flow with the values from the last check. An empty URL is
                // reported as already up to date.
                if (!TextUtils.isEmpty(downloadUrl)) {
                    new UpdateApp(this, latestVersion, downloadUrl, updateDescription).update();
                } else {
                    showMessage("已经是最新版本了");
                }
                break;
            case R.id.tv_exit://退出登录
                //退出提示操作
                if (GreenDaoHelper.getInstance().getCurrentLoginedUser() != null) {
                    boolean isLogin = GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin();
                    if (isLogin) {
                        showExitDialog();
                    } else {
                        //登录界面
                        Intent loginintent = new Intent(getContext(), LoginByPwdActivity.class);
                        startActivity(loginintent);
                    }

                } else {
                    //登录界面
                    Intent loginintent = new Intent(getContext(), LoginByPwdActivity.class);
                    startActivity(loginintent);
                }
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Every resume rescans from scratch, so the flag and cacheSize are reset here.
        cacheScanned = false;
        cacheSize = 0;
        // An empty cache path leaves nothing to scan: the label shows zero, the scan counts as
        // done and the update check runs at once.
        if(TextUtils.isEmpty(GlideCommonModule.getImageCachePath())){
            cacheSizeView.setText(StringUtils.formatFileSize(0));
            cacheScanned=true;
            //检查版本更新
            handler.removeMessages(scanMessage);
            checkUpdate(true);
        }else{
            // The delayed scan adds each reported size to cacheSize. On completion it cancels the
            // fallback message and runs the silent update check.
            FileUtils.calculateSizeWithDelay(new File(GlideCommonModule.getImageCachePath()), new ResultCallback<Long>() {
                @Override
                public void onResult(Long size) {
                    cacheSize += size;
                    cacheSizeView.setText(StringUtils.formatFileSize(cacheSize));
                }

                @Override
                public void onComplete() {
                    cacheScanned = true;
                    //检查版本更新
                    handler.removeMessages(scanMessage);
                    checkUpdate(true);
                }
            }, updateInterval, progressHelper);
        }

        // Posted in both branches. When the path was empty, the handler does nothing because
        // cacheScanned is already true.
        handler.sendEmptyMessageDelayed(scanMessage, messageDelay);

        //退出设置
        exitButton.setText(GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "登录" : (GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin() ? "退出当前账号" : "登录"));

    }


    /**
     * 展示退出登录的Dialog
     */
    private void showExitDialog() {
        // Confirmation popup whose listener sends the logout request to the server.
        BaseTipPopup exitMyPopup = new CommonUnforcedInteractivePopup(getBaseContext());
        exitMyPopup.setContentTextStyle(R.style.Popup_ExitLogin);
        exitMyPopup.setContent("确定退出登录?");
        //设置按钮监听
        BasePopup.OnClickListener exitListener = new BasePopup.OnClickListener() {
            @Override
            public void onClick() {
                //发送退出请求
                HttpRequestHelper.exitLogin(new CustomHttpResponseCallback<BaseResponseBean>() {
                    @Override
                    public void onPreExecute() {
                        setLoading(true);
                    }

                    @Override
                    public void onSuccess() {
                        setLoading(false);
                        //操作结果成功处理
                        if (getResponseBean().getStatus().equals("1")) {
                            Logger.logErrorDefault("用户手动退出APP成功");
                            exitButton.setVisibility(View.GONE);
                            GreenDaoHelper.getInstance().exitCurrentLoginedUser(getContext());
                            finish();
                        } else {
                            Logger.logErrorDefault("用户手动退出APP失败");
                            showMessage(getString(R.string.tip_responseError));
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {

                        setLoading(false);
                        showMessage(R.string.tip_requestError);

                    }
                });

            }
        };

        // Only one listener is supplied, so only the 确定 button sends the request.
        BasePopup.OnClickListener[] listeners = {exitListener};
        exitMyPopup.setButtons(1, new String[]{"确定", "取消"}, listeners).showWithAnimator();
    }

    //接收eventbus信息
    @Subscribe
    public void isShowUpdateEvent(ShowUpdateEvent event) {
        this.showUpdate = event.isShow();
    }

    /**
     * A silent call skips the loading indicator and the install prompt. onFinish below clears
     * loading either way.
     */
    private void checkUpdate(final boolean slient) {
        if (!slient) {
            setLoading(true);
        }
        //检查更新
        HttpRequestHelper.checkAppUpdate(new CustomHttpResponseCallback<AboutBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // note1, note2 and status in the response list give the latest version, the
                    // download URL and the update status.
                    latestVersion = getResponseBean().list.note1;
                    downloadUrl = getResponseBean().list.note2;
                    updateStatus = getResponseBean().list.status;

                    // With status 0, the label, the red dot and the description stay as they were.
                    if (updateStatus != 0) {
                        // A newer server version gets the theme_focus colour and the red dot.
                        // Otherwise the label reads 已是最新版本 with the installed version, using the
                        // same span layout as in setupViews.
                        if (StringUtils.isNewerVersion(getCurrentActivity(), latestVersion)) {
                            String versionText = String.format("发现新版本 (%s)", latestVersion);
                            SpannableString spannableString = new SpannableString(versionText);
                            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getCurrentActivity(),
                                    R.color.theme_focus)), versionText.indexOf("(") + 1, versionText.length() - 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            spannableString.setSpan(new RelativeSizeSpan(0.8f), versionText.indexOf("("),
                                    versionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            versionView.setText(spannableString);
                            findViewById(R.id.redView).setVisibility(View.VISIBLE);
                        } else {
                            String versionText = String.format("已是最新版本 (%s)", currentVersion);
                            SpannableString spannableString = new SpannableString(versionText);
                            spannableString.setSpan(new ForegroundColorSpan(versionView.getCurrentTextColor()),
                                    versionText.indexOf("(") + 1, versionText.length() - 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new RelativeSizeSpan(0.8f), versionText.indexOf("("),
                                    versionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            versionView.setText(spannableString);
                        }
                        // An empty description from the server is replaced by a default string,
                        // which UpdateApp then receives.
                        updateDescription = TextUtils.isEmpty(getResponseBean().list.note3) ? getString(R.string.tip_updateAppDescribeEmpty) : getResponseBean().list.note3;
                        // Only a user-started check acts on the result: an empty URL shows a tip,
                        // otherwise the installer flow starts.
                        if (!slient) {
                            if (TextUtils.isEmpty(downloadUrl)) {
                                showMessage(R.string.tip_updateAppUrlEmpty);
                            } else {
                                new UpdateApp(getCurrentActivity(), latestVersion, downloadUrl, updateDescription).update();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Pending fallback messages are removed so the handler does not touch the views after
        // destroy. The EventBus registration made in setupViews is released by BaseActivity.
        handler.removeMessages(clearMessage);
        handler.removeMessages(scanMessage);
        super.onDestroy();
    }
}
