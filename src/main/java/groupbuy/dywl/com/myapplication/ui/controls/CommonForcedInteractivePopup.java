package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;

/**
 * 强制提示弹窗: only its buttons close it; the back key and taps outside the card do nothing.
 */
public class CommonForcedInteractivePopup extends BaseTipPopup {

    public CommonForcedInteractivePopup(Context context) {
        super(context);
    }

    /**
     * Returning false from both keeps the popup open until one of its buttons is used.
     */
    @Override
    protected boolean isClickOutsideDismiss() {
        return false;
    }

    @Override
    protected boolean isBackKeyDismiss() {
        return false;
    }
}
