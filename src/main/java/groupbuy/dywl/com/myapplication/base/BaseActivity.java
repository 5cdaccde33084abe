/*
 * Base activity that builds each screen's content view, with a title bar added when needed, and
 * then calls initViews, initData and registerViewEvent in that order. The title setters all go
 * through the one Title object and do nothing when there is none. A weakly held SparseArray caches
 * view lookups. EventBus registration follows onResume and onPause, so that forced-logout events
 * are acted on only by the resumed instance, which it checks through currentClass. Every start of
 * an activity passes through getVerifiedIntent, which sends two protected screens to the login
 * screen when no user is logged in. The back key closes the topmost tracked popup first, then asks
 * onBackClick, then applies the optional press-twice-to-exit rule.
 */
package groupbuy.dywl.com.myapplication.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideHelper;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.app.MyApplication;
import groupbuy.dywl.com.myapplication.common.callback.TitleBarClickListener;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.StatusBarHelper;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.common.utils.PackageUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.AccountUtils;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.model.messageEvent.LoginAnotherDeviceMessageEvent;
import groupbuy.dywl.com.myapplication.ui.activities.ContactInfoActivity;
import groupbuy.dywl.com.myapplication.ui.activities.GameSlotActivity;
import groupbuy.dywl.com.myapplication.ui.activities.GuideActivity;
import groupbuy.dywl.com.myapplication.ui.activities.LargeImageActivity;
import groupbuy.dywl.com.myapplication.ui.activities.LoginByPwdActivity;
import groupbuy.dywl.com.myapplication.ui.activities.OrderReviewActivity;
import groupbuy.dywl.com.myapplication.ui.activities.PreferentialPayActivity;
import groupbuy.dywl.com.myapplication.ui.activities.QcJoinGroupActivity;
import groupbuy.dywl.com.myapplication.ui.activities.SplashActivity;
import groupbuy.dywl.com.myapplication.ui.activities.WebActivity;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.LoadingPopup;
import groupbuy.dywl.com.myapplication.ui.controls.PopupManager;
import groupbuy.dywl.com.myapplication.ui.controls.Title;
import groupbuy.dywl.com.myapplication.ui.controls.largeImage.LargeImageThumbViewInfo;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply layoutResId, initViews and initData. Because onCreate is final, they can
 * change the creation flow only through onBeforeCreate and hasTitle.
 */
public abstract class BaseActivity extends AutoLayoutActivity implements TitleBarClickListener {
    protected MyApplication application;
    /**
     * Because the cache is weakly held, the garbage collector may clear it at any time. getView
     * rebuilds an empty one when that happens.
     */
    private WeakReference<SparseArray<View>> mViewsReference;

    /**
     * Stays null when hasTitle returns false or no title view could be found. Every title setter
     * checks for null before using it.
     */
    protected Title title;//跟标题
    /**
     * Non-null exactly while a popup created by setLoading(true) is showing. setLoading(false) and
     * onDestroy reset it to null.
     */
    private LoadingPopup waitDialog;
    /**
     * Holds the EditText that had focus at the last touch-down, so dispatchTouchEvent can clear
     * its focus when the keyboard is hidden.
     */
    private EditText mLastFocusEditText;
    private StatusBarHelper mStatusManager;
    /**
     * True between onResume and onPause.
     */
    private boolean isShowing;


    protected boolean isShowing() {
        return isShowing;
    }

    /**
     * 在{@link #onCreate(Bundle)}中调用
     *
     * @return 设置为true，则{@link #onCreate(Bundle)}不再继续,将不会有后面的{@link #initViews()}
     * 等方法调用
     */
    protected boolean onBeforeCreate(@Nullable Bundle intent) {
        // The default returns false, so the normal layout, title and init sequence runs. Returning
        // true skips all of it, and the override must then set up the view itself.
        return false;
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        // The application is cast to MyApplication, so the app must run under that Application
        // class or a ClassCastException is thrown here.
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplication();
        mStatusManager = new StatusBarHelper(this);
        // The status bar colour is set before anything else, so even an activity that returns
        // early from onBeforeCreate gets the themed colour.
        mStatusManager.setStatusBarColor(R.color.theme_dark);
        // Logs the activity class and its extras. When there are no extras the second field is
        // empty.
        Logger.logErrorDefault(String.format("startActivity:\t%s\t%s", getClass().getName(),
                getIntent().getExtras() == null ? "" : String.format("parameter-%s", getIntent().getExtras())));
        if (!onBeforeCreate(savedInstanceState)) {
            if (hasTitle()) {
                // The layout is inflated with a null parent so the code can look for a title view,
                // and possibly wrap the result, before it is attached with setContentView.
                View rootView = View.inflate(this, layoutResId(), null);
                View titleView = rootView.findViewById(R.id.title);
                // If the layout has no view with the title id, the shared title layout is inflated
                // and placed above the content.
                if (titleView == null) {
                    titleView = View.inflate(this, R.layout.aaa_title, null);
                    // A non-LinearLayout root is wrapped in a new vertical LinearLayout holding
                    // title then content. A LinearLayout root has the title inserted at index 0
                    // instead.
                    if (!(rootView instanceof LinearLayout)) {
                        LinearLayout linearLayout = new LinearLayout(this);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        linearLayout.addView(titleView);
                        linearLayout.addView(rootView);
                        rootView = linearLayout;
                    } else {
                        ((LinearLayout) rootView).addView(titleView, 0);
                    }
                }
                // Lets the root apply system window insets, so content is not drawn under the
                // status bar.
                rootView.setFitsSystemWindows(true);
                setContentView(rootView);
                // The title view found or created above is passed directly, so the title field is
                // set before initViews runs.
                initTitle(titleView);
            } else
                setContentView(layoutResId());
            // These three hooks run only after the content view is set, so findViewById works
            // inside them.
            initViews();
            initData();
            registerViewEvent();
        }
    }

    /**
     * Empty hook that runs last in onCreate, for attaching listeners once views and data are
     * ready.
     */
    protected void registerViewEvent() {

    }

    @Override
    public void setTitle(CharSequence title) {
        if (hasTitle() && this.title != null)
            setTitle(R.mipmap.app_back, title, null);
    }

    @Override
    public void setTitle(@StringRes int resid) {
        if (hasTitle() && this.title != null)
            setTitle(getString(resid));
    }

    public void setRightTitle(CharSequence title) {
        if (hasTitle() && this.title != null)
            this.title.setRightText(title);
    }

    protected void setTitle(@DrawableRes int imageBack, CharSequence title, CharSequence subTitle) {
        if (hasTitle() && this.title != null)
            this.title.setTitle(imageBack, title, subTitle);
    }

    protected void setTitle(CharSequence title, CharSequence subTitle, CharSequence rightTitle) {
        if (hasTitle() && this.title != null)
            this.title.setTitle(title, subTitle, rightTitle);
    }

    protected void setTitle(@DrawableRes int imageBack, CharSequence title, CharSequence subTitle, int alpha) {
        if (hasTitle() && this.title != null) {
            // Sets the texts first and then the alpha, so the alpha applies to the title as just
            // updated.
            this.title.setTitle(imageBack, title, subTitle);
            this.title.setTitleAlpha(alpha);
        }
    }

    protected void setTitleTextColor(int color) {
        if (hasTitle() && this.title != null)
            this.title.setCenterTextColor(color);
    }

    protected Drawable getTitleDrawable() {
        return hasTitle() && this.title != null ? this.title.getTitleDrawable() : null;
    }

    protected void setLeftTitle(@DrawableRes int imageBack) {
        if (hasTitle() && title != null)
            title.setLeftImage(imageBack);
    }

    protected void setTitle(@DrawableRes int imageBack, CharSequence title, @DrawableRes int right) {
        if (hasTitle() && this.title != null)
            this.title.setTitle(imageBack, title, right);
    }

    protected void setTitleNoneLeft(CharSequence title) {
        // Hides the left element and passes 0 as the back image, so no back icon is shown.
        if (hasTitle() && this.title != null) {
            this.title.hideLeft();
            this.title.setTitle(0, title, null);
        }
    }

    protected void setTitleNoneLeft(CharSequence title, CharSequence subTitle) {
        if (hasTitle() && this.title != null) {
            this.title.hideLeft();
            this.title.setTitle(0, title, subTitle);
        }
    }

    @LayoutRes
    protected abstract int layoutResId();

    /**
     * Override to return false when the screen has no title bar. Then
     * setContentView(layoutResId()) is used directly and the title field stays null.
     */
    protected boolean hasTitle() {
        return true;
    }

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    protected void onDestroy() {
        // Destroys a loading popup that is still showing, so it does not outlive the activity
        // window.
        if (waitDialog != null) {
            waitDialog.destroy();
            waitDialog = null;
        }
        // Removes a registration still in place, for example one made through registerEventBus,
        // which onPause does not undo.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected void initTitle() {
        initTitle(null);
    }

    private void initTitle(View titleView) {
        // With no view passed in, it looks up the title id in the current content view. This is
        // why the public initTitle() only works after setContentView.
        if (titleView == null) titleView = findViewById(R.id.title);
        if (titleView != null) {
            title = new Title(titleView, this);
            title.showLeft();
        } else {
            // A missing title is only logged through a printed stack trace, not thrown. The title
            // field stays null, and title setters become no-ops.
            try {
                throw new Exception("Cannot find Title");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setLoading(boolean isLoading) {
        // Calling with true again while a popup is up creates no second popup. Calling with false
        // drops the reference, so the next true builds a fresh LoadingPopup.
        if (isLoading) {
            if (waitDialog == null) {
                waitDialog = new LoadingPopup(this);
                waitDialog.show();
            }
        } else {
            if (waitDialog != null) {
                waitDialog.dismiss();
                waitDialog = null;
            }
        }
    }

    public View getContentView() {
        // Returns the root of the window's view tree, which holds android.R.id.content, rather
        // than the content frame itself. It is null before any content view exists.
        View contentView = findViewById(android.R.id.content);
        return contentView != null ? contentView.getRootView() : null;
    }

    public int gColor(int id) {
        // From API 23 the Context.getColor overload is used; older devices fall back to
        // Resources.getColor.
        return Build.VERSION.SDK_INT >= 23 ? getColor(id) : getResources().getColor(id);
    }


    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        // peekDecorView returns null if the window's decor has not been created yet. In that case
        // there is no window token and nothing is hidden.
        View localFocusView = getWindow().peekDecorView();
        if (localFocusView != null) {
            final InputMethodManager inputMethodManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(localFocusView.getWindowToken(), 0);
        }
    }

    public void addClick(int viewId, View.OnClickListener listener) {
        // An id not present in the layout is ignored instead of causing a crash.
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void openActivity(Class<? extends Activity> clazz) {
        // Every openActivity overload goes through the overridden startActivity, so the login
        // check in getVerifiedIntent also applies here.
        startActivity(new Intent(this, clazz));
    }

    public void openActivity(Class<? extends Activity> clazz, String string) {
        Intent intent = new Intent(this, clazz);
        // All overloads put their single value under the "intent_data" key.
        // getIntentSerializableData reads that key back for the Serializable variant.
        intent.putExtra("intent_data", string);
        startActivity(intent);
    }

    public void openActivity(Class<? extends Activity> clazz, int i) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("intent_data", i);
        startActivity(intent);
    }

    public void openActivity(Class<? extends Activity> clazz, Parcelable pb) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("intent_data", pb);
        startActivity(intent);
    }

    public void openActivity(Class<? extends Activity> clazz, Serializable s) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("intent_data", s);
        startActivity(intent);
    }

    /**
     * 获取传递过来的序列化数据
     *
     * @return null, 无数据
     */
    protected Serializable getIntentSerializableData() {
        // Returns null when the activity was started without a Serializable under "intent_data".
        return getIntent().getSerializableExtra("intent_data");
    }

    public boolean hasPermission(String... permissions) {
        // Returns false at the first permission not granted. With no arguments, the loop never
        // runs and the result is true.
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        return true;
    }

    public void requestPermission(int code, String... permissions) {
        // The result comes back through onRequestPermissionsResult with the same code.
        ActivityCompat.requestPermissions(this, permissions, code);
    }

    /**
     * <p>消息提示操作
     *
     * @param msg
     */
    public void showMessage(String msg) {
        ToastUtils.showToast(this, msg);
    }

    public void showMessage(@StringRes int resId) {
        showMessage(getString(resId));
    }

    /*
     *@method 获得当前Activity
     */
    protected BaseActivity getCurrentActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /**
     * When true, an unconsumed back press needs a second press within 2000 ms to call exitApp.
     */
    private boolean mIsDoubleClickBackKey = false;

    /**
     * <p>设置是否需要双击返回退出程序
     *
     * @param clickBackKeyExit
     */
    protected void setDoubleClickBackKeyExit(boolean clickBackKeyExit) {
        this.mIsDoubleClickBackKey = clickBackKeyExit;
    }

    /**
     * Time of the last first back press. Starting at 0 makes the first press always count as a
     * first press, since the current time is far more than 2000 ms past it.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in a fixed order: tracked popups first, then onBackClick, then the
        // double-press rule, and only then the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Stack<PopupWindow> popupWindows = PopupManager.getInstance().getShowingPopus();
            if (popupWindows != null && popupWindows.size() > 0) {
                // The stack's last element is the most recently shown popup, so back closes the
                // topmost one first.
                PopupWindow popupWindow = popupWindows.get(popupWindows.size() - 1);
                // A popup whose content view tag is Boolean true stays open. The press is still
                // consumed, so back does nothing while that popup is on top.
                if (!(popupWindow.getContentView().getTag() instanceof Boolean
                        && (boolean) popupWindow.getContentView().getTag())) {
                    // BasePopup instances with animation enabled close through their animator.
                    // Every other popup is dismissed at once.
                    if (popupWindow instanceof BasePopup && ((BasePopup) popupWindow).isEnableAnimator())
                        ((BasePopup) popupWindow).dismissWithAnimator();
                    else
                        popupWindow.dismiss();
                }
                return true;
            } else if (onBackClick()) {
                return true;
            }
            if (mIsDoubleClickBackKey) {
                // Example: a first press at 10000 ms shows the toast and stores 10000. A press at
                // 11500 is 1500 ms later, not over 2000, so exitApp runs. A press at 12500 would
                // be 2500 ms later, so the toast shows again and the stored time resets.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    ToastUtils.showToast(BaseActivity.this, "再按一次退出程序");
                    exitTime = System.currentTimeMillis();
                } else {
                    exitApp();
                }
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftClick(View view) {
        // The title's back button follows the same onBackClick rule as the back key, and finishes
        // the activity when the press is not consumed.
        if (!onBackClick())
            finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    /**
     * Return true to consume both the hardware back key and the title's left click.
     */
    protected boolean onBackClick() {
        return false;
    }

    @Override
    public void onCenterClick(View view) {

    }

    public void exitApp() {
        // Only finishes this activity. Subclasses that must close more screens have to override
        // it.
        finish();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down events are inspected, and the event is always passed on afterwards, so
        // views still receive the full gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (v != null && v.getWindowToken() != null) {
                boolean result = true;
                if (getCurrentFocus() instanceof EditText) {
                    EditText currentFocusEditText = ((EditText) getCurrentFocus());
                    mLastFocusEditText = currentFocusEditText;
                    // A touch inside the focused EditText keeps the keyboard open. Any other touch
                    // hides the keyboard, but only if it is showing.
                    if (isTouchInView(currentFocusEditText, (int) ev.getX(), (int) ev.getY())) {
                        result = false;
                    }
                }
                if (result && isKeyboardShowing()) {
                    hideSoftKeyboard();
                    if (mLastFocusEditText != null) {
                        mLastFocusEditText.clearFocus();
                        mLastFocusEditText = null;
                    }
                    // After focus is cleared, the first child of the root view is made focusable
                    // in touch mode, giving focus a non-text view to land on instead of an
                    // EditText.
                    if (getContentView() instanceof ViewGroup && ((ViewGroup) getContentView()).getChildCount() > 0) {
                        ((ViewGroup) getContentView()).getChildAt(0).setFocusable(true);
                        ((ViewGroup) getContentView()).getChildAt(0).setFocusableInTouchMode(true);
                    }
                }
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchInView(View view, int X, int Y) {
        Rect mRect = new Rect();
        // The drawing rect gives the view's size in its own coordinates. Left and top are replaced
        // by the on-screen position, and right and bottom are shifted by it. Example: a 200x50
        // view at screen position (40,300) gives (0,0,200,50), which becomes (40,300,240,350), so
        // a touch at (100,320) is inside.
        view.getDrawingRect(mRect);
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        mRect.left = location[0];
        mRect.top = location[1];
        mRect.right += location[0];
        mRect.bottom += location[1];

        return mRect.contains(X, Y);
    }

    /**
     * 判断键盘是否显示
     *
     * @return
     */
    protected boolean isKeyboardShowing() {
        // The keyboard counts as showing when the visible frame ends more than 100 dp above the
        // bottom of the decor view. Example: at density 3 the threshold is 300 px, and a decor
        // bottom of 2400 with a visible bottom of 1500 gives 900 > 300, so the result is true.
        Rect r = new Rect();
        View v = getWindow().getDecorView();
        //获取当前界面可视部分
        v.getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        DisplayMetrics display = v.getResources().getDisplayMetrics();
        //键盘弹起高度阀值
        float threshold = 100 * display.density;
        //键盘弹起
        return v.getBottom() - r.bottom > threshold;
    }

    protected <TView extends View> TView findView(@IdRes int resId) {
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the result is used.
        return (TView) super.findViewById(resId);
    }

    public void setFullScreen(boolean isShow) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The three flags are set or cleared together, and the status and navigation bars are
        // hidden to match. mStatusManager exists only after onCreate, so this must not be called
        // earlier.
        if (isShow) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else {
            params.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        mStatusManager.setStatusBarVisible(!isShow);
        mStatusManager.setNavigationBarVisible(!isShow);
        getWindow().setAttributes(params);
    }


    /**
     * 如果要取消缓存，请使用{@link #getViewNoneCache(int)}方法
     *
     * SparseArray相对hashmap，查询和内存性能都会较好
     **/
    protected <T extends View> T getView(@IdRes int id) {
        if (mViewsReference == null)
            mViewsReference = new WeakReference<>(new SparseArray<View>());
        SparseArray<View> viewSparseArray = mViewsReference.get();
        // Recreates the map when the garbage collector has cleared the old one, so earlier entries
        // are lost and looked up again.
        if (viewSparseArray == null)
            mViewsReference = new WeakReference<>(viewSparseArray = new SparseArray<>());
        View view = viewSparseArray.get(id);
        if (view == null) {
            view = findViewById(id);
            viewSparseArray.put(id, view);
        }
        return (T) view;
    }

    /**
     * Reads the cache but never writes to it, and falls back to findViewById when the cache is
     * missing or has no entry.
     */
    private <T extends View> T getViewNoneCache(int id) {
        View view = null;
        if (mViewsReference == null) {
            view = findViewById(id);
        } else {
            SparseArray<View> viewSparseArray = mViewsReference.get();
            if (viewSparseArray == null) {
                view = findViewById(id);
            } else {
                view = viewSparseArray.get(id);
                if (view == null) {
                    view = findViewById(id);
                }
            }
        }
        return (T) view;
    }

    public BaseActivity setText(@IdRes int id, CharSequence condition) {
        // The view is used without a null check, so the id must exist in the current layout.
        TextView tv = getView(id);
        tv.setText(condition);
        return this;
    }

    public CharSequence getTextInView(@IdRes int id) {
        return ((TextView) getView(id)).getText();
    }

    public BaseActivity setImage(@IdRes int id, String url) {
        ImageView imageView = getView(id);
        // Loading goes through GlideHelper with its default image.
        GlideHelper.loadImageWithDefaultImage(imageView, url);
        return this;
    }

    public BaseActivity setVisibility(@IdRes int id, int viewStatus) {
        // Uses the non-caching lookup, so it does not add entries to the view cache.
        getViewNoneCache(id).setVisibility(viewStatus);
        return this;
    }

    public BaseActivity setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        getViewNoneCache(id).setOnClickListener(listener);
        return this;
    }

    /**
     * Set to this class in onResume, in registerEventBus and nowhere else, and cleared in onPause.
     * onLoginAnotherMessageEvent compares against it, so only an instance in that state reacts.
     */
    private Class currentClass;
    /**
     * Records whether onResume did the registering, so onPause removes only a registration that
     * onResume made.
     */
    private boolean mIsCurrentRegisterEventBus; //记录当前Activity是否注册了Eventbus

    @Override
    protected void onResume() {
        super.onResume();
        currentClass = getClass();
        MobclickAgent.onResume(this);
        GlideHelper.setCurrentActivity(this);
        isShowing = true;
        // When the activity is already registered, for example through registerEventBus, onResume
        // neither registers again nor lets onPause unregister. That registration then lasts until
        // onDestroy.
        mIsCurrentRegisterEventBus = !EventBus.getDefault().isRegistered(this);
        if (mIsCurrentRegisterEventBus)
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        isShowing = false;
        // Cleared before super.onPause, so a main-thread event handled after this point is ignored
        // by this instance.
        currentClass = null;
        super.onPause();
        MobclickAgent.onPause(this);
        if (mIsCurrentRegisterEventBus)
            EventBus.getDefault().unregister(this);

    }


    private int type;

    /**
     * Runs on the main thread, because showing the logout prompt touches the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginAnotherMessageEvent(LoginAnotherDeviceMessageEvent event) {
        if (getClass().equals(currentClass)) {
            Logger.logErrorDefault("收到被挤通知--->被挤了");
            //EventBus是全局范围内的，所以要判断是否当前显示的Activity，确保只在当前显示的Activity弹出提示
            type = event.type;
            // Splash and guide screens, and sessions where the stored user is not marked as logged
            // in, show no prompt.
            if (this instanceof SplashActivity || this instanceof GuideActivity || !GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) {
                Logger.logErrorDefault("登陆被挤，不需要弹出提示");
                return;
            }
            // Type -1 shows the forced-logout prompt with mode 1. Every other type uses mode 0. In
            // both cases further delivery of the event is cancelled, so later subscribers do not
            // receive it.
            if (event.type == -1) {
                AccountUtils.showForcedLogout(getCurrentActivity(), 1);
                Logger.logErrorDefault("账号被注销，弹出提示");
                EventBus.getDefault().cancelEventDelivery(event);
            } else{
                AccountUtils.showForcedLogout(getCurrentActivity(), 0);
                Logger.logErrorDefault("登陆被挤，弹出提示");
                EventBus.getDefault().cancelEventDelivery(event);
            }
        }
    }

    /**
     * 处理扫描结果
     * @param result
     */
    public void handleScannedQR(String result){
        Logger.logErrorDefault("result--->"+result);
        // Treats a missing stored user as not logged in.
        boolean isLogined = GreenDaoHelper.getInstance().getCurrentLoginedUser()== null?false:GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin();
        if (TextUtils.isEmpty(result)){
            ToastUtils.showToast(getContext(),getString(R.string.txt_emptyQR));
        }else {
            // A code containing either payment host needs a logged-in user; without one, the login
            // screen opens instead.
            if (result.contains("pay.shop.example") || result.contains("pay1.shop.example")) {
                //是收款二维码
                if (!isLogined){
                    showMessage(getString(R.string.tip_unlogin));
                    openActivity(LoginByPwdActivity.class);
                }else {
                    // Beta-channel builds accept only the second payment host, and other builds
                    // only the first. The host that is not accepted just shows the invalid-code
                    // toast.
                    if (PackageUtils.isBetaChannel(getCurrentActivity())){
                        if (result.contains("pay1.shop.example")) {
                            // The shop id comes from the shop_id query parameter. Example: a code
                            // on the accepted host ending in ?shop_id=12 opens
                            // PreferentialPayActivity with intent_id "12". A missing or empty
                            // parameter shows the toast instead.
                            String shopid = Uri.parse(result).getQueryParameter("shop_id");
                            if (TextUtils.isEmpty(shopid)) {
                                ToastUtils.showToast(getContext(), getString(R.string.txt_emptyQR));
                            }else{
                                Intent intent = new Intent(this, PreferentialPayActivity.class);
                                intent.putExtra("intent_id", shopid);
                                startActivity(intent);
                            }
                        }else{
                            if ( result.contains("pay.shop.example")){
                                ToastUtils.showToast(getContext(), getString(R.string.txt_emptyQR));
                            }
                        }
                    }else {
                        if ( result.contains("pay.shop.example")){
                            String shopid = Uri.parse(result).getQueryParameter("shop_id");
                            if (TextUtils.isEmpty(shopid)) {
                                ToastUtils.showToast(getContext(), getString(R.string.txt_emptyQR));
                            }else{
                                Intent intent = new Intent(this, PreferentialPayActivity.class);
                                intent.putExtra("intent_id", shopid);
                                startActivity(intent);
                            }
                        }else {
                            if (result.contains("pay1.shop.example")) {
                                ToastUtils.showToast(getContext(), getString(R.string.txt_emptyQR));
                            }
                        }
                    }
                }
            } else if (StringUtils.isWebScheme(result)) {
                //是web链接二维码
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("intent_url", result);
                startActivity(intent);
            } else {
                //是应用内二维码
                if (!isLogined){
                    showMessage(getString(R.string.tip_unlogin));
                    openActivity(LoginByPwdActivity.class);
                }else {
                    // In-app codes are told apart by their path prefix, and the rest of the string
                    // becomes the id. Example: "/group/88" passes "88" as intent_id to
                    // QcJoinGroupActivity. Unknown prefixes show the invalid-code toast.
                    if (result.startsWith("/group/")) {
                        //组邀请码
                        Intent intent = new Intent(getContext(), QcJoinGroupActivity.class);
                        intent.putExtra("intent_id", result.substring("/group/".length(), result.length()));
                        startActivity(intent);
                    } else if (result.startsWith("/user/")) {
                        //用户邀请码
                        Intent intent = new Intent(getContext(), ContactInfoActivity.class);
                        intent.putExtra("fuserid", result.substring("/user/".length()));
                        startActivity(intent);
                    }else if (result.startsWith("/shopId/")){
                        //商户扫码
                        Intent intent = new Intent(getContext(), PreferentialPayActivity.class);
                        intent.putExtra("intent_id", result.substring("/shopId/".length()));
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(getContext(), getString(R.string.txt_emptyQR));
                    }
                }
            }
        }
    }

    public void jumpToNetWorkSet() {
        // Opens the general system settings screen, not a network-specific one.
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * 只有注册了event，activity里才能收到event
     */
    protected void registerEventBus() {
        // Registers at once and sets currentClass, so events are handled from now on, even before
        // onResume. onResume then sees the registration and skips its own, and only onDestroy
        // removes it.
        EventBus.getDefault().register(this);
        currentClass = BaseActivity.this.getClass();
    }

    protected void showLargeImage(ArrayList<LargeImageThumbViewInfo> imagesList, int position) {
        Intent intent = new Intent(getCurrentActivity(), LargeImageActivity.class);
        // CLEAR_TASK affects the task only when combined with NEW_TASK, which is not set here.
        // NO_ANIMATION suppresses the transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The image list and start position go under keys defined by LargeImageActivity.
        intent.putParcelableArrayListExtra(LargeImageActivity.IMAGE_SOURCES_KEY, imagesList);
        intent.putExtra(LargeImageActivity.POSITION_KEY, position);
        startActivity(intent);
    }

    @Override
    public final void startActivity(Intent intent) {
        Intent verifiedIntent = getVerifiedIntent(intent);
        if (verifiedIntent != null)
            super.startActivity(verifiedIntent);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        // Request code -1 bypasses the check and the logging. Any other code is verified like
        // startActivity.
        Intent verifiedIntent = requestCode == -1 ? intent : getVerifiedIntent(intent);
        if (verifiedIntent != null)
            super.startActivityForResult(verifiedIntent, requestCode);
    }

    public Intent getVerifiedIntent(Intent intent) {
        // Only explicit intents, which name a component, are checked and logged. Implicit intents
        // are returned unchanged.
        if (intent.getComponent() != null) {
            String className = intent.getComponent().getClassName();
            // Opening order review or the slot game without a logged-in user is redirected to
            // LoginByPwdActivity. The original target and its extras are dropped.
            if (className.equals(OrderReviewActivity.class.getName()) || className.equals(GameSlotActivity.class.getName())) {
                UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
                if (user == null || !user.getIsLogin())
                    //验证登录
                    intent = new Intent(getCurrentActivity(), LoginByPwdActivity.class);
            }
            if (intent != null)
                Logger.logErrorDefault(String.format("startActivity:\t%s\t%s", intent.getComponent().getClassName(),
                        intent.getExtras() == null ? "" : String.format("parameter-%s", intent.getExtras())));
        }
        return intent;
    }

    public boolean isLogin() {
        // True only when a stored user exists and is marked as logged in.
        UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        return user != null && user.getIsLogin();
    }
}
