package groupbuy.dywl.com.myapplication.ui.controls.pickdate;

import android.content.Context;

/**
 * Unit conversions for the pickers.
 */
public class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * dp to whole pixels, rounded.
     */
    public static int toPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 1dp at density 2.625 gives 3.125, which
        // becomes 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
