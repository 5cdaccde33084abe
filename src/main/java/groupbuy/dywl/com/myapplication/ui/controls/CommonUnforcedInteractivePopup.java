package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;

/**
 * 普通提示弹窗: closed by its buttons, the back key or a tap outside the card.
 */
public class CommonUnforcedInteractivePopup extends BaseTipPopup {

    public CommonUnforcedInteractivePopup(Context context) {
        super(context);
    }

    /**
     * Returning true from both lets a tap outside or the back key close it.
     */
    @Override
    protected boolean isClickOutsideDismiss() {
        return true;
    }

    @Override
    protected boolean isBackKeyDismiss() {
        return true;
    }
}
