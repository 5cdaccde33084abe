/*
 * Keeps typed text in money format. A TextWatcher, attached only while the view is on a window,
 * trims extra decimal digits, collapses a leading "00" and prefixes a leading "." with "0". It
 * also caps the value at maxMoney and keeps the cursor at the end. The decimal count and cap
 * default to 2 and 99999 and can be set from XML attributes or the setters.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.AppResources;

/**
 * 金额的输入框，保证输入的金额书写格式正确
 */
public class MoneyInputEditText extends EditText {
    private TextWatcher textChangedListener;
    private int decimalNum=2;
    private float maxMoney=99999;

    public MoneyInputEditText(Context context) {
        this(context,null);
    }

    public MoneyInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public MoneyInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        textChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each setText or delete below edits the text again and re-enters this method, so
                // one keystroke may pass through several rounds until the text stops changing.
                if (!TextUtils.isEmpty(getText())) {
                    int thisLen = getText().length();
                    String thisStr = getText().toString();
                    int pointIndex = thisStr.indexOf(".");
                    // pointIndex > 0 leaves a leading "." to the later branch; with decimalNum 2,
                    // "12.345" has 3 digits after the point at index 2, so the character at index
                    // 5 is deleted, giving "12.34".
                    if (pointIndex > 0 && thisStr.length() - pointIndex - 1 > decimalNum) {
                        getText().delete(pointIndex + decimalNum + 1, pointIndex + decimalNum + 2);
                    }
                    // Only the exact two-character text "00" becomes "0".
                    if (thisLen == 2 && thisStr.startsWith("00")) {
                        setText("0");
                    }
                    if (thisLen == 1 && thisStr.startsWith(".")) {
                        // A lone "." becomes "0." with the cursor after the point.
                        setText("0" + ".");
                        setSelection(getText().length());
                    } else {
                        if (thisLen > 1 && thisStr.startsWith(".")) {
                            // For example ".5" becomes "0.5".
                            thisStr = "0" + thisStr;
                            setText(thisStr);
                            setSelection(getText().length());
                        }
                        if (s.length() > 0){
                            // The cap writes the float's string form, so with the default cap
                            // typing "100000" yields "99999.0".
                            if (Float.parseFloat(getText().toString()) > maxMoney){
                                setText("" + maxMoney);
                            }
                        }
                        Editable bEditable = getText();
                        // Keeps the cursor at the end after any rewrite above.
                        Selection.setSelection(bEditable, bEditable.length());
                    }
                }
            }
        };
        // Brings up a numeric keyboard that also allows a decimal point.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.styleable.MoneyInputEditText);
            int counts=typedArray.getIndexCount();
            // getIndex returns the position of each attribute set in XML within the styleable
            // array, so index 0 is the decimal count and 1 the maximum, following that array's
            // order.
            for (int i = 0; i < counts; i++) {
                int index=typedArray.getIndex(i);
                switch (index){
                    case 0: // 小数位数
                        decimalNum=typedArray.getInt(index,decimalNum);
                        break;
                    case 1: // 最大金额
                        maxMoney=typedArray.getFloat(index,maxMoney);
                        break;
                    default:
                        break;
                }
            }
            // recycle hands the TypedArray back for reuse, so it must not be read afterwards.
            typedArray.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The watcher is active only while attached, so text set while detached is not reformatted
        // until the next edit after attaching.
        addTextChangedListener(textChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeTextChangedListener(textChangedListener);
        super.onDetachedFromWindow();
    }


    public int getDecimalNum() {
        return decimalNum;
    }

    public void setDecimalNum(int decimalNum) {
        // Takes effect on the next text change; text already present is not reformatted.
        this.decimalNum = decimalNum;
    }

    public float getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(float maxMoney) {
        // Also applied only at the next text change, so a larger value already in the field stays
        // until it is edited.
        this.maxMoney = maxMoney;
    }
}
