/*
 * Divides the padded height into equal slots, one per entry in LETTERS. onTouchEvent maps the
 * finger's y to a slot, and on a new slot onLetterTouched updates the overlay and asks the section
 * indexer for a list position. The indexer is either the one given to setListView or, if none was
 * given, the list adapter when it implements SectionIndexer. Lifting or cancelling clears the
 * highlight and hides the overlay.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 字母导航条: a vertical strip of index letters beside a list. Touching a letter shows it in the
 * overlay text view and jumps the list to the row the adapter's
 * {@link SectionIndexer#getPositionForSection(int)} gives for that letter's char code
 * ('!' stands for the top of the list and is drawn as an arrow).
 */
public class SideBar extends View {

    /**
     * 28 entries; a slot index maps straight to one of these chars.
     */
    private static final char[] LETTERS = {'!', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#'};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView mListView;
    private SectionIndexer mSectionIndexer;
    private TextView mLetterView;
    /**
     * -1 means no slot is touched, so onDraw highlights nothing.
     */
    private int mTouchedIndex = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * The index comes from the list's adapter when the bar is touched, so the adapter may be set
     * later.
     */
    public void setListView(ListView listView) {
        mListView = listView;
    }

    public void setListView(ListView listView, SectionIndexer sectionIndexer) {
        mListView = listView;
        mSectionIndexer = sectionIndexer;
    }

    /**
     * The view that shows the touched letter; it is hidden again when the finger lifts.
     */
    public void setTextView(TextView letterView) {
        mLetterView = letterView;
    }

    /**
     * An indexer given explicitly wins. Otherwise the adapter is read at touch time and unwrapped
     * from HeaderViewListAdapter, which a ListView uses once headers or footers are added. null
     * means the bar only updates the overlay.
     */
    private SectionIndexer getSectionIndexer() {
        if (mSectionIndexer != null) return mSectionIndexer;
        if (mListView == null) return null;
        ListAdapter adapter = mListView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    private static String label(char letter) {
        return letter == '!' ? "↑" : String.valueOf(letter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each slot gets an equal share of the padded height; 560px with no padding gives 20px per
        // letter.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Offsets the baseline so the text's vertical middle sits at the slot's centre.
        float baseline = itemHeight / 2 - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mTouchedIndex ? 0xFFFF5A00 : Color.GRAY);
            canvas.drawText(label(LETTERS[i]), getWidth() / 2f, getPaddingTop() + itemHeight * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Converts y to a slot: y = 105 in a 560px view gives 105 / 560 * 28 = 5.25, truncated to
        // 5, which is 'E'.
        int index = (int) ((event.getY() - getPaddingTop()) / (getHeight() - getPaddingTop() - getPaddingBottom()) * LETTERS.length);
        // Clamps the index so dragging above or below the bar selects the first or last letter.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Acts only when the slot changes, so the list is not repositioned on every move
                // event.
                if (index != mTouchedIndex) {
                    mTouchedIndex = index;
                    onLetterTouched(LETTERS[index]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchedIndex = -1;
                if (mLetterView != null) {
                    mLetterView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                return true;
        }
        // Any other action falls through to View's default handling.
        return super.onTouchEvent(event);
    }

    private void onLetterTouched(char letter) {
        if (mLetterView != null) {
            mLetterView.setText(label(letter));
            mLetterView.setVisibility(View.VISIBLE);
        }
        SectionIndexer indexer = getSectionIndexer();
        if (indexer != null && mListView != null) {
            // The char is widened to its int code as the section argument.
            int position = indexer.getPositionForSection(letter);
            // -1 means no position for this letter, so the list stays where it is.
            if (position != -1) {
                mListView.setSelection(position);
            }
        }
    }
}
