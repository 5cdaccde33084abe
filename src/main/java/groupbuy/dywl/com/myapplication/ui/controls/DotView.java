/*
 * Draws mDotNum dots of 3dp radius spaced 8dp apart, centred horizontally, with the dot at index
 * mChecked in orange.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页面指示点: a centred row of dots, one per page, with the current page's dot highlighted.
 */
public class DotView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDotNum;
    /**
     * If it is out of range, for example -1, no dot matches and all stay grey.
     */
    private int mChecked;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The caller redraws with invalidate().
     */
    public void setDotNum(int dotNum) {
        mDotNum = dotNum;
    }

    public void setChecked(int position) {
        mChecked = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default height is 12dp, passed through resolveSize so an exact or smaller limit from the
        // layout wins.
        int height = (int) (12 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDotNum <= 0) return;
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 8 * density;
        float step = radius * 2 + gap;
        // Centres the row, then moves to the first dot's centre. At density 2, radius is 6, gap
        // 16, step 28; three dots span 3*28-16 = 68px, so in a 200px view startX = (200-68)/2 + 6
        // = 72.
        float startX = (getWidth() - (mDotNum * step - gap)) / 2 + radius;
        for (int i = 0; i < mDotNum; i++) {
            mPaint.setColor(i == mChecked ? 0xFFFF5A00 : 0xFFCCCCCC);
            canvas.drawCircle(startX + i * step, getHeight() / 2f, radius, mPaint);
        }
    }
}
