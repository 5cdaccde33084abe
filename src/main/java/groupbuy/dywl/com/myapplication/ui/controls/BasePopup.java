/*
 * Abstract PopupWindow base that fills the screen, takes focus, can be closed with Back, and
 * registers itself with PopupManager from every constructor through init. Subclasses supply
 * showAnimator, dismissAnimator and isEnableAnimator; showWithAnimator and dismissWithAnimator
 * pick the animated or plain path. Dismissal goes through an optional OnClickListener whose
 * onPreDismiss can veto it; once closed, its onClick and then the OnDismissedCallback run. The
 * builder-style setters return this so calls can be chained.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;

import java.lang.reflect.Field;

/**
 * 弹窗基类
 */
public abstract class BasePopup extends PopupWindow {

    private OnClickListener mCLickListener;
    private OnDismissedCallback mDismissedCallback;
    /**
     * Guards dismissWithAnimator against re-entry while a close is under way; dismiss() clears it.
     */
    private boolean mIsDismissing;

    protected BasePopup() {
        super(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        init();
    }

    public BasePopup(View contentView) {
        // Each public constructor chains to this(), so MATCH_PARENT sizing and init() always run
        // before the content view is set.
        this();
        setContentView(contentView);
    }

    public BasePopup(Context context, @LayoutRes int layoutId) {
        this();
        setContentView(context, layoutId);
    }

    public BasePopup(View contentView, boolean isShowNow) {
        this(contentView);
        if (isShowNow) {
            // Showing right away requires the content view set by the line before, because show()
            // anchors on its root view.
            show();
        }
    }

    public BasePopup(Context context, @LayoutRes int layoutId, boolean isShowNow) {
        this(context, layoutId);
        if (isShowNow) {
            show();
        }
    }

    private void init() {
        setFocusable(true);
        // 如果不设置背景则无法使用Back键关闭对话框
        setBackgroundDrawable(new ColorDrawable());
        PopupManager.getInstance().registerPopup(this);
    }

    public BasePopup setOnCLickListener(OnClickListener clickListener) {
        mCLickListener = clickListener;
        return this;
    }

    public BasePopup setOnDismissedCallback(OnDismissedCallback callback) {
        mDismissedCallback = callback;
        return this;
    }

    public OnDismissedCallback getOnDismissedCallback() {
        return mDismissedCallback;
    }

    protected OnClickListener getOnCLickListener() {
        return mCLickListener;
    }

    public final BasePopup setBackKeyDismiss(boolean enable) {
        setBackgroundDrawable(enable ? new ColorDrawable() : null);
        // Turning the option off drops the background and the focus. Turning it on again restores
        // only the background; focusable stays as it was.
        if (!enable && isFocusable()) {
            setFocusable(enable);
        }
        return this;
    }

    public final BasePopup setContentView(Context context, @LayoutRes int layoutId) {
        setContentView(View.inflate(context, layoutId, null));
        return this;
    }

    public final BasePopup setFullWindowOverStatusBar(boolean fullOverStatusBar) {
        // On API 21 and above, sets PopupWindow's private mLayoutInScreen field by reflection. If
        // the field is missing or inaccessible, the stack trace is printed and the call still
        // returns this.
        if (Build.VERSION.SDK_INT >= 21) {
            Field fieldLayoutInScreen = null;
            try {
                fieldLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                fieldLayoutInScreen.setAccessible(true);
                fieldLayoutInScreen.set(this, fullOverStatusBar);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public final BasePopup setContentViewSize(int width, int height) {
        // Needs a content view. When it has no layout params yet, a plain ViewGroup.LayoutParams
        // is created; only the popup height, not its width, is also updated.
        ViewGroup.LayoutParams lp = getContentView().getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        getContentView().setLayoutParams(lp);
        setHeight(height);
        return this;
    }

    public final BasePopup setGravity(int gravity) {
        ViewGroup.LayoutParams lp = getContentView().getLayoutParams();
        // Gravity is applied only when the content view's params are one of these three
        // LayoutParams types; any other type, or null, leaves the view unchanged.
        if (lp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lp).gravity = gravity;
            getContentView().setLayoutParams(lp);
        } else if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = gravity;
            getContentView().setLayoutParams(lp);
        } else if (lp instanceof TableLayout.LayoutParams) {
            ((TableLayout.LayoutParams) lp).gravity = gravity;
            getContentView().setLayoutParams(lp);
        }
        return this;
    }

    public final BasePopup dismissWithAnimator() {
        if (isShowing() && !mIsDismissing) {
            mIsDismissing = true;
            if (isEnableAnimator()) {
                // If the listener vetoes in onPreDismiss, the flag is reset so a later call can
                // try again. When animations are off, dismiss() performs its own onPreDismiss
                // check.
                if (mCLickListener == null || mCLickListener.onPreDismiss()) {
                    dismissAnimator();
                } else {
                    mIsDismissing = false;
                }
            } else {
                dismiss();
            }
        }
        return this;
    }

    public final BasePopup showWithAnimator() {
        if (!isShowing()) {
            if (isEnableAnimator()) {
                showAnimator();
            } else {
                show();
            }
        }
        return this;
    }

    /**
     * 显示弹窗
     */
    public final BasePopup show() {
        if (!isShowing()) {
            // Gravity.FILL anchored on the content view's root view; the isShowing guard makes
            // repeated calls do nothing.
            showAtLocation(getContentView().getRootView(), Gravity.FILL, 0, 0);
        }
        return this;
    }

    public final BasePopup showAsync() {
        // Tries to show once the content view's message queue runs, and again after 300 ms on the
        // main looper if it is still hidden; show() ignores the second call when the first one
        // worked.
        getContentView().post(new Runnable() {
            @Override
            public void run() {
                BasePopup.this.show();
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isShowing()) {
                    show();
                }
            }
        }, 300);
        return this;
    }

    @Override
    public void dismiss() {
        // A listener that returns false from onPreDismiss keeps the popup open. The super.dismiss,
        // onClick and dismissed callback then do not run.
        if (mCLickListener == null || mCLickListener.onPreDismiss()) {
            super.dismiss();
            mIsDismissing = false;
            if (mCLickListener != null) {
                mCLickListener.onClick();
            }
            if (mDismissedCallback != null) {
                mDismissedCallback.onDismissed(this);
            }
        }
    }

    protected abstract void showAnimator();

    protected abstract void dismissAnimator();

    public abstract boolean isEnableAnimator();

    /**
     * 设置输入法的模式
     */
    public final void setAdjustInputMethod(boolean isLimitLayoutModel) {
        if (isLimitLayoutModel) {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }


    /**********************************************************************************
     * 帮助方法
     **********************************************************************************/

    protected <TView extends View> TView findViewById(View parent, @IdRes int resId) {
        // Unchecked cast to whatever view type the caller assigns to, so a wrong type fails with
        // ClassCastException at the call site.
        return (TView) parent.findViewById(resId);
    }

    /**
     * 点击事件监听器
     */
    public static abstract class OnClickListener {

        /**
         * The default allows every dismissal; override it to return false to keep the popup open.
         */
        public boolean onPreDismiss() {
            return true;
        }

        public abstract void onClick();
    }

    public interface OnDismissedCallback {
        void onDismissed(BasePopup basePopup);
    }
}
