/*
 * Activity base that wraps the content layout in a StatusLayoutManager and switches between
 * loading, content, empty, error and network-error views. onBeforeCreate builds the manager, sets
 * it as the content view, shows loading and runs initViews. onResume then calls initData until
 * loadCompleted marks the data as loaded. Load results arrive as LoadDataMessageEvent on the main
 * thread and are mapped to loadCompleted, loadEmpty, loadError or networkError, which show the
 * matching view directly or through mHandler. Retry views call initData again, and onDestroy drops
 * pending handler messages.
 */
package groupbuy.dywl.com.myapplication.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.NetworkUtils;
import groupbuy.dywl.com.myapplication.model.messageEvent.LoadDataMessageEvent;
import groupbuy.dywl.com.myapplication.ui.controls.statusLayouy.StatusLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加载数据的baseActivity 页面各种状态 统一用statusLayout  显示各种状态  点击retry 重新initData
 */
public abstract class BaseLoadDataActivity extends BaseActivity implements StatusLayoutManager.OnRetryListener {
    /**
     * Exposed to subclasses; it exists only after onBeforeCreate.
     */
    protected StatusLayoutManager statusLayoutManager;
    /**
     * Created in onBeforeCreate with the no-argument Handler, so it is bound to the looper of the
     * thread that ran it; it carries delayed status switches.
     */
    private Handler mHandler;
    /**
     * Time the latest loading view was shown, used to measure how long it has been on screen.
     */
    private long loadStartTime = 0;
    private final int LEAST_DURATION = 0;//最短动画loading时长

    /**
     * Message codes for mHandler, one per status view; onDestroy uses them to remove pending
     * switches.
     */
    private final int MSG_DELAY_LOADCOMPLETED = 10086;
    private final int MSG_DELAY_LOADEMPTY = 10087;
    private final int MSG_DELAY_LOADERROR = 10088;
    private final int MSG_DELAY_LOADENET = 10089;

    @Override
    protected boolean onBeforeCreate(@Nullable Bundle savedInstanceState) {
        // The content layout goes into the statusLayoutContainer id, and the other layouts supply
        // the empty, error, loading and network-error views with their tip and retry ids. Retry
        // clicks come back to onRetryClick.
        statusLayoutManager = StatusLayoutManager.newBuilder(this).contentView(layoutResId())
                .contentViewId(R.id.statusLayoutContainer)
                .emptyDataView(R.layout.layout_empty_data).emptyDataIconImageId(R.id.ivEmptyTip).emptyDataTextTipId(R.id.tvTip).emptyDataRetryViewId(R.id.ivEmptyTip)
                .errorView(R.layout.layout_load_error).errorTextTipId(R.id.tvTip).errorRetryViewId(R.id.ivTip)
                .loadingView(R.layout.layout_loading)
                .netWorkErrorView(R.layout.layout_load_neterror).netWorkErrorRetryViewId(R.id.Tip)
                .onRetryListener(this)
                .build();
        // Lets the root take padding for system bars such as the status bar.
        statusLayoutManager.getRootLayout().setFitsSystemWindows(true);
        setContentView(statusLayoutManager.getRootLayout());

        //加载完内容  再初始化 title
        if (hasTitle()) {
            super.initTitle();
        }
        // Applies the status switch a delayed message carries; the empty and error tips travel in
        // msg.obj.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DELAY_LOADCOMPLETED:
                        statusLayoutManager.showContent();
                        break;
                    case MSG_DELAY_LOADEMPTY:
                        statusLayoutManager.showEmptyData(emptyImage(), (String) msg.obj);
                        break;
                    case MSG_DELAY_LOADERROR:
                        statusLayoutManager.showError((String) msg.obj);
                        break;
                    case MSG_DELAY_LOADENET:
                        statusLayoutManager.showNetWorkError();
                        break;
                }
            }
        };
        // Loading shows first, and the timer starts before views are initialised.
        statusLayoutManager.showLoading();
        loadStartTime = System.currentTimeMillis();
        initViews();
        registerViewEvent();
        return true;
    }

    /**
     * 若要根据状态变化进行操作 可以使用
     *
     * @param onStatusChangedListener 监听
     */
    protected void setLayoutStatesChange(StatusLayoutManager.OnStatusChangedListener onStatusChangedListener) {
        // Needs statusLayoutManager, so it must be called after onBeforeCreate.
        statusLayoutManager.setOnStatusChangedListener(onStatusChangedListener);
    }

    /**
     * 是否已加载完成
     */
    private boolean mIsDataLoaded;

    @Override
    protected void onResume() {
        super.onResume();
        // mIsDataLoaded is set only by loadCompleted, so a page that ended empty or in error loads
        // again on every resume.
        if (!mIsDataLoaded) {
            initData();
        }
    }

    @Override
    public void onRetryClick(View v) {
        switch (v.getId()) {
            // Network-error retry: while a connection is being made, only a toast shows; with no
            // connection the settings screen opens; otherwise loading restarts.
            case R.id.Tip:
                if (NetworkUtils.isConnecting(getContext())) {
                    showMessage(R.string.tip_netConnecting);
                } else {
                    if (!NetworkUtils.isConnected(getContext())) {
                        jumpToNetWorkSet();
                    } else {
                        statusLayoutManager.showLoading();
                        initData();
                    }
                }
                break;
            default:
                // Retry from the empty or error view restarts loading and the timer.
                statusLayoutManager.showLoading();
                initData();
                loadStartTime = System.currentTimeMillis();
                break;
        }
    }

    /**
     * 是否已有缓存数据  如果想关闭缓存数据 进行刷新 可以实现此方法  返回false 不走这里逻辑  直接按之前逻辑直接页面置为Error
     */
    protected boolean hasDataAlready() {
        return true;
    }

    /**
     * 如果有缓存数据 刷新失败时 是否 Toast 提示
     */
    protected boolean hasDataErrorTip() {
        return false;
    }

    protected void loadCompleted() {
        mIsDataLoaded = true;
        long stayTime = System.currentTimeMillis() - loadStartTime;
        // The delay applies only when loading lasted over 50 ms but under LEAST_DURATION; e.g. at
        // 500 with 200 ms elapsed, the content shows after 300 ms more. With LEAST_DURATION at 0,
        // no elapsed time meets both bounds, so content shows at once.
        if (stayTime < LEAST_DURATION && stayTime > 50) {
            mHandler.sendEmptyMessageDelayed(MSG_DELAY_LOADCOMPLETED, LEAST_DURATION - stayTime);
        } else {
            statusLayoutManager.showContent();
        }
    }

    /**
     * 空布局图类型
     *
     * @return 空布局图类型
     */
    protected int emptyImage() {
        return 0;
    }

    protected void loadEmpty(BaseResponseBean... emptyResponseBean) {
        String tip = null;
        // The tip is the first bean's message, the generic response-error string when that message
        // is empty, or null when no bean is given.
        if (emptyResponseBean != null && emptyResponseBean.length > 0 && emptyResponseBean[0] != null) {
            if (TextUtils.isEmpty(emptyResponseBean[0].getMsg())) {
                tip = getString(R.string.tip_responseError);
            } else {
                tip = emptyResponseBean[0].getMsg();
            }
        }
        long stayTime = System.currentTimeMillis() - loadStartTime;

        if (stayTime < LEAST_DURATION && stayTime > 50) {
            Message message = Message.obtain();
            message.what = MSG_DELAY_LOADEMPTY;
            message.obj = tip;
            mHandler.sendMessageDelayed(message, LEAST_DURATION - stayTime);
        } else {
            statusLayoutManager.showEmptyData(emptyImage(), tip);
        }
    }

    protected void loadError(HttpRequestException... errorException) {
        String tip = null;
        // Only the first exception's message is shown; with none given, the tip is null.
        long stayTime = System.currentTimeMillis() - loadStartTime;
        if (stayTime < LEAST_DURATION && stayTime > 50) {
            Message message = Message.obtain();
            message.what = MSG_DELAY_LOADERROR;
            message.obj = errorException != null && errorException.length > 0 && errorException[0] != null ? errorException[0].getMessage() : tip;
            mHandler.sendMessageDelayed(message, LEAST_DURATION - stayTime);
        } else {
            statusLayoutManager.showError(errorException != null && errorException.length > 0 && errorException[0] != null ? errorException[0].getMessage() : tip);
        }
    }

    protected void networkError() {
        // Always posted with zero delay, so the network-error view appears on a later pass of the
        // message loop rather than within this call.
        Message message = Message.obtain();
        message.what = MSG_DELAY_LOADENET;
        mHandler.sendMessageDelayed(message, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadDataEventMessage(LoadDataMessageEvent loadDataMessageEvent) {
        // Types 1 to 4 map to completed, empty, response error and network error; any other type
        // is ignored.
        switch (loadDataMessageEvent.getLoadType()) {
            case 1://加载完成
                loadCompleted();
                break;
            case 2://数据为空
                loadEmpty(loadDataMessageEvent.getEmptyResponseBean());
                break;
            case 3://响应码错误
                //刷新数据时 已有数据的情况下 不切换页面 只提示
                if (hasDataAlready() && mIsDataLoaded) {
                    if (hasDataErrorTip() && isShowing()) {
                        showMessage(R.string.tip_responseError);
                    }
                } else {
                    loadError(loadDataMessageEvent.getErrorException());
                }
                break;
            case 4://网络错误
                //刷新数据时 已有数据的情况下 不切换页面 只提示
                if (hasDataAlready() && mIsDataLoaded) {
                    if (hasDataErrorTip() && isShowing()) {
                        showMessage(R.string.tip_requestError);
                    }
                } else {
                    networkError();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending switches stops the handler from touching the status views after the
        // activity is destroyed.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_DELAY_LOADCOMPLETED);
            mHandler.removeMessages(MSG_DELAY_LOADERROR);
            mHandler.removeMessages(MSG_DELAY_LOADEMPTY);
            mHandler.removeMessages(MSG_DELAY_LOADENET);
        }
        super.onDestroy();
    }

    /**
     * Subclasses start their request here; it runs on each resume until loadCompleted is called.
     */
    @Override
    protected abstract void initData();
}
