package groupbuy.dywl.com.myapplication.common.utils;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Marks list rows and their buttons with a click type and a position, so one listener of an
 * adapter serves every row: the adapter's holder sets the listener with the view's type once, the
 * bind sets the row's position each time, and the listener, an {@link OnTaggedClickListener},
 * gets both with the click. The marks are kept beside the views, weakly, so the views' own tags
 * stay free.
 */
public class ViewTagUtils {
    /**
     * Indexes into each view's two-element mark array.
     */
    private static final int TYPE = 0;
    private static final int POSITION = 1;
    /** Type 0 means "no type"; position -1 means "no position". */
    private static final Map<View, int[]> MARKS = new WeakHashMap<>();

    /**
     * Reading an unmarked view also stores default marks for it. The weak keys drop an entry once
     * its view is collected. WeakHashMap is not synchronized, so these calls belong on the UI
     * thread.
     */
    private static int[] marksOf(View view) {
        int[] marks = MARKS.get(view);
        if (marks == null) {
            marks = new int[]{0, -1};
            MARKS.put(view, marks);
        }
        return marks;
    }

    /* ------------------------------------------------------------------ positions */

    public static void setPositionTag(View view, int position) {
        // Overwritten on each bind, so a recycled row reports its current position, not the one it
        // had when the listener was set.
        marksOf(view)[POSITION] = position;
    }

    public static void setPosition(View view, int position) {
        setPositionTag(view, position);
    }

    public static void bindPosition(View view, int position) {
        setPositionTag(view, position);
    }

    public static void bindTag(View view, int position) {
        setPositionTag(view, position);
    }

    /**
     * Sets the position mark, not the view's own tag. getTag below reads the object tag and never
     * this mark.
     */
    public static void setTag(View view, int position) {
        setPositionTag(view, position);
    }

    /**
     * The view's own object tag ({@link View#getTag()}).
     */
    public static Object getTag(View view) {
        return view.getTag();
    }

    /* ------------------------------------------------------------------ click listeners */

    public static void setClickListener(View view, View.OnClickListener listener) {
        // Leaves the type mark as it was: 0, or whatever an earlier call set.
        view.setOnClickListener(listener);
    }

    /**
     * Sets the listener and the type its clicks on this view report, e.g. 256 for the row and 257
     * for a button in it.
     */
    public static void setClickListener(View view, View.OnClickListener listener, int type) {
        // The type stays until it is set again, so a recycled view keeps it across binds.
        marksOf(view)[TYPE] = type;
        view.setOnClickListener(listener);
    }

    public static void bindClickListener(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void bindClickListener(View view, View.OnClickListener listener, int type) {
        setClickListener(view, listener, type);
    }

    public static void setTypedClickListener(View view, View.OnClickListener listener, int type) {
        setClickListener(view, listener, type);
    }

    public static void setClickListenerWithType(View view, View.OnClickListener listener, int type) {
        setClickListener(view, listener, type);
    }

    public static void setSignedClickListener(View view, View.OnClickListener listener, int type) {
        setClickListener(view, listener, type);
    }

    public static void setClickListenerWithId(View view, View.OnClickListener listener, int type) {
        setClickListener(view, listener, type);
    }

    public static void setClickListenerWithCode(View view, View.OnClickListener listener, int type) {
        setClickListener(view, listener, type);
    }

    public static void setLongClickListener(View view, View.OnLongClickListener listener) {
        // Sets no marks; a tagged listener given here reports whatever marks the view already has.
        view.setOnLongClickListener(listener);
    }

    /**
     * A click listener told the clicked view's type (0 if none was set), its position (-1 if
     * none) and the view's id.
     */
    public abstract static class OnTaggedClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // An unmarked view gets default marks here, so it reports type 0 and position -1
            // instead of failing.
            int[] marks = marksOf(v);
            onClick(v, marks[TYPE], marks[POSITION], v.getId());
        }

        public abstract void onClick(View v, int type, int position, int viewId);
    }

    /**
     * A long-click listener told the same as {@link OnTaggedClickListener}; the long click is
     * always consumed.
     */
    public abstract static class OnTaggedLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            int[] marks = marksOf(v);
            onLongClick(v, marks[TYPE], marks[POSITION], v.getId());
            // Consuming the long click keeps a plain click from firing as well when the press
            // ends.
            return true;
        }

        public abstract void onLongClick(View v, int type, int position, int viewId);
    }
}
