/*
 * Builds a modal tip dialog from one inflated layout with a title bar, a content area holding text
 * and an optional icon, and a row or column of action buttons. The constructor finds the views,
 * sets up outside-tap dismissal when the subclass asks for it, and installs one default OK button.
 * Chained setters then change the title, content, icon and buttons. Each button click first hands
 * its listener, if any, to the base popup through setOnCLickListener and then closes the popup.
 * Opening and closing run paired scale-and-fade animations, and the close animation calls dismiss
 * when it ends.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;

public abstract class BaseTipPopup extends BasePopup {
    private TextView mTvTitle;
    private TextView mTvContent;
    /**
     * Stub for the tip icon; it is inflated on the first setTipIcon call and set to null once
     * custom content replaces the content area.
     */
    private ViewStub mIvTipIconStub;
    /**
     * Null until the stub is inflated; a non-null value marks the stub as used, since a ViewStub
     * can only be inflated once.
     */
    private ImageView mIvTipIcon;

    /**
     * 顶部标题layout
     */
    protected ViewGroup LyuotTitle;

    /**
     * 内容layout
     */
    protected ViewGroup LayoutContent;

    /**
     * 底部按钮layout
     */
    protected LinearLayout LayoutOperate;

    /**
     * 背景
     */
    protected View ViewBackground;

    /**
     * 根内容layout
     */
    protected ViewGroup LayoutContentRoot;

    /**
     * Read once in the constructor, before any subclass field initialisers have run, so overrides
     * should return a constant rather than depend on subclass state.
     */
    protected abstract boolean isClickOutsideDismiss();


    /**
     * 设置按钮的样式
     *
     * @param buttonTexts          按钮列表
     * @param onOnClickListeners   按钮点击事件
     */
    public BaseTipPopup setButtons(CharSequence[] buttonTexts, OnClickListener... onOnClickListeners)
    {
        // Marks the first button as the recommended one.
        return setButtons(0, buttonTexts, onOnClickListeners);
    }
    /**
     * 设置按钮的样式
     *
     * @param index                推荐按钮索引
     * @param buttonTexts          按钮列表
     * @param onOnClickListeners   按钮点击事件
     */
    public BaseTipPopup setButtons(final int index, CharSequence[] buttonTexts, final OnClickListener... onOnClickListeners)
    {
        final OnClickListener[] clickListeners = onOnClickListeners ;
        // An empty array leaves the existing buttons untouched; a null array throws on the length
        // read.
        if (buttonTexts.length > 0)
        {
             LayoutOperate.removeAllViews(); // 清除原先的按钮
            // Only exactly two buttons share a horizontal row; one button, or three or more, are
            // stacked vertically.
            if (buttonTexts.length == 2)
            {
                LayoutOperate.setWeightSum(2);
                LayoutOperate.setOrientation(LinearLayout.HORIZONTAL); // 两个按钮按水平方向显示
            }
            else
            {
                LayoutOperate.setOrientation(LinearLayout.VERTICAL);
            }

            // The orientation is fixed before this loop, so every button's layout parameters and
            // every divider below follow it.
            for (int i = 0; i < buttonTexts.length; i++)
            {
                Button btn = new Button(LayoutOperate.getContext());
                btn.setText(buttonTexts[i]);
                // The button at index gets the recommended background and text style, and all
                // others get the normal ones; an index outside the array leaves every button
                // normal.
                btn.setBackgroundResource(index == i ? R.drawable.btn_pop_recommended_background_selector : R.drawable
                        .btn_pop_normal_background_selector);
                btn.setTextAppearance(LayoutOperate.getContext(),
                        index == i ? R.style.BtnPopupRecommended : R.style.BtnPopupNormal);
                final  int  currentIndex =  i ;

                btn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // Fewer listeners than buttons is allowed: a button without a matching
                        // non-null listener just closes the popup.
                        if(clickListeners!=null && clickListeners .length >currentIndex)
                        {
                            if (clickListeners[currentIndex] != null)
                            {
                                // The listener is registered with the base popup rather than
                                // called here, and the popup is closed right after.
                                BaseTipPopup.super.setOnCLickListener(clickListeners[currentIndex]);
                            }
                        }
                        if (isEnableAnimator())
                        {
                            dismissWithAnimator();
                        }
                        else
                        {
                            dismiss();
                        }
                    }
                });
                btn.setTextSize(LayoutOperate.getResources().getDimension(R.dimen.theme_text_bigger_sp));
                btn.getPaint().setTextSize(LayoutOperate.getResources().getDimension(R.dimen.theme_text_bigger_sp));
                LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                lpBtn.gravity = Gravity.CENTER;
                // Adding 0.5 before the int cast rounds the positive pixel size to the nearest
                // whole pixel, so 7.6 becomes 8.
                lpBtn.topMargin = lpBtn.bottomMargin = (int) (LayoutOperate.getResources().getDimension(R.dimen.popupButtonMarginTopAndBottom) + 0.5);

                // In a horizontal row, width 0 with weight 1 lets the two buttons split the weight
                // sum of 2 evenly.
                if (LayoutOperate.getOrientation() == LinearLayout.HORIZONTAL)
                {
                    lpBtn.weight = 1.0f;
                    lpBtn.width = 0;
                }

                btn.setMinHeight(72);

                 LayoutOperate.addView(btn, lpBtn);

                View line = new View(LayoutOperate.getContext());
                line.setBackgroundResource(R.color.theme_bg);
                // A divider is 2 px wide and full height between side-by-side buttons, or full
                // width and 1 px tall between stacked ones.
                LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(LayoutOperate.getOrientation() == LinearLayout.HORIZONTAL ? 2 : ViewGroup.LayoutParams.MATCH_PARENT, LayoutOperate.getOrientation() == LinearLayout.HORIZONTAL ? ViewGroup.LayoutParams.MATCH_PARENT : 1);
                LayoutOperate.addView(line, lpLine);
            }

             // With three buttons, six views are added: button, divider, button, divider, button,
             // divider. Removing the last child leaves five, so no divider trails the final
             // button.
             LayoutOperate.removeViewAt( LayoutOperate.getChildCount() - 1); // 移除最后多余的一条线
        }
        return this;
    }
    /**
     * Every view field is set here before any setter can run; the two abstract flags are also
     * called from this constructor.
     */
    public BaseTipPopup(Context context)
    {
        View popupView = View.inflate(context, R.layout.pop_common, null);

         LyuotTitle = (ViewGroup) findViewById(popupView, R.id.layuotTitle);
         LayoutContent = (ViewGroup) findViewById(popupView, R.id.layoutContent);
         LayoutOperate = (LinearLayout) findViewById(popupView, R.id.layoutOperate);

        mTvTitle = (TextView) findViewById( LyuotTitle, R.id.tvTitle);
        mTvContent = (TextView) findViewById( LayoutContent, R.id.tvContent);
        mIvTipIconStub = (ViewStub) findViewById( LayoutContent, R.id.vsTipIcon);
         ViewBackground = findViewById(popupView, R.id.viewBg);
         LayoutContentRoot = (ViewGroup) findViewById(popupView, R.id.layoutContentRoot);

        // Making the root focusable, also in touch mode, lets it take focus so it can receive key
        // events.
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        setContentView(popupView);

        setBackKeyDismiss(isBackKeyDismiss());

        if (!isBackKeyDismiss())
        {
            popupView.setTag(true);
        }

        // When outside taps should not dismiss, no listener is set on the background at all.
        if (isClickOutsideDismiss())
        {
            ViewBackground.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (isEnableAnimator())
                    {
                        dismissWithAnimator();
                    }
                    else
                    {
                        dismiss();
                    }
                }
            });

             // The empty listener makes the dialog body clickable, so taps on it are consumed
             // there and do not fall through to the background's dismiss handler.
             LayoutContentRoot.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });
        }

        // Every popup starts with a single OK button that only closes it; setButton or setButtons
        // can replace it.
        setButton( LayoutOperate.getContext().getString(R.string.txt_ok),null);
    }

    public final BaseTipPopup setHasTitle(boolean hasTitle)
    {
         LyuotTitle.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        return this;
    }

    public final BaseTipPopup setTitle(CharSequence title)
    {
        // A null or empty title is ignored, leaving the title bar's visibility and text as they
        // were.
        if (!TextUtils.isEmpty(title))
        {
            setHasTitle(true);
            if (mTvTitle != null)
            {
                mTvTitle.setText(title);
            }
        }
        return this;
    }

    public final BaseTipPopup setTitle(@StringRes int titleResId)
    {
        return setTitle( LyuotTitle.getContext().getString(titleResId));
    }

    public final BaseTipPopup setContent(CharSequence content)
    {
        if (mTvContent != null)
        {
            mTvContent.setText(content);
        }
        return this;
    }

    public final BaseTipPopup setContent(@StringRes int contentResId)
    {
        // After setContent(View) has cleared the text view, this returns without loading the
        // string.
        return mTvContent != null ? setContent(mTvContent.getContext().getString(contentResId)) : this;
    }

    public final BaseTipPopup setContentTextStyle(@StyleRes int contentTextSytleResId)
    {
        if (mTvContent != null)
        {
            mTvContent.setTextAppearance(mTvContent.getContext(), contentTextSytleResId);
        }
        return this;
    }

    public final BaseTipPopup setContent(View contentView)
    {
         LayoutContent.removeAllViews();
        // Clearing these references turns later text, text style and icon calls into no-ops, since
        // their views are no longer in the content area.
        mTvContent = null;
        mIvTipIcon = null;
        mIvTipIconStub = null;
         LayoutContent.addView(contentView);
        return this;
    }



    public final BaseTipPopup setButton(CharSequence buttonText, final OnClickListener onOnClickListener)
    {
        // Reuses the btnOK button from the inflated layout, keeping its layout and replacing only
        // its text and click handling.
        Button btn = (Button) findViewById( LayoutOperate, R.id.btnOK);
        btn.setText(buttonText);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onOnClickListener != null)
                {
                    // Same click order as the buttons built by setButtons: register the listener
                    // with the base popup, then close.
                    BaseTipPopup.super.setOnCLickListener(onOnClickListener);
                }
                if (isEnableAnimator())
                {
                    dismissWithAnimator();
                }
                else
                {
                    dismiss();
                }
            }
        });
        return this;
    }

    public final BaseTipPopup setButton(CharSequence buttonText)
    {
        return setButton(buttonText,null);
    }

    public final BaseTipPopup setButton(OnClickListener onOnClickListener)
    {
        return setButton( LayoutOperate.getContext().getString(R.string.txt_ok),onOnClickListener);
    }

    @Override
    public boolean isEnableAnimator()
    {
        // Always true here, so every button tap, and every background tap when enabled, closes
        // through dismissWithAnimator.
        return true;
    }

    @Override
    protected void showAnimator()
    {
        // The background fades in from 0.2 alpha while the dialog body grows from 60% to full size
        // and fades in from 0.4 alpha.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(ViewBackground, "alpha", 0.2f, 1.0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat( LayoutContentRoot, "scaleX", 0.6f, 1.0f);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat( LayoutContentRoot, "scaleY", 0.6f, 1.0f);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat( LayoutContentRoot, "alpha", 0.4f, 1.0f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(anim1).with(anim2).with(anim3).with(anim4);
        // All four animators run together for 240 ms, because play().with() starts them at the
        // same moment.
        animSet.setDuration(240);
        animSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // show is called from onAnimationStart, so the popup is shown once the animation
                // has begun, with the views already at their starting scale and alpha.
                show();
            }
        });
        animSet.start();
    }

    public BaseTipPopup setTipIcon(@DrawableRes int drawableResId)
    {
        if (mIvTipIconStub != null)
        {
            if (mIvTipIcon == null)
            {
                // inflate replaces the stub in the hierarchy, so the icon is then looked up inside
                // the content area by its own id.
                mIvTipIconStub.inflate();
                mIvTipIcon = (ImageView) findViewById( LayoutContent, R.id.imgTipIcon);
            }

            mIvTipIcon.setImageResource(drawableResId);
        }

        return this;
    }

    @Override
    protected void dismissAnimator()
    {
        // The exact reverse of showAnimator's values, over the same 240 ms.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(ViewBackground, "alpha", 1.0f, 0.2f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat( LayoutContentRoot, "scaleX", 1.0f, 0.6f);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat( LayoutContentRoot, "scaleY", 1.0f, 0.6f);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat( LayoutContentRoot, "alpha", 1.0f, 0.4f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(anim1).with(anim2).with(anim3).with(anim4);
        animSet.setDuration(240);
        animSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // The root is made unclickable while closing and made clickable again just before
                // dismiss, so it is left in its normal state for a later show.
                getContentView().setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                getContentView().setClickable(true);
                dismiss();
            }
        });
        animSet.start();
    }

    /**
     * Like isClickOutsideDismiss, this is read from the constructor and passed to
     * setBackKeyDismiss; when it is false, the root view is also tagged with true.
     */
    protected abstract boolean isBackKeyDismiss();
}
