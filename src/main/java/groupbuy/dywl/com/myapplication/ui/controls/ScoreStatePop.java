/*
 * A BasePopup built from the given layout resource with animation off: both animation hooks do
 * nothing and isEnableAnimator returns false.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.support.annotation.LayoutRes;

public class ScoreStatePop extends BasePopup {

    public ScoreStatePop(Context context, @LayoutRes int layout) {
        super(context, layout);
    }

    @Override
    protected void showAnimator() {

    }

    @Override
    protected void dismissAnimator() {

    }

    @Override
    public boolean isEnableAnimator() {
        return false;
    }
}
