package groupbuy.dywl.com.myapplication;

/**
 * Attribute arrays of the app's custom views, as generated R.styleable arrays are: the R.attr ids
 * of one declare-styleable of res/values/attrs.xml, in its order, so that an index the view reads
 * from the TypedArray is the attribute's place in the array. obtainStyledAttributes wants the ids
 * ascending, which they are as long as attrs.xml declares each group in this order.
 */
public final class AppResources {

    private AppResources() {
    }

    /**
     * Adding an attribute means putting its id in the same place here as in attrs.xml, or every
     * index a view reads after it shifts.
     */
    public static final class StyleableAttrs {
        /** ui.controls.FontIcon: 0 colour, 1 size, 2 glyph, 3 font asset path. */
        public static final int[] FontIcon = {
                R.attr.iconColor, R.attr.iconTextSize, R.attr.iconGlyph, R.attr.iconFont
        };

        /** ui.controls.ProgressRing: 0 colour, 1 active, 2 stroke width. */
        public static final int[] ProgressRing = {
                R.attr.ringColor, R.attr.ringActive, R.attr.ringStrokeWidth
        };

        private StyleableAttrs() {
        }
    }

    /**
     * The same rule holds here: the place of each id in the array is the index read from the
     * TypedArray.
     */
    public static final class styleable {
        /** ui.controls.MoneyInputEditText: 0 decimal places, 1 largest amount. */
        public static final int[] MoneyInputEditText = {
                R.attr.decimalNum, R.attr.maxMoney
        };

        private styleable() {
        }
    }
}
