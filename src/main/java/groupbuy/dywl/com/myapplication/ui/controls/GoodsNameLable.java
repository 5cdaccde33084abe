/*
 * An AppCompat text view for goods names whose constructors pass straight through to the
 * superclass. On every text change the superclass handles the change first. The new text is then
 * converted to a string and checked for a leading 【 bracket.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class GoodsNameLable extends AppCompatTextView {
    public GoodsNameLable(Context context) {
        super(context);
    }

    public GoodsNameLable(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsNameLable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Integer  mOriginalPaddingLeft;

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        String txt = text.toString();
        if (txt.startsWith("\u3010")) {
        }
    }
}
