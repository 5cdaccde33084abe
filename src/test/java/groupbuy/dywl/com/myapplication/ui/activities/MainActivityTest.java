/*
 * Starts MainActivity with and without a push payload and checks which tab is checked and which
 * screen follows. withPush builds the payload as a Bundle under "intent_data" whose own
 * "intent_data" string is JSON holding a key and a code. start always supplies an int "type"
 * extra, which defaults to 1. A push takes effect only for a logged-in user, who is stored by
 * logIn before the screen starts.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.baidu.location.LocationClient;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.ui.fragments.ClassFragment;
import groupbuy.dywl.com.myapplication.ui.fragments.MeFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's tabs and the push payload it gets from a cold start (MyReceiver's "intent_data" Bundle). */
public class MainActivityTest extends ShopServerTest {

    /**
     * Sets the test location to null before each test, so every start runs without a fix.
     */
    @Before
    public void noFix() {
        LocationClient.setTestLocation(null);
    }

    private static void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    private static MainActivity start(Intent intent) {
        // Keeps a caller's "type" extra if one is set and otherwise puts 1, because getIntExtra's
        // default is used only when the extra is absent.
        return startScreen(MainActivity.class, intent.putExtra("type", intent.getIntExtra("type", 1)));
    }

    private static Intent withPush(String json) {
        Bundle push = new Bundle();
        push.putString("intent_data", json);
        // The payload is nested: the outer intent's "intent_data" is a Bundle, and that Bundle's
        // "intent_data" string holds the JSON.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("intent_data", push);
    }

    @Test
    public void tappedTabShowsItsPageAndHidesTheOther() {
        MainActivity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        ((RadioButton) main.findViewById(R.id.rb_me)).performClick();
        settle();

        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab3") instanceof MeFragment);
        // Switching tabs hides the previous fragment rather than removing it, so tab1 can still be
        // found by its tag.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab1").isHidden());
        // The checked tab and the unchecked tabs get different text colors, and both ARGB values
        // are pinned here.
        assertEquals(0xfff74547, ((RadioButton) main.findViewById(R.id.rb_me)).getCurrentTextColor());
        assertEquals(0xff6b6b6b, ((RadioButton) main.findViewById(R.id.rb_class)).getCurrentTextColor());
        ((RadioButton) main.findViewById(R.id.rb_class)).performClick();
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab1") instanceof ClassFragment);
        assertTrue(!main.getSupportFragmentManager().findFragmentByTag("tab1").isHidden());
    }

    @Test
    public void codePushOpensTheCodeCheck() {
        logIn();
        // Key 52 with a code opens CodeVerificationActivity and passes the code on as "intent_id".
        MainActivity main = start(withPush("{\"key\":52,\"code\":\"C9001\"}"));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CodeVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C9001", next.getStringExtra("intent_id"));
    }

    @Test
    public void orderPushOpensTheOrderTab() {
        logIn();
        server.reply("/apiv200/order/order_list_new", "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        // Key 47 checks the order tab, whose page then requests the order list; the empty reply
        // must be registered before the start.
        MainActivity main = start(withPush("{\"key\":47,\"code\":\"\"}"));

        assertTrue(((RadioButton) main.findViewById(R.id.rb_order)).isChecked());
        assertTrue(server.lastRequest("/apiv200/order/order_list_new") != null);
    }

    @Test
    public void pushWhileLoggedOutIsDropped() {
        // Same payload as in codePushOpensTheCodeCheck, but without logIn: nothing is started and
        // the default class tab stays checked.
        MainActivity main = start(withPush("{\"key\":52,\"code\":\"C9001\"}"));

        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_class)).isChecked());
    }
}
