/*
 * Tests ScoreMarketActivity, which fills its header and goods grids from one mall/index reply. The
 * logged-in test checks the header text, the token sent, the score written back to the stored
 * user, and the extras a today-grid item passes to GoodsDetailActivity. The guest test checks the
 * empty user id and the redirect to login.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.GridView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points mall: the user's header and the goods sections; a good opens its details. */
public class ScoreMarketActivityTest extends ShopServerTest {

    /**
     * One reply feeds every section: user fills the header, today and kill fill the two grids, and
     * coupon stays empty; due_integral is a number while integral is a string.
     */
    private static final String MALL = "{\"status\":\"1\",\"msg\":\"\","
            + "\"user\":{\"integral\":\"500\",\"due_integral\":20,\"nickname\":\"小明\"},"
            + "\"today\":[{\"kill_id\":\"k1\",\"integral\":\"300\",\"goods_type\":1,\"goods\":{\"name\":\"保温杯\"}}],"
            + "\"coupon\":[],"
            + "\"kill\":[{\"kill_id\":\"k2\",\"integral\":\"99\",\"goods\":{\"name\":\"雨伞\"}}]}";

    @Test
    public void showsUserAndGoodsAndOpensAGood() {
        ScoreToTaskScreens.login();
        server.reply("/apiv230/mall/index", MALL);
        ScoreMarketActivity screen = startScreen(ScoreMarketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreMarketActivity.class));
        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("500积分"));
        // due_integral 20 becomes the expiry line; the reply carries no date, so the date in that
        // text comes from the screen.
        assertTrue(shown, shown.contains("20积分将在12月31号过期"));
        assertTrue(shown, shown.contains("小明"));
        assertTrue(shown, shown.contains("保温杯"));
        assertTrue(shown, shown.contains("雨伞"));
        assertEquals(ScoreToTaskScreens.TOKEN, server.lastRequest("/apiv230/mall/index").form.get("token"));
        assertEquals("500", GreenDaoHelper.getInstance().getCurrentLoginedUser().getIntegral());

        GridView today = screen.findViewById(R.id.gv_newgoods);
        // performItemClick with the first child at position 0 acts as a tap on the first today
        // item, k1.
        today.performItemClick(today.getChildAt(0), 0, 0);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("k1", next.getStringExtra("intent_id"));
        assertEquals("保温杯", next.getStringExtra("intent_name"));
        assertEquals("300", next.getStringExtra("intent_score"));
        // intent_data carries the user's own score, 500, while intent_score carries the item's
        // 300.
        assertEquals("500", next.getStringExtra("intent_data"));
    }

    @Test
    public void guestIsAskedToLogIn() {
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();
        server.reply("/apiv230/mall/index", "{\"status\":\"1\",\"msg\":\"\",\"today\":[],\"coupon\":[],\"kill\":[]}");
        ScoreMarketActivity screen = startScreen(ScoreMarketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreMarketActivity.class));
        // A guest's request still goes out, with userid sent as an empty string rather than left
        // out.
        assertEquals("", server.lastRequest("/apiv230/mall/index").form.get("userid"));

        screen.findViewById(R.id.rl_head_info).performClick();

        assertEquals(LoginByPwdActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
