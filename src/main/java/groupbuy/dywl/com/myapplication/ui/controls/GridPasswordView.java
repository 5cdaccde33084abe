/*
 * Draws a bordered strip split into PASSWORD_LENGTH cells. It fills one dot per character of
 * mPassword, capped at the cell count, and only for the NUMBER type. setPassword and
 * setPasswordType store state and invalidate, so onDraw reads it.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 支付密码格子: a row of six boxes showing one dot per password character entered; the digits
 * themselves come from a {@link NumKeyView} through {@link #setPassword(String)}.
 */
public class GridPasswordView extends View {

    /**
     * Sets both the number of cells and the maximum number of dots drawn.
     */
    private static final int PASSWORD_LENGTH = 6;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Never null, because setPassword maps null to an empty string, so onDraw can call length()
     * safely.
     */
    private String mPassword = "";
    private PasswordType mPasswordType = PasswordType.NUMBER;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(0xFFCCCCCC);
        mDotPaint.setColor(Color.BLACK);
    }

    public void setPasswordType(PasswordType passwordType) {
        mPasswordType = passwordType;
        invalidate();
    }

    /**
     * Shows the given characters; anything beyond six is not shown.
     */
    public void setPassword(String password) {
        mPassword = password == null ? "" : password;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Square cells unless the layout fixes the height.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width / PASSWORD_LENGTH;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the outline by half the stroke width so the whole border line lies inside the
        // view.
        float half = mBorderPaint.getStrokeWidth() / 2;
        // Cells share the inner width; with width 600 and stroke 2, half is 1 and cell is 598 / 6
        // ≈ 99.67.
        float cell = (getWidth() - 2 * half) / PASSWORD_LENGTH;
        float height = getHeight();
        mRect.set(half, half, getWidth() - half, height - half);
        canvas.drawRect(mRect, mBorderPaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            // Dividers sit at the cell boundaries between i = 1 and 5 and run the full height.
            canvas.drawLine(half + cell * i, 0, half + cell * i, height, mBorderPaint);
        }
        // Caps the dot count at six, so longer input shows six filled cells.
        int count = Math.min(mPassword.length(), PASSWORD_LENGTH);
        if (mPasswordType == PasswordType.NUMBER) {
            // The dot radius is an eighth of the smaller of cell width and height, e.g. min(99.67,
            // 100) / 8 ≈ 12.5.
            float radius = Math.min(cell, height) / 8;
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(half + cell * i + cell / 2, height / 2, radius, mDotPaint);
            }
        }
    }
}
