package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: shows five rows of texts; dragging or flinging scrolls them and settles on the row
 * nearest the centre, whose item {@link #getCenterItem()} returns.
 */
public class WheelView extends View {

    private static final int VISIBLE_ROWS = 5;

    /**
     * Texts and items are always added and cleared together, so index i names the same row in both
     * lists.
     */
    private final List<String> mTexts = new ArrayList<>();
    private final List<Object> mItems = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final Scroller mScroller;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    /**
     * Obtained on the first touch of a gesture and recycled at its end.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * Scroll position in pixels: row i is centred when it equals i * row height.
     */
    private float mOffset;
    private float mLastY;
    private int mCenterIndex;
    private boolean mCyclic;
    private OnWheelChangedListener mOnWheelChangedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setTextSize(18);
    }

    /**
     * @param text shown in the row
     * @param item returned by {@link #getCenterItem()} while the row is centred
     */
    public void addData(String text, Object item) {
        mTexts.add(text);
        mItems.add(item);
        // Re-applies the remembered centre index on every add, so it is clamped again as the list
        // grows; any running scroll stops.
        setCenterItem(mCenterIndex);
    }

    public void clearData() {
        mTexts.clear();
        mItems.clear();
        // The remembered centre index is kept, so rows added later centre on it again.
        mScroller.forceFinished(true);
        mOffset = 0;
        invalidate();
    }

    /**
     * @param sp text size in sp
     */
    public void setTextSize(int sp) {
        mTextPaint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
        invalidate();
    }

    /**
     * Centres the row at index, kept within the rows there are; the index is remembered for rows
     * added later.
     */
    public void setCenterItem(int index) {
        mCenterIndex = index;
        mScroller.forceFinished(true);
        // On an empty wheel clampIndex gives max(0, -1) = 0, so the offset becomes 0.
        mOffset = clampIndex(index) * rowHeight();
        invalidate();
    }

    /**
     * The item of the centred row, or null while the wheel is empty.
     */
    public Object getCenterItem() {
        if (mItems.isEmpty()) return null;
        // Rounds to the nearest row: with 100 px rows an offset of 260 shows row 3. Cyclic rows
        // may be negative or past the end; indexOfRow wraps them.
        return mItems.get(indexOfRow(Math.round(mOffset / rowHeight())));
    }

    /**
     * Cyclic: the last row is followed by the first again, so the wheel turns without end.
     */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /**
     * Told the index of the centred row each time the wheel comes to rest on another row after a
     * drag or fling.
     */
    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        mOnWheelChangedListener = listener;
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(mItems.size() - 1, index));
    }

    /**
     * The item index shown in row (rows count from the first item at 0, and go past both ends
     * on a cyclic wheel).
     */
    private int indexOfRow(int row) {
        if (!mCyclic) return clampIndex(row);
        int size = mItems.size();
        // Java's % keeps the sign of the dividend, hence the extra + size: row -1 of 5 items gives
        // ((-1) + 5) % 5 = 4. Callers check for emptiness first, since size 0 would divide by
        // zero.
        return ((row % size) + size) % size;
    }

    private float rowHeight() {
        // E.g. 18 sp at a scaled density of 2 is 36 px text and a 79.2 px row.
        return mTextPaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows plus padding: 79.2 px rows give (int) 396 px.
        int height = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = rowHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, mLinePaint);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Ascent is negative and descent positive, so this moves the baseline to centre the glyphs
        // on y.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        // The two selection lines are still drawn on an empty wheel.
        if (mTexts.isEmpty()) return;
        int centerRow = Math.round(mOffset / rowHeight);
        // One extra row past each edge is drawn so rows sliding in are visible: centre row -3 to
        // +3 for five visible rows.
        for (int row = centerRow - VISIBLE_ROWS / 2 - 1; row <= centerRow + VISIBLE_ROWS / 2 + 1; row++) {
            if (!mCyclic && (row < 0 || row >= mTexts.size())) continue;
            // An offset of exactly row * rowHeight puts that row on centerY.
            float y = centerY + row * rowHeight - mOffset;
            float distance = Math.abs(y - centerY) / rowHeight;
            // Rows fade and turn grey with their distance from the centre.
            int alpha = (int) (255 * Math.max(0.2f, 1 - distance / (VISIBLE_ROWS / 2f + 0.5f)));
            // setColor also sets alpha from the colour, so setAlpha must follow it.
            mTextPaint.setColor(distance < 0.5f ? 0xFF333333 : 0xFF999999);
            mTextPaint.setAlpha(alpha);
            canvas.drawText(mTexts.get(indexOfRow(row)), getWidth() / 2f, y + baselineShift, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on an empty wheel lets the touch go elsewhere, and no tracker is
        // obtained.
        if (mTexts.isEmpty()) return false;
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers event y and raises the offset, bringing later rows
                // into the centre.
                mOffset += mLastY - event.getY();
                mLastY = event.getY();
                if (!mCyclic) {
                    mOffset = Math.max(0, Math.min((mTexts.size() - 1) * rowHeight(), mOffset));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second, capped at the system maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    // Velocity is negated because the offset grows as the finger moves up. Half
                    // the int range keeps a cyclic wheel effectively unbounded.
                    mScroller.fling(0, (int) mOffset, 0, (int) -velocity, 0, 0,
                            mCyclic ? Integer.MIN_VALUE / 2 : 0,
                            mCyclic ? Integer.MAX_VALUE / 2 : (int) ((mTexts.size() - 1) * rowHeight()));
                    // The fling ends on the nearest row.
                    int target = Math.round(mScroller.getFinalY() / rowHeight());
                    // Moves the fling's end onto a row: with 100 px rows a final y of 250 becomes
                    // 300. A non-cyclic wheel is kept within its rows.
                    mScroller.setFinalY((int) ((mCyclic ? target : clampIndex(target)) * rowHeight()));
                } else {
                    settle();
                }
                // The redraw leads to computeScroll, which drives the scroller frame by frame.
                invalidate();
                break;
        }
        return true;
    }

    private void settle() {
        int target = Math.round(mOffset / rowHeight());
        if (!mCyclic) target = clampIndex(target);
        // Scrolls from the current offset to the nearest row in 200 ms; the int cast drops the
        // fraction of the offset.
        mScroller.startScroll(0, (int) mOffset, 0, (int) (target * rowHeight() - mOffset), 200);
    }

    @Override
    public void computeScroll() {
        // Each frame copies the scroller position into the offset and asks for another frame until
        // the scroll finishes.
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            // The listener hears only when a drag or fling comes to rest on a new index;
            // setCenterItem updates the index without telling it.
            if (mScroller.isFinished() && !mItems.isEmpty()) {
                int index = indexOfRow(Math.round(mOffset / rowHeight()));
                if (index != mCenterIndex) {
                    mCenterIndex = index;
                    if (mOnWheelChangedListener != null) {
                        mOnWheelChangedListener.onWheelChanged(index);
                    }
                }
            }
            invalidate();
        }
    }

    public interface OnWheelChangedListener {
        void onWheelChanged(int index);
    }
}
