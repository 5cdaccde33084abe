package groupbuy.dywl.com.myapplication.ui.controls;

import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * 弹窗管理: keeps the popups registered at construction (see {@link BasePopup}) so the back key
 * can close the topmost one that is showing.
 */
public class PopupManager {

    /**
     * One shared instance, created when the class loads.
     */
    private static final PopupManager INSTANCE = new PopupManager();

    /**
     * Weak references, so a registered popup that is no longer used can still be collected.
     */
    private final List<WeakReference<PopupWindow>> mPopups = new ArrayList<>();

    private PopupManager() {
    }

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public void registerPopup(PopupWindow popupWindow) {
        // Registering the same popup twice makes it appear twice in the result.
        mPopups.add(new WeakReference<>(popupWindow));
    }

    /**
     * The popups showing now, in registration order, so the last element is the newest one.
     */
    public Stack<PopupWindow> getShowingPopus() {
        // A new stack on every call. It is empty when nothing is showing.
        Stack<PopupWindow> showing = new Stack<>();
        Iterator<WeakReference<PopupWindow>> iterator = mPopups.iterator();
        while (iterator.hasNext()) {
            PopupWindow popupWindow = iterator.next().get();
            if (popupWindow == null) {
                // Popups that have been collected are dropped through the iterator, which avoids a
                // ConcurrentModificationException.
                iterator.remove();
            } else if (popupWindow.isShowing()) {
                showing.push(popupWindow);
            }
        }
        return showing;
    }
}
