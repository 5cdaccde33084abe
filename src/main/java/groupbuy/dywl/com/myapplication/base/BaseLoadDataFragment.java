/*
 * Fragment counterpart of the status-layout activity base. onBeforeCreate hands BaseFragment a
 * StatusLayoutManager root that wraps layoutResId, and initData shows the loading view and calls
 * the subclass's loadData. Results reach loadDadaMessageEvent through BaseFragment's EventBus
 * subscriber, which is registered from loadData or onResume until onPause. mIsLoadCompleted, set
 * by loadCompleted, stops further automatic loads and is reported through dataLoaded, so
 * BaseFragment repeats initData while it stays false. Other results show the empty, error or
 * network-error view, directly or through mHandler, and retries call loadData again.
 */
package groupbuy.dywl.com.myapplication.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.NetworkUtils;
import groupbuy.dywl.com.myapplication.model.messageEvent.LoadDataMessageEvent;
import groupbuy.dywl.com.myapplication.ui.controls.statusLayouy.StatusLayoutManager;

/**
 * 页面各种状态 统一用statusLayout 显示  子类实现 loadData 加载数据
 */

public abstract class BaseLoadDataFragment extends BaseFragment implements StatusLayoutManager.OnRetryListener {
    /**
     * Built in onBeforeCreate, so the status methods below work only after onCreateView has run.
     */
    private StatusLayoutManager statusLayoutManager;
    /**
     * Created with the no-argument Handler in onBeforeCreate, bound to that thread's looper; it
     * carries delayed status switches.
     */
    private Handler mHandler;
    /**
     * Set after each loadData call and stays 0 until the first load.
     */
    private long loadStartTime = 0;
    private final int LEAST_DURATION = 0;//最短动画loading时长

    /**
     * Message codes for mHandler, one per status view; onDestroy removes them.
     */
    private final int MSG_DELAY_LOADCOMPLETED = 10086;
    private final int MSG_DELAY_LOADEMPTY = 10087;
    private final int MSG_DELAY_LOADERROR = 10088;
    private final int MSG_DELAY_LOADENET = 10089;


    /**
     * The subclass starts its request here and reports the outcome as a LoadDataMessageEvent;
     * initData and onRetryClick call it.
     */
    protected abstract void loadData();

    /**
     * 空布局图类型
     *
     * @return 空布局图类型
     */
    protected int emptyImage() {
        return 0;
    }

    @Nullable
    @Override
    protected View onBeforeCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses getContext(), so it runs only while attached. The returned root still passes
        // through BaseFragment's title check and may be wrapped there.
        statusLayoutManager = StatusLayoutManager.newBuilder(getContext()).contentView(layoutResId())
                .contentViewId(R.id.statusLayoutContainer)
                .emptyDataView(R.layout.layout_empty_data).emptyDataIconImageId(R.id.ivEmptyTip).emptyDataTextTipId(R.id.tvTip).emptyDataRetryViewId(R.id.ivEmptyTip)
                .errorView(R.layout.layout_load_error).errorTextTipId(R.id.tvTip).errorRetryViewId(R.id.ivTip)
                .loadingView(R.layout.layout_loading)
                .netWorkErrorView(R.layout.layout_load_neterror).netWorkErrorRetryViewId(R.id.Tip)
                .onRetryListener(this)
                .build();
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
        return statusLayoutManager.getRootLayout();
    }

    /**
     * 是否已加载完成
     */
    private boolean mIsLoadCompleted;

    @CallSuper
    @Override
    protected void initData() {
        // Skipped once a load has completed, so a later visible-hint or activity-created pass
        // keeps the loaded content.
        if (!mIsLoadCompleted) {
            statusLayoutManager.showLoading();
            loadData();
            loadStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onRetryClick(View v) {
        switch (v.getId()) {
            case R.id.Tip:
                // While a connection is being made, only a toast shows; with no connection the
                // settings screen opens; otherwise the load restarts.
                if (NetworkUtils.isConnecting(getContext())) {
                    showMessage(R.string.tip_netConnecting);
                } else {
                    if (!NetworkUtils.isConnected(getContext())) {
                        jumpToNetWorkSet();
                    } else {
                        statusLayoutManager.showLoading();
                        loadData();
                        loadStartTime = System.currentTimeMillis();
                    }
                }
                break;
            default:
                // Retry from the empty or error view restarts loading and the timer.
                statusLayoutManager.showLoading();
                loadData();
                loadStartTime = System.currentTimeMillis();
                break;
        }
    }

    @Override
    protected boolean dataLoaded() {
        // BaseFragment.loadData runs initData again while this returns false.
        return mIsLoadCompleted;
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
        // Defaults to true here, unlike the activity base, so a failed refresh toasts while the
        // fragment is showing.
        return true;
    }

    protected void loadCompleted() {
        mIsLoadCompleted = true;
        long stayTime = System.currentTimeMillis() - loadStartTime;
        // stayTime is not below 0 while the clock runs forward, so with LEAST_DURATION at 0
        // content shows at once. At 500, a 120 ms load would wait 380 ms more; unlike the activity
        // base, loads under 50 ms are delayed too.
        if (stayTime >= LEAST_DURATION) {
            statusLayoutManager.showContent();
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_DELAY_LOADCOMPLETED, LEAST_DURATION - stayTime);
        }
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

        if (stayTime >= LEAST_DURATION) {
            statusLayoutManager.showEmptyData(emptyImage(), tip);
        } else {
            Message message = Message.obtain();
            message.what = MSG_DELAY_LOADEMPTY;
            message.obj = tip;
            mHandler.sendMessageDelayed(message, LEAST_DURATION - stayTime);
        }
    }

    protected void loadError(HttpRequestException... errorException) {
        String tip = null;
        // Only the first exception's message is shown; with none given, the tip is null.
        long stayTime = System.currentTimeMillis() - loadStartTime;
        if (stayTime >= LEAST_DURATION) {
            statusLayoutManager.showError(errorException != null && errorException.length > 0 && errorException[0] != null ? errorException[0].getMessage() : tip);
        } else {
            Message message = Message.obtain();
            message.what = MSG_DELAY_LOADERROR;
            message.obj = errorException != null && errorException.length > 0 && errorException[0] != null ? errorException[0].getMessage() : tip;
            mHandler.sendMessageDelayed(message, LEAST_DURATION - stayTime);
        }

    }

    protected void networkError() {
        // Posted with zero delay, so the network-error view appears on a later pass of the message
        // loop.
        Message message = Message.obtain();
        message.what = MSG_DELAY_LOADENET;
        mHandler.sendMessageDelayed(message, 0);
    }

    @Override
    public void loadDadaMessageEvent(LoadDataMessageEvent loadDataMessageEvent) {
        // Overrides BaseFragment's hook, so events arrive on the main thread through
        // onloadDataMessageEvent, and only between registration and onPause; types outside 1 to 4
        // are ignored.
        switch (loadDataMessageEvent.getLoadType()) {
            case 1://加载完成
                loadCompleted();
                break;
            case 2://数据为空
                loadEmpty(loadDataMessageEvent.getEmptyResponseBean());
                break;
            case 3://响应码错误
                //刷新数据时 已有数据的情况下 不切换页面 只提示
                if (hasDataAlready() && mIsLoadCompleted) {
                    if (hasDataErrorTip() && isShowing()) {
                        showMessage(R.string.tip_responseError);
                    }
                } else {
                    loadError(loadDataMessageEvent.getErrorException());
                }
                break;
            case 4://网络错误
                //刷新数据时 已有数据的情况下 不切换页面 只提示
                if (hasDataAlready() && mIsLoadCompleted) {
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
    public void onDestroy() {
        // Removing pending switches stops the handler from touching the status views after the
        // fragment is destroyed.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_DELAY_LOADCOMPLETED);
            mHandler.removeMessages(MSG_DELAY_LOADERROR);
            mHandler.removeMessages(MSG_DELAY_LOADEMPTY);
            mHandler.removeMessages(MSG_DELAY_LOADENET);
        }
        super.onDestroy();
    }
}
