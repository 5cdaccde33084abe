/*
 * Adds a clear button to an EditText. A TextWatcher and onFocusChanged both call updateClearIcon,
 * which puts the shared ClearDrawable in the right compound-drawable slot only while the field has
 * focus and holds text. onTouchEvent checks that slot by identity and empties the field on a tap
 * inside the icon's area. Emptying the field fires the watcher again, so the icon hides without
 * extra code.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: while focused and not empty it shows a clear icon at its right end; a tap
 * on the icon empties the field.
 */
public class ClearEditText extends EditText {

    /**
     * One instance is shared by every update, so onTouchEvent can tell by reference whether the
     * right drawable is the clear icon.
     */
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 18dp to pixels and rounds to nearest; at density 2.0 it gives 36.5, truncated
        // to 36.
        int size = (int) (18 * getResources().getDisplayMetrics().density + 0.5f);
        mClearDrawable = new ClearDrawable();
        // Bounds are required because setCompoundDrawables uses them as given, and ClearDrawable
        // has no intrinsic size.
        mClearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the first state for text that super's constructor may have applied from XML before
        // the watcher existed.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Hides the icon when focus leaves and shows it when focus returns to a non-empty field.
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Reads the current drawables so the left, top and bottom ones survive; only index 2, the
        // right slot, is replaced.
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The identity check means taps in that area do nothing while the icon is hidden or
        // another right drawable is set.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable) {
            // The touch counts when it lands between the icon's left edge and the right padding.
            boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onIcon) {
                // Triggers onTextChanged, whose updateClearIcon then removes the icon because
                // length() is 0.
                setText("");
                // Consuming the UP keeps super.onTouchEvent from handling this tap.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * A grey disc with a white cross.
     */
    private static class ClearDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            // Radius is half the shorter side; for 36×36 bounds it is 18.
            float r = Math.min(getBounds().width(), getBounds().height()) / 2f;
            mPaint.setStyle(Paint.Style.FILL);
            // Colours are set on every draw because one Paint serves both the disc and the cross.
            mPaint.setColor(0xFFBBBBBB);
            canvas.drawCircle(cx, cy, r, mPaint);
            mPaint.setColor(0xFFFFFFFF);
            // Stroke width scales with size, e.g. 18 / 5 = 3.6px.
            mPaint.setStrokeWidth(r / 5);
            // Each arm of the cross reaches 0.4 of the radius from the centre, 7.2px for r = 18.
            float d = r * 0.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mPaint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the square's corners outside the disc stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
