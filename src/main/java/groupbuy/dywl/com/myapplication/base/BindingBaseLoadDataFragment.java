/*
 * Base fragment that wraps a data-bound layout in a StatusLayoutManager and switches it between
 * loading, content, empty, error and network-error views as a BaseLoadDataViewModel reports
 * results. onBeforeCreate builds the binding, the status manager and a Handler, then creates the
 * view model. initData starts the first load, and load events arriving in loadDadaMessageEvent are
 * routed to loadCompleted, loadEmpty, loadError or networkError. Those methods keep the loading
 * view up for at least 700 ms from the load start by posting delayed messages to the Handler,
 * which onDestroy clears.
 */
package groupbuy.dywl.com.myapplication.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.zenrofen.base.model.viewModel.BaseLoadDataViewModel;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.NetworkUtils;
import groupbuy.dywl.com.myapplication.model.messageEvent.LoadDataMessageEvent;
import groupbuy.dywl.com.myapplication.ui.controls.statusLayouy.StatusLayoutManager;

/**
 * Des:加载数据基类 支持databinding绑定
 */

public abstract class BindingBaseLoadDataFragment<TViewModel extends BaseLoadDataViewModel, TBinding extends ViewDataBinding> extends BaseFragment implements StatusLayoutManager.OnRetryListener {
    /**
     * 页面加载状态管理
     */
    private StatusLayoutManager statusLayoutManager;
    private TViewModel mViewModel;
    /**
     * Time in ms when the latest load was started by initData or onRetryClick; the result methods
     * measure elapsed time against it.
     */
    private long loadStartTime = 0;
    //加载的时候最小时长
    private final int LEAST_DURATION = 700;
    //加载完成
    private final int MSG_DELAY_LOADCOMPLETED = 10086;
    //加载为空
    private final int MSG_DELAY_LOADEMPTY = 10087;
    //加载失败
    private final int MSG_DELAY_LOADERROR = 10088;
    //无网络
    private final int MSG_DELAY_LOADENET = 10089;

    /**
     * Created without a Looper argument, so it runs its messages on the thread that created it; it
     * delivers the delayed state switches.
     */
    private Handler mHandler;
    /**
     * Set true by loadCompleted and never reset here. Once true, initData skips reloading, and
     * error events leave the existing content on screen.
     */
    private boolean mIsLoadCompleted = false;

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    protected View onBeforeCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TBinding binding = DataBindingUtil.inflate(inflater, layoutResId(), container, attachToParent());
        // The bound layout is wrapped by the status manager, whose root becomes the fragment view;
        // retry clicks on the empty, error and network-error views come back to onRetryClick.
        statusLayoutManager = StatusLayoutManager.newBuilder(getContext()).contentView(layoutResId()).contentViewId(R.id.statusLayoutContainer)
                .emptyDataView(R.layout.layout_empty_data).emptyDataTextTipId(R.id.tvTip).emptyDataRetryViewId(R.id.ivEmptyTip)
                .errorView(R.layout.layout_load_error).errorTextTipId(R.id.tvTip).errorRetryViewId(R.id.ivTip)
                .loadingView(R.layout.layout_loading)
                .netWorkErrorView(R.layout.layout_load_neterror).netWorkErrorRetryViewId(R.id.tvTip)
                .onRetryListener(this)
                .buildBinding(binding);

        // Each message type maps to one status view; empty and error messages carry their hint
        // text in msg.obj, which may be null.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DELAY_LOADCOMPLETED:
                        statusLayoutManager.showContent();
                        break;
                    case MSG_DELAY_LOADEMPTY:
                        statusLayoutManager.showEmptyData((String) msg.obj);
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

        mViewModel = onCreateViewModel();
        setVariable(binding, mViewModel);
        return statusLayoutManager.getRootLayout();
    }

    protected final TViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * 设置viewmodel的绑定对象
     *
     * @param binding   binding对象
     * @param viewModel ViewModel对象
     */
    protected abstract void setVariable(TBinding binding, TViewModel viewModel);

    /**
     * 创建ViewModel对象
     */
    protected abstract TViewModel onCreateViewModel();

    protected boolean attachToParent() {
        return false;
    }

    @Override
    protected final void initData() {
        // A load starts only if content has not been shown yet; the timestamp is taken right after
        // loadData is called.
        if (!mIsLoadCompleted) {
            statusLayoutManager.showLoading();
            mViewModel.loadData();
            loadStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onRetryClick(View retryView) {
        // tvTip is the retry view registered only for the network-error layout, so this branch
        // checks connectivity first. A connection in progress shows a message, no network opens
        // the settings, and otherwise the data reloads.
        switch (retryView.getId()) {
            case R.id.tvTip:
                if (NetworkUtils.isConnecting(getContext())) {
                    showMessage(R.string.tip_netConnecting);
                } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    jumpToNetWorkSet();
                } else {
                    statusLayoutManager.showLoading();
                    mViewModel.loadData();
                    loadStartTime = System.currentTimeMillis();
                }
                break;
            // Retry views on the empty and error layouts reload directly, with no network check.
            default:
                statusLayoutManager.showLoading();
                mViewModel.loadData();
                loadStartTime = System.currentTimeMillis();
                break;
        }
    }

    /**
     * 完成显示内容视图
     */
    public void loadCompleted() {
        mIsLoadCompleted = true;
        // Enforces the minimum loading time. If this runs 300 ms after the load started, interval
        // is 300 and the content switch is posted 400 ms later, so it appears at 700 ms; at 700 ms
        // or later it shows at once.
        long interval = System.currentTimeMillis() - loadStartTime;
        if (interval >= LEAST_DURATION) {
            statusLayoutManager.showContent();
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_DELAY_LOADCOMPLETED, LEAST_DURATION - interval);
        }
    }

    /**
     * 内容空时需要执行的方法
     */
    public void loadEmpty(BaseResponseBean... emptyResult) {
        String hintMsg = null;
        // With no bean the hint stays null, and a bean with an empty message falls back to the
        // tip_responseError string.
        if (emptyResult != null && emptyResult.length > 0 && emptyResult[0] != null) {
            if (TextUtils.isEmpty(emptyResult[0].getMsg())) {
                hintMsg = getString(R.string.tip_responseError);
            } else {
                hintMsg = emptyResult[0].getMsg();
            }
        }
        long interval = System.currentTimeMillis() - loadStartTime;
        if (interval >= LEAST_DURATION) {
            statusLayoutManager.showEmptyData(hintMsg);
        } else {
            Message message = Message.obtain();
            message.what = MSG_DELAY_LOADEMPTY;
            message.obj = hintMsg;
            mHandler.sendMessageDelayed(message, LEAST_DURATION - interval);
        }
    }

    /**
     * 加载失败时需要执行的方法
     */
    public void loadError(HttpRequestException... e) {
        // Uses the same timing as loadCompleted; the hint is the first exception's message, or
        // null when none is passed.
        long interval = System.currentTimeMillis() - loadStartTime;
        if (interval >= LEAST_DURATION) {
            statusLayoutManager.showError((e != null && e.length > 0 && e[0] != null) ? e[0].getMessage() : null);
        } else {
            Message msg = Message.obtain();
            msg.what = MSG_DELAY_LOADERROR;
            msg.obj = (e != null && e.length > 0 && e[0] != null) ? e[0].getMessage() : null;
            mHandler.sendMessageDelayed(msg, LEAST_DURATION - interval);
        }

    }

    /**
     * 网络错误时需要执行的方法
     */
    public void networkError() {
        // Unlike the other result methods, this ignores elapsed time and always waits the full 700
        // ms.
        Message message = Message.obtain();
        message.what = MSG_DELAY_LOADENET;
        mHandler.sendMessageDelayed(message, LEAST_DURATION);
    }

    /**
     * 加载Data事件响应
     *
     * @param msgEvent 加载事件
     */
    @Override
    public void loadDadaMessageEvent(LoadDataMessageEvent msgEvent) {

        // Load types are 1 for completed, 2 for empty, 3 for error and 4 for network error.
        switch (msgEvent.getLoadType()) {
            case 1:
                loadCompleted();
                break;
            case 3:
                // Once content has been shown and the view model has data, the error view is
                // skipped. A tip_responseError message appears only if hasDataErrorTip is true and
                // the fragment is showing.
                if (mViewModel.hasDataAlready() && mIsLoadCompleted) {
                    if (mViewModel.hasDataErrorTip() && isShowing()) {

                        showMessage(R.string.tip_responseError);
                    }
                } else {
                    loadError(msgEvent.getErrorException());
                }
                break;
            case 2:
                loadEmpty(msgEvent.getEmptyResponseBean());
                break;
            case 4:
                // The same rule applies to network failures, but it shows tip_requestError instead
                // of the network-error view.
                if (mViewModel.hasDataAlready() && mIsLoadCompleted) {
                    if (mViewModel.hasDataErrorTip() && isShowing()) {
                        showMessage(R.string.tip_requestError);
                    }
                } else {
                    networkError();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Pending delayed switches are removed so that none of them reaches the status layout
        // after destroy.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_DELAY_LOADCOMPLETED);
            mHandler.removeMessages(MSG_DELAY_LOADERROR);
            mHandler.removeMessages(MSG_DELAY_LOADEMPTY);
            mHandler.removeMessages(MSG_DELAY_LOADENET);
        }
        super.onDestroy();
    }

    @Override
    protected abstract int layoutResId();
}
