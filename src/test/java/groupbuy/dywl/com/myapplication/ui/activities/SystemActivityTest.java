/*
 * Checks the system message list. The list endpoint is asked for page 1 and both messages'
 * contents appear. Tapping a row opens the exchange history only for a message whose extend1 is 1,
 * while the notice with extend1 9 starts nothing.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The system messages; an exchange message opens the exchange history. */
public class SystemActivityTest extends ShopServerTest {

    /**
     * Message 5 has extend1 1 and message 6 has extend1 9, the two cases the tap test tells apart.
     */
    private static final String MESSAGES = "{\"status\":\"1\",\"msg\":\"\",\"list\":["
            + "{\"id\":5,\"title\":\"兑换成功\",\"content\":\"您已兑换保温杯\",\"time\":\"1600000000\",\"extend1\":1},"
            + "{\"id\":6,\"title\":\"系统公告\",\"content\":\"春节放假通知\",\"time\":\"\",\"extend1\":9}]}";

    @Test
    public void exchangeMessageOpensExchangeHistory() {
        ScoreToTaskScreens.login();
        server.reply("/apiv200/message/system_message_list", MESSAGES);
        SystemActivity screen = startScreen(SystemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemActivity.class));
        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("您已兑换保温杯"));
        assertTrue(shown, shown.contains("春节放假通知"));
        assertEquals("1", server.lastRequest("/apiv200/message/system_message_list").form.get("page"));

        ScoreToTaskScreens.row(screen, "系统公告").performClick();
        // getNextStartedActivity removes the intent it returns. The null here shows the notice's
        // tap started nothing, and the next check sees only the exchange row's start.
        assertNull(shadowOf(screen).getNextStartedActivity());
        ScoreToTaskScreens.row(screen, "兑换成功").performClick();

        assertEquals(ScoreExchangedHistoryActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
