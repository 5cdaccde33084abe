/*
 * Overrides setText so any text, including text from XML that the TextView constructor passes
 * through setText, is shown after a red asterisk.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 必填项标签: a TextView whose text is preceded by a red star.
 */
public class StartCustomTextView extends TextView {

    public StartCustomTextView(Context context) {
        super(context);
    }

    public StartCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StartCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // getText() later returns the asterisk as well, as part of a spannable text.
        SpannableStringBuilder builder = new SpannableStringBuilder("*");
        // The colour span covers only index 0 to 1, and EXCLUSIVE_EXCLUSIVE keeps it from growing
        // over the appended text.
        builder.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // null text becomes empty, leaving only the red asterisk.
        builder.append(text == null ? "" : text);
        super.setText(builder, BufferType.SPANNABLE);
    }
}
