/*
 * Builds its keys in code from KEYS: one horizontal row per inner array, one TextView per entry.
 * Each key with a label carries it as its tag, and onClick uses the tag to call the listener's
 * onDeleteKey or onInertKey.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字键盘: keys 0-9 and a delete key in four rows of three, reported to an
 * {@link OnKeyPressListener}.
 */
public class NumKeyView extends LinearLayout implements View.OnClickListener {

    private static final String KEY_DELETE = "删除";
    /**
     * The empty entry is a blank filler cell: it gets a grey background and no tag or click
     * listener.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {"", "0", KEY_DELETE}};

    private OnKeyPressListener mOnKeyPressListener;

    public NumKeyView(Context context) {
        this(context, null);
    }

    public NumKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFDDDDDD);
        // The margin is 1dp truncated to whole pixels; on every side it shows the grey background
        // as thin lines between keys.
        int gap = (int) getResources().getDisplayMetrics().density;
        int keyHeight = (int) (52 * getResources().getDisplayMetrics().density);
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(context);
            for (String key : row) {
                TextView keyView = new TextView(context);
                keyView.setText(key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextColor(Color.BLACK);
                // Single-character digits get 22sp; the delete label is two characters, so it gets
                // 16sp.
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.length() == 1 ? 22 : 16);
                keyView.setBackgroundColor(key.isEmpty() ? 0xFFEEEEEE : Color.WHITE);
                if (!key.isEmpty()) {
                    // The tag holds the key string that onClick reads back.
                    keyView.setTag(key);
                    keyView.setOnClickListener(this);
                }
                // Width 0 with weight 1 gives the three keys of a row equal widths.
                LayoutParams lp = new LayoutParams(0, keyHeight, 1);
                lp.setMargins(gap, gap, gap, gap);
                rowLayout.addView(keyView, lp);
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnKeyPressListener(OnKeyPressListener listener) {
        mOnKeyPressListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped.
        if (mOnKeyPressListener == null) return;
        String key = (String) v.getTag();
        // Any tagged key other than the delete label is a digit, so it goes to onInertKey.
        if (KEY_DELETE.equals(key)) {
            mOnKeyPressListener.onDeleteKey();
        } else {
            mOnKeyPressListener.onInertKey(key);
        }
    }

    public interface OnKeyPressListener {
        /**
         * A digit key, as "0" to "9".
         */
        void onInertKey(String number);

        void onDeleteKey();
    }
}
