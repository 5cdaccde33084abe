package groupbuy.dywl.com.myapplication.ui.controls;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 通用弹窗: a focusable PopupWindow around an inflated view. With the view alone it fills the
 * window, so the layout itself draws the dimmed background and places its card.
 */
public class WPopupWindow extends PopupWindow {

    public WPopupWindow(View contentView) {
        // Focusable, so the popup receives key events, including back.
        this(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    public WPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // A background is needed for the back key and outside touches to close the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }
}
