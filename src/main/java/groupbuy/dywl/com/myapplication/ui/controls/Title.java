package groupbuy.dywl.com.myapplication.ui.controls;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.callback.TitleBarClickListener;

/**
 * 标题栏: fills the view with id title (a ViewGroup, e.g. layout aaa_title) with a left back
 * button, a centred title with optional sub title, and a right text or image, and passes their
 * clicks to the screen's {@link TitleBarClickListener}.
 */
public class Title implements View.OnClickListener {

    private final View mTitleView;
    private final TitleBarClickListener mListener;

    private final LinearLayout mLeftLayout;
    private final ImageView mLeftImage;
    private final TextView mLeftText;
    private final LinearLayout mCenterLayout;
    private final TextView mTitleText;
    private final TextView mSubTitleText;
    private final LinearLayout mRightLayout;
    private final TextView mRightText;
    private final ImageView mRightImage;

    public Title(View titleView, TitleBarClickListener listener) {
        mTitleView = titleView;
        mListener = listener;
        // The bar's background is what getTitleDrawable hands out for fading, so one is always set.
        if (titleView.getBackground() == null) {
            titleView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        int textColor = titleView.getResources().getColor(R.color.theme_text);
        int padding = dp(12);

        RelativeLayout bar = new RelativeLayout(titleView.getContext());

        mLeftLayout = new LinearLayout(titleView.getContext());
        mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLeftLayout.setPadding(padding, 0, padding, 0);
        mLeftImage = new ImageView(titleView.getContext());
        mLeftText = newText(14, textColor);
        mLeftText.setVisibility(View.GONE);
        mLeftLayout.addView(mLeftImage);
        mLeftLayout.addView(mLeftText);
        RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(mLeftLayout, lpLeft);

        mCenterLayout = new LinearLayout(titleView.getContext());
        mCenterLayout.setOrientation(LinearLayout.VERTICAL);
        mCenterLayout.setGravity(Gravity.CENTER);
        mTitleText = newText(18, textColor);
        mTitleText.setSingleLine();
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        mSubTitleText = newText(12, textColor);
        mSubTitleText.setVisibility(View.GONE);
        mCenterLayout.addView(mTitleText);
        mCenterLayout.addView(mSubTitleText);
        RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
        // A 64dp margin on each side keeps the title clear of the left and right buttons. A long
        // title is ellipsized instead.
        lpCenter.leftMargin = lpCenter.rightMargin = dp(64);
        bar.addView(mCenterLayout, lpCenter);

        mRightLayout = new LinearLayout(titleView.getContext());
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRightLayout.setPadding(padding, 0, padding, 0);
        mRightText = newText(14, textColor);
        mRightImage = new ImageView(titleView.getContext());
        mRightLayout.addView(mRightText);
        mRightLayout.addView(mRightImage);
        mRightLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(mRightLayout, lpRight);

        ((ViewGroup) titleView).addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        mLeftLayout.setOnClickListener(this);
        mCenterLayout.setOnClickListener(this);
        mRightLayout.setOnClickListener(this);
        // The left button starts hidden. A screen shows it with showLeft or showLeftText.
        hideLeft();
    }

    private TextView newText(int sp, int color) {
        TextView textView = new TextView(mTitleView.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel. For example, 64dp at density 1.33 is 85.12, which becomes
        // 85.
        return (int) (dp * mTitleView.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped without a listener. Any view other than the left or right layout
        // counts as the centre.
        if (mListener == null) return;
        if (v == mLeftLayout) {
            mListener.onLeftClick(v);
        } else if (v == mRightLayout) {
            mListener.onRightClick(v);
        } else {
            mListener.onCenterClick(v);
        }
    }

    /**
     * Shows the back image; the image is app_back until a screen sets another.
     */
    public void showLeft() {
        // An image set earlier by the screen is kept.
        if (mLeftImage.getDrawable() == null) {
            mLeftImage.setImageResource(R.mipmap.app_back);
        }
        mLeftImage.setVisibility(View.VISIBLE);
        mLeftText.setVisibility(View.GONE);
        mLeftLayout.setVisibility(View.VISIBLE);
    }

    public void hideLeft() {
        // INVISIBLE, not GONE.
        mLeftLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows a left text (set through {@link #setTitle(CharSequence, CharSequence, CharSequence)})
     * in place of the back image.
     */
    public void showLeftText() {
        mLeftImage.setVisibility(View.GONE);
        mLeftText.setVisibility(View.VISIBLE);
        mLeftLayout.setVisibility(View.VISIBLE);
    }

    public void setLeftImage(@DrawableRes int imageRes) {
        mLeftImage.setImageResource(imageRes);
    }

    /**
     * @param imageBack left image, 0 keeps the current one
     * @param rightText the right button's text (保存, 完成...); null or empty hides it
     */
    public void setTitle(@DrawableRes int imageBack, CharSequence title, CharSequence rightText) {
        if (imageBack != 0) {
            setLeftImage(imageBack);
        }
        setTitleText(title);
        mSubTitleText.setVisibility(View.GONE);
        setRightText(rightText);
    }

    /**
     * @param rightImage right image, 0 for none
     */
    public void setTitle(@DrawableRes int imageBack, CharSequence title, @DrawableRes int rightImage) {
        // Goes through the text variant first; its null right text hides the right button. The
        // button is then shown again with only the image.
        setTitle(imageBack, title, (CharSequence) null);
        // setRightText made the text visible, so it is hidden here to leave only the image.
        mRightText.setVisibility(View.GONE);
        if (rightImage != 0) {
            mRightImage.setImageResource(rightImage);
            mRightImage.setVisibility(View.VISIBLE);
            mRightLayout.setVisibility(View.VISIBLE);
        } else {
            mRightLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Left text, title and right text; the left text shows once {@link #showLeftText()} is called.
     */
    public void setTitle(CharSequence leftText, CharSequence title, CharSequence rightText) {
        // This text stays hidden until showLeftText is called.
        mLeftText.setText(leftText);
        setTitleText(title);
        mSubTitleText.setVisibility(View.GONE);
        setRightText(rightText);
    }

    /** An empty title hides the centre, as an empty right text hides the right button. */
    public void setTitleText(CharSequence title) {
        mTitleText.setText(title);
        mCenterLayout.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);
    }

    public void setRightText(CharSequence rightText) {
        mRightText.setText(rightText);
        // Text mode always hides the right image, even when the text is empty.
        mRightText.setVisibility(View.VISIBLE);
        mRightImage.setVisibility(View.GONE);
        mRightLayout.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
    }

    public void setRightTextColor(int color) {
        mRightText.setTextColor(color);
    }

    public void setTitleTextColor(int color) {
        mTitleText.setTextColor(color);
        mSubTitleText.setTextColor(color);
    }

    public void setCenterTextColor(int color) {
        setTitleTextColor(color);
    }

    /**
     * The bar's background, for screens that fade it in while scrolling.
     */
    public Drawable getTitleDrawable() {
        // The constructor ensures a background exists. mutate keeps alpha changes from reaching
        // other drawables that share its state.
        return mTitleView.getBackground().mutate();
    }

    /**
     * @param alpha 0 (transparent) to 255 (opaque) for the bar's background
     */
    public void setTitleAlpha(int alpha) {
        // Only the background fades; the buttons and texts keep full opacity.
        getTitleDrawable().setAlpha(alpha);
    }

    public int getMeasuredHeight() {
        // This is 0 until the bar has been measured.
        return mTitleView.getMeasuredHeight();
    }

    /**
     * Hides the whole bar.
     */
    public void setInVisibility() {
        // GONE also frees the space the bar took.
        mTitleView.setVisibility(View.GONE);
    }
}
