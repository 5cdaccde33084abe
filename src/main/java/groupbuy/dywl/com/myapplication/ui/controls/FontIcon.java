/*
 * A text view that draws a glyph from an asset font, used as an icon. init reads the optional font
 * path, glyph, size and color from the FontIcon styleable. It then applies the font, defaulting to
 * fonts/segmdl2.ttf, and applies only the other values that were given. The foreground accessors
 * are mapped onto the text color.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.AppResources;

public class FontIcon extends TextView {
    public FontIcon(Context context) {
        this(context, null);
    }

    public FontIcon(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FontIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        String fontPath = "fonts/segmdl2.ttf";
        String glyph = null;
        // -1 marks size and color as not given, so the later steps leave the view's own values in
        // place.
        float fsize = -1;
        int color = -1;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    AppResources.StyleableAttrs.FontIcon);
            int indexCount = a.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = a.getIndex(i);
                // attribute indices within the FontIcon styleable
                switch (attr) {
                    case 3:
                        String fnt = a.getString(attr);
                        if (!TextUtils.isEmpty(fnt)) fontPath = fnt;
                        break;
                    case 2:
                        glyph = a.getString(attr);
                        break;
                    case 1:
                        fsize = a.getDimension(attr, fsize);
                        break;
                    case 0:
                        color = a.getColor(attr, color);
                        break;
                }
            }
            // The TypedArray is recycled only after every value has been copied into locals.
            a.recycle();
        }

        // The bold state is read from the current typeface before the asset font replaces it, and
        // is kept through fake bold text.
        if ((getTypeface() != null) && (getTypeface().isBold()))
            getPaint().setFakeBoldText(true);

        setFontFamily(fontPath);
        if (fsize != -1) setFontSize(fsize);
        if (color != -1) setTextColor(color);
        if (!TextUtils.isEmpty(glyph)) setGlyph(glyph);
    }

    /**
     * Loads the font from the app's assets on every call; the path is relative to the assets
     * folder.
     */
    public void setFontFamily(String fontPath) {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                fontPath));
    }

    public void setFontSize(float fontSizeInPixel) {
        // The value is passed with an explicit pixel unit, so it is not scaled again as sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeInPixel);
    }

    public void setGlyph(CharSequence glyph) {
        setText(glyph);
    }

    @Override
    public void setForeground(Drawable foreground) {
        // Only a ColorDrawable is accepted, and any other drawable fails this cast. Its color
        // becomes the text color, so the icon is tinted rather than overlaid.
        int color = ((ColorDrawable) foreground).getColor();
        setTextColor(color);
    }

    @Override
    public Drawable getForeground() {
        // Returns a new drawable on each call, built from the current text color, so it mirrors
        // setForeground.
        return new ColorDrawable(getCurrentTextColor());
    }
}
