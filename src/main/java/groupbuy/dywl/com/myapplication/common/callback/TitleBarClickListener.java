/*
 * Callback with separate handlers for left, right and center clicks, each receiving the clicked
 * View.
 */
package groupbuy.dywl.com.myapplication.common.callback;

import android.view.View;

/**
 * ClassName:TitleBarClickListener
 */

public interface TitleBarClickListener {
    void onLeftClick(View view);

    void onRightClick(View view);

    void onCenterClick(View view);
}
