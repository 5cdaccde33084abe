/*
 * Base for the app's fragments: it builds and keeps one root view, can add a title bar, loads data
 * once the fragment is both created and visible, and listens for LoadDataMessageEvent on EventBus.
 * onCreateView takes the root from onBeforeCreate or inflates layoutResId, then runs checkTitle,
 * initViews and registerViewEvent. After that, onActivityCreated or setUserVisibleHint calls
 * loadData, which registers with EventBus and runs initData. The mIsCurrentRegisterEventBus flag
 * is shared by loadData, onResume and onPause, so onPause undoes only a registration made here.
 * The view helpers search inside mRootView, and every activity launch passes through the host
 * BaseActivity's intent check.
 */
package groupbuy.dywl.com.myapplication.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;
import com.umeng.analytics.MobclickAgent;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.app.MyApplication;
import groupbuy.dywl.com.myapplication.common.callback.TitleBarClickListener;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.messageEvent.LoadDataMessageEvent;
import groupbuy.dywl.com.myapplication.ui.activities.LargeImageActivity;
import groupbuy.dywl.com.myapplication.ui.controls.Title;
import groupbuy.dywl.com.myapplication.ui.controls.largeImage.LargeImageThumbViewInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply layoutResId, initViews and initData; clicks on the title bar arrive through
 * the TitleBarClickListener methods below.
 */
public abstract class BaseFragment extends Fragment implements TitleBarClickListener {
    /**
     * Set in onCreateView from the host activity's application context, so it is null before the
     * first onCreateView.
     */
    public MyApplication application;

    /**
     * Set after initData has run through loadData; together with dataLoaded() it decides whether a
     * later loadData call runs initData again.
     */
    private boolean mIsDataInited;
    /**
     * True only while this class itself registered the fragment with EventBus; onPause unregisters
     * only when it is set.
     */
    private boolean mIsCurrentRegisterEventBus;
    protected Title title;
    /**
     * The cache is held weakly, so the garbage collector may drop it; getView then starts a new,
     * empty one.
     */
    private WeakReference<SparseArray<View>> mViewsReference;

    /**
     * Root kept for the fragment's lifetime and reused by later onCreateView calls; checkTitle may
     * replace it with a wrapper that holds the title.
     */
    private View mRootView;
    /**
     * Set in onResume and cleared in onPause; isShowing reads it.
     */
    private boolean mIsResume;
    /**
     * Hook for a subclass to build its own root; returning null makes onCreateView inflate
     * layoutResId instead. The title check, initViews and registerViewEvent still run on a
     * returned view.
     */
    protected View onBeforeCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads at once only when already visible; a fragment whose visible hint is false waits
        // for setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            loadData();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    protected boolean isShowing() {
        return mIsResume && getUserVisibleHint();
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract int layoutResId();

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The mRootView check is needed because the hint can arrive before onCreateView, and
        // initViews must run before initData; that early case is picked up later by
        // onActivityCreated.
        if (isVisibleToUser && mRootView != null && !mIsDataInited) {
            loadData();
        }
    }

    protected boolean hasTitle() {
        //默认无标题
        return false;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        application = (MyApplication) getActivity().getApplicationContext();

        // When the view is requested again, the old root is reused. It must first be detached from
        // its former parent, because a view can have only one parent. initViews and
        // registerViewEvent do not run again on this path.
        if (mRootView != null) {
            if (mRootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
            return mRootView;
        }

        mRootView = onBeforeCreate(inflater, container, savedInstanceState);

        if (mRootView != null) {
            // checkTitle may swap mRootView for a LinearLayout wrapper, so the field is returned
            // rather than the view onBeforeCreate gave.
            checkTitle(mRootView);
            initViews();
            registerViewEvent();
            return mRootView;
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        mRootView = inflater.inflate(layoutResId(), container, false);

        checkTitle(mRootView);
        initViews();
        registerViewEvent();

        return mRootView;
    }

    private void checkTitle(View view) {
        if (hasTitle()) {
            // A layout that already has a view with id title keeps it; the aaa_title bar is
            // inflated only when none is found.
            View vTitle = view.findViewById(R.id.title);

            if (vTitle == null) {
                vTitle = View.inflate(getContext(), R.layout.aaa_title, null);

                // A LinearLayout root gets the title as its first child. Any other root is placed
                // under the title inside a new vertical LinearLayout, which then becomes
                // mRootView.
                if (view instanceof LinearLayout) {
                    ((LinearLayout) view).addView(vTitle, 0);
                } else {
                    LinearLayout ll = new LinearLayout(getContext());
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    ll.addView(vTitle);
                    ll.addView(view);
                    mRootView = ll;
                }
            }
            initTitle(vTitle);
        }
    }

    private void initTitle(View vTitle) {
        // checkTitle always passes a non-null view, so this lookup is only a fallback. With no
        // title view, only a stack trace is printed; title stays null and the setters below return
        // early.
        if (vTitle == null) {
            vTitle = findViewById(R.id.title);
        }

        if (vTitle != null) {
            title = new Title(vTitle, this);
            title.showLeft();
        } else {
            try {
                throw new Exception("Cannot find Title");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void setLeftTitle(@DrawableRes int drawableRes) {
        // Does nothing unless hasTitle() is true and initTitle created a Title.
        if (hasTitle()) {
            if (title == null) return;
            title.setLeftImage(drawableRes);
        }
    }

    protected void setTitle(@DrawableRes int leftRes, CharSequence title, @DrawableRes int rightRes) {
        if (hasTitle()) {
            if (this.title == null) return;
            this.title.setTitle(leftRes, title, rightRes);
        }
    }


    private void loadData() {
        // initData runs the first time, and again on each later call while dataLoaded() is false;
        // the base dataLoaded returns true, so by default it runs once. EventBus is registered
        // first so that results posted during or after initData are received.
        if (!mIsDataInited || !dataLoaded()) {
            if (!mIsCurrentRegisterEventBus && !EventBus.getDefault().isRegistered(this)) {
                mIsCurrentRegisterEventBus = true;
                EventBus.getDefault().register(this);
            }
            initData();
            mIsDataInited = true;
        }
    }

    protected void registerViewEvent() {

    }


    /**
     * Overridden to report whether the last load finished; returning false lets loadData run
     * initData again.
     */
    protected boolean dataLoaded() {
        return true;
    }

    protected void loadDadaMessageEvent(LoadDataMessageEvent loadDataMessageEvent) {

    }


    /**
     * Searches only inside mRootView, so it must not be called before onCreateView has set it; the
     * cast to T is unchecked.
     */
    protected <T extends View> T findViewById(int resId) {
        return (T) mRootView.findViewById(resId);
    }

    protected View getContentView() {
        return mRootView;
    }

    /**
     * 按 id 查找视图，并缓存在弱引用的 SparseArray 中
     *
     * @param viewId viewId
     */
    protected <T extends View> T getView(@IdRes int viewId) {
        if (mViewsReference == null) {
            mViewsReference = new WeakReference(new SparseArray<View>());
        }

        // The weak reference may have been cleared, in which case a new array starts an empty
        // cache.
        SparseArray<View> viewArray = mViewsReference.get();
        if (viewArray == null) {
            viewArray = new SparseArray<>();
            mViewsReference = new WeakReference(viewArray);
        }

        View view = viewArray.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            // A missing view is stored as null, so the next call looks it up again.
            viewArray.put(viewId, view);
        }
        return (T) view;
    }

    //不缓存
    private <T extends View> T getViewNoneCache(int viewId) {
        // Reads a view that getView already cached but never adds one to the cache.
        View view;
        if (mViewsReference == null) {
            view = findViewById(viewId);
        } else {
            SparseArray<View> viewArray = mViewsReference.get();
            if (viewArray == null) {
                view = findViewById(viewId);
            } else {
                view = viewArray.get(viewId);
                if (view == null) {
                    view = findViewById(viewId);
                }
            }
        }

        return (T) view;
    }

    /**
     * The setters return this so calls can chain, e.g. setText(a, x).setVisibility(b, View.GONE).
     * Each needs the id to resolve to a view of the cast type, or it fails with an exception.
     */
    public BaseFragment setText(@IdRes int viewId, CharSequence value) {
        TextView view = getViewNoneCache(viewId);
        view.setText(value);
        return this;
    }

    public CharSequence getTextInView(@IdRes int viewId) {
        TextView view = getViewNoneCache(viewId);
        return view.getText();
    }

    public BaseFragment setImage(@IdRes int viewId, String image) {
        ImageView view = getViewNoneCache(viewId);
        GlideHelper.loadImageWithDefaultImage(view, image);
        return this;
    }

    public BaseFragment setVisibility(@IdRes int viewId, int visibility) {
        View view = getViewNoneCache(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public BaseFragment setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        View view = getViewNoneCache(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    @Override
    public void onCenterClick(View view) {

    }

    @Override
    public void onLeftClick(View view) {
        // The left title button closes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    /**
     * getColor 方法都被废弃了 在这里统一兼容
     */
    @SuppressWarnings("deprecation")
    public int gColor(int resId) {
        // Activity.getColor exists from API 23; older devices use the deprecated
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getActivity().getColor(resId);
        } else {
            return this.getResources().getColor(resId);
        }
    }

    public void setLoading(boolean loading) {
        // Ignored while the fragment is detached or when the host is not a BaseActivity.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setLoading(loading);
        }
    }

    // ======================================================================
    // 友盟：Activities 和 Fragments 统计调用
    // ----------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        mIsResume = true;
        // The analytics page name is the concrete subclass's class name, paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(getClass().getName());
        // Registers again after onPause removed this class's registration.
        if (!mIsCurrentRegisterEventBus && !EventBus.getDefault().isRegistered(this)) {
            mIsCurrentRegisterEventBus = true;
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsResume = false;
        MobclickAgent.onPageEnd(getClass().getName());
        // Events are not delivered while the fragment is paused. setLoading(false) then clears any
        // loading state left in the host.
        if (mIsCurrentRegisterEventBus) {
            EventBus.getDefault().unregister(this);
            mIsCurrentRegisterEventBus = false;
        }
        setLoading(false);
    }

    // ======================================================================
    // 权限处理——start
    public boolean hasPermission(String... permissions) {
        // Returns false at the first permission that is not granted; an empty argument list
        // returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(int requestCode, String... permissions) {
        // Only reorders the arguments; the result arrives in the fragment's
        // onRequestPermissionsResult.
        requestPermissions(permissions, requestCode);
    }
    // 权限处理——end
    // ======================================================================
    //统一eventbus   子类使用统一的方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onloadDataMessageEvent(LoadDataMessageEvent loadDataMessageEvent) {
        // One subscriber for the whole hierarchy, called on the main thread; subclasses override
        // loadDadaMessageEvent instead of subscribing themselves.
        loadDadaMessageEvent(loadDataMessageEvent);
    }

    public void showMessage(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    public void showMessage(@StringRes int messageRes) {
        showMessage(getString(messageRes));
    }

    public void jumpToNetWorkSet() {
        // Opens the system Settings screen through the startActivity below, so the BaseActivity
        // intent check applies.
        Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");
        startActivity(wifiSettingsIntent);
    }

    /**
     * 用于查看大图
     *
     * @param mLargeImageThumbViewInfos 图片数据源
     * @param position                  图片点击位置
     */
    protected void showLargeImage(ArrayList<LargeImageThumbViewInfo> mLargeImageThumbViewInfos, int position) {
        // Opens the viewer without a transition and passes the image list and the tapped index
        // under LargeImageActivity's keys.
        Intent Intent = new Intent(getActivity(), LargeImageActivity.class);
        Intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent.putParcelableArrayListExtra(LargeImageActivity.IMAGE_SOURCES_KEY, mLargeImageThumbViewInfos);
        Intent.putExtra(LargeImageActivity.POSITION_KEY, position);
        startActivity(Intent);
    }

    /**
     * When the host is a BaseActivity, the intent is replaced by getVerifiedIntent's result, and a
     * null result cancels the launch. Both launch methods are final so subclasses cannot skip this
     * check.
     */
    @Override
    public final void startActivity(Intent intent) {
        if (getActivity() instanceof BaseActivity) {
            intent = ((BaseActivity) getActivity()).getVerifiedIntent(intent);
        }
        if (intent != null) super.startActivity(intent, null);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        // Same check as startActivity; with a null intent, no launch happens and no result will
        // arrive.
        if (getActivity() instanceof BaseActivity) {
            intent = ((BaseActivity) getActivity()).getVerifiedIntent(intent);
        }
        if (intent != null) super.startActivityForResult(intent, requestCode, null);
    }
}
