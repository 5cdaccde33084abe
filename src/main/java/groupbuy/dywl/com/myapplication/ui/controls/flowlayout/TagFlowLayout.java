package groupbuy.dywl.com.myapplication.ui.controls.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * 标签流式布局: a {@link FlowLayout} of tag views from a {@link TagAdapter}. A tap on a tag goes to
 * the {@link OnTagClickListener} and, up to the maximum selectable count, selects or unselects the
 * tag (a Checkable tag view, such as a CheckBox, shows it checked).
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;
    /**
     * -1: any number; 0: none, tags are only clicked; 1: one, a tap moves the selection.
     */
    private int mMaxSelectCount = -1;
    /**
     * Positions here are child indexes, which match adapter positions because onDataChanged adds
     * exactly one child per item, in order.
     */
    private final Set<Integer> mSelectedPositions = new HashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;
    private View mTouchedChild;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.attach(this);
        onDataChanged();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        mMaxSelectCount = maxSelectCount;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /**
     * Positions of the selected tags, in ascending order.
     */
    public Set<Integer> getSelectedList() {
        // A sorted copy, so a caller changing the returned set never changes the selection.
        return new TreeSet<>(mSelectedPositions);
    }

    @SuppressWarnings("unchecked")
    void onDataChanged() {
        removeAllViews();
        // Old positions belong to the removed children, so the selection starts empty and only the
        // adapter's pre-checked positions come back.
        mSelectedPositions.clear();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            // Taps are taken by this layout, not by the tag view itself.
            tagView.setClickable(false);
            addView(tagView);
            // Pre-checked positions are applied without looking at mMaxSelectCount.
            if (mTagAdapter.getPreCheckedList().contains(i)) {
                setChecked(i, true);
            }
        }
    }

    private void setChecked(int position, boolean checked) {
        if (checked) {
            mSelectedPositions.add(position);
        } else {
            mSelectedPositions.remove(position);
        }
        // Relies on child index equal to position, which holds only while children are added by
        // onDataChanged.
        View tagView = getChildAt(position);
        if (tagView instanceof Checkable) {
            ((Checkable) tagView).setChecked(checked);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchedChild = findChild((int) event.getX(), (int) event.getY());
                // Returning true only for a DOWN on a tag keeps the rest of the gesture coming
                // here. A DOWN on empty space returns false, so the following UP does not arrive.
                return mTouchedChild != null;
            case MotionEvent.ACTION_UP:
                View child = findChild((int) event.getX(), (int) event.getY());
                // A tap counts only if UP lands on the same tag as DOWN. Sliding onto another tag
                // does nothing.
                if (child != null && child == mTouchedChild) {
                    onTagTapped(child, indexOfChild(child));
                }
                mTouchedChild = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mTouchedChild = null;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private View findChild(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Hidden tags can't be hit. Right and bottom edges are exclusive, so a point on a
            // shared edge matches one tag only.
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private void onTagTapped(View tagView, int position) {
        // A listener returning true has handled the tap; the selection stays as it is.
        if (mOnTagClickListener != null && mOnTagClickListener.onTagClick(tagView, position, this)) {
            return;
        }
        // 0 means tags are only clicked: no selection change and no select listener call.
        if (mMaxSelectCount == 0) return;
        if (mSelectedPositions.contains(position)) {
            setChecked(position, false);
        } else if (mMaxSelectCount == 1) {
            // Iterate over a copy because setChecked removes from mSelectedPositions during the
            // loop.
            for (Integer selected : new HashSet<>(mSelectedPositions)) {
                setChecked(selected, false);
            }
            setChecked(position, true);
        } else if (mMaxSelectCount < 0 || mSelectedPositions.size() < mMaxSelectCount) {
            setChecked(position, true);
        } else {
            // At the limit a new tap is dropped without a listener call. For example, with a
            // maximum of 3 and 3 selected, a fourth tag stays unselected. Unselecting still works,
            // since it is handled first.
            return;
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(getSelectedList());
        }
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        /**
         * @return true if the tap is handled and must not change the selection
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
