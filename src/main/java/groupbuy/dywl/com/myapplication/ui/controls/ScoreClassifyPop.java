/*
 * A BasePopup with animation off: both animation hooks are empty, isEnableAnimator returns false,
 * and setContentView only forwards to the parent.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.view.View;

public class ScoreClassifyPop extends BasePopup {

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

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }
}
