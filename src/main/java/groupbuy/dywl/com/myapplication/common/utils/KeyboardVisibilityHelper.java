package groupbuy.dywl.com.myapplication.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard of an activity opens or closes, judged from how much of the window
 * it covers after each layout.
 */
public class KeyboardVisibilityHelper {

    /**
     * Keyboard events; the height is the covered part of the window in pixels, the last known
     * keyboard height when hidden.
     */
    public interface KeyboardVisibilityListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    /**
     * Watches the activity's content for as long as its view tree lives. A covered part larger
     * than a quarter of the root height counts as an open keyboard.
     */
    public static void observe(Activity activity, final KeyboardVisibilityListener listener) {
        final View rootView = activity.getWindow().getDecorView();
        // The listener is never removed, so it stays for as long as the decor view's tree lives.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;
            private int keyboardHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int rootHeight = rootView.getHeight();
                // For example, a root height of 2000 px and a visible bottom of 1100 give 900 px
                // covered, above the 500 px limit, so the keyboard counts as shown.
                int covered = rootHeight - visible.bottom;
                boolean nowShown = covered > rootHeight / 4;
                // Only a change between shown and hidden is reported, not every layout pass.
                if (nowShown == shown) {
                    return;
                }
                shown = nowShown;
                if (nowShown) {
                    keyboardHeight = covered;
                    listener.onKeyboardShown(keyboardHeight);
                } else {
                    // Reports the height remembered from the last show, because the covered part
                    // is small by now.
                    listener.onKeyboardHidden(keyboardHeight);
                }
            }
        });
    }
}
