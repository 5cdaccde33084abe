/*
 * Tests the leave prompt on the pay screen. Back opens a popup, and its buttons are found by text
 * through a depth-first search of the popup's views. Choosing "继续支付" keeps the screen open. A
 * second back followed by "确认离开" finishes it.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 支付订单, leaving: back asks first; "继续支付" stays, "确认离开" leaves the order unpaid. */
public class PayActivityLeaveTest extends ShopServerTest {

    /**
     * Searches depth first and returns the first TextView whose text equals the given string, or
     * null if none does. Buttons extend TextView, so they match too. The match is exact, including
     * any line break.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View popupView(String text) {
        // Takes the most recent popup from the application's shadow, then settles so its content
        // is laid out before it is searched.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        assertUsable(popup.getContentView());
        return find(popup.getContentView(), text);
    }

    @Test
    public void backAsksBeforeLeaving() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        // A validatePayCode reply is registered before the screen starts, as in the other pay
        // tests.
        server.reply("/apiv200/user/validatePayCode", "{\"status\":\"1\",\"msg\":\"\",\"pay_code\":\"1\"}");
        PayActivity screen = startScreen(PayActivity.class,
                new Intent().putExtra("intent_id", "O88").putExtra("money", "2500.0"));

        screen.onBackPressed();
        // The prompt text has a newline in it, and find only matches the whole string.
        assertNotNull(popupView("确认放弃支付?\n您还有未支付的订单未处理"));
        ((Button) popupView("继续支付")).performClick();
        settle();
        assertFalse(screen.isFinishing());

        // Each back press opens a new popup, so the button is looked up again in the latest one.
        screen.onBackPressed();
        ((Button) popupView("确认离开")).performClick();
        settle();
        assertTrue(screen.isFinishing());
    }
}
