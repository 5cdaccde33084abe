/*
 * Exercises ScoreMallActivity: the header score, the flash-sale and discount lists served by
 * integralTuanList, the product screen each row opens, and the history entry. Tests log in, store
 * Hangzhou as the current city through cityHangzhou, register replies and start the screen. The
 * first test then switches tabs with the discount button, registering a new list reply first
 * because both tabs read the same path.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The score mall: the user's score, and its two fragments loading flash sales and discounts. */
public class ScoreMallActivityTest extends ShopServerTest {

    /**
     * Saves a city with id 330100 through GreenDaoHelper; list and search requests must carry that
     * id as city_id, so other test classes call this helper before starting a screen.
     */
    static void cityHangzhou() {
        CityEntity city = new CityEntity();
        city.setCityid("330100");
        city.setCity("杭州");
        GreenDaoHelper.getInstance().saveCityInfo(city);
    }

    @Test
    public void showsScoreAndLoadsFlashSalesThenDiscounts() {
        ScoreToTaskScreens.login();
        cityHangzhou();
        server.reply("/apiv200/user/index", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"integral\":\"320\"}}");
        server.reply("/apiv200/tuan/integralTuanList", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"tuan_id\":\"88\",\"title\":\"双人下午茶\",\"integral\":\"150\",\"price\":\"1200\"},{\"tuan_id\":\"89\",\"title\":\"单人简餐\",\"integral\":\"80\",\"price\":\"500\"}]}");

        ScoreMallActivity screen = startScreen(ScoreMallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreMallActivity.class));

        assertTrue(ScoreToTaskScreens.shown(screen).contains("320积分"));
        assertTrue(ScoreToTaskScreens.shown(screen), ScoreToTaskScreens.shown(screen).contains("双人下午茶"));
        // The score from user/index is written back to the cached logged-in user, not only shown
        // on screen.
        assertEquals("320", GreenDaoHelper.getInstance().getCurrentLoginedUser().getIntegral());
        ShopServer.Request flash = server.lastRequest("/apiv200/tuan/integralTuanList");
        // act_id 1 marks the flash-sale tab's request; the discount tab below sends 2.
        assertEquals("1", flash.form.get("act_id"));
        assertEquals("330100", flash.form.get("city_id"));
        assertEquals("1", flash.form.get("page"));
        ScoreToTaskScreens.row(screen, "双人下午茶").performClick();
        Intent product = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        // The product screen gets tuan_id as a string under intent_type and an int under
        // intent_data: 2 for a flash-sale row, and 3 for a discount row as checked below.
        assertEquals("88", product.getStringExtra("intent_type"));
        assertEquals(2, product.getIntExtra("intent_data", 0));

        // Registered before the tab switch, so the discount list's load receives this single-row
        // reply instead of the flash-sale one.
        server.reply("/apiv200/tuan/integralTuanList", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"tuan_id\":\"89\",\"title\":\"五十元代金券\",\"integral\":\"90\",\"price\":\"50\"}]}");
        screen.findViewById(R.id.rbScoreDiscount).performClick();
        settle();

        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vpCommodityContainer)).getCurrentItem());
        assertEquals("2", server.lastRequest("/apiv200/tuan/integralTuanList").form.get("act_id"));
        ScoreToTaskScreens.row(screen, "五十元代金券").performClick();
        product = shadowOf(screen).getNextStartedActivity();
        assertEquals("89", product.getStringExtra("intent_type"));
        assertEquals(3, product.getIntExtra("intent_data", 0));
    }

    @Test
    public void emptyFlashSalesShowTheServersMessage() {
        ScoreToTaskScreens.login();
        cityHangzhou();
        server.reply("/apiv200/user/index", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"integral\":\"320\"}}");
        // A status of 0 with a message is the empty-list case, and the screen shows that message
        // text exactly as it came.
        server.reply("/apiv200/tuan/integralTuanList", "{\"status\":\"0\",\"msg\":\"暂无抢购商品\"}");

        ScoreMallActivity screen = startScreen(ScoreMallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreMallActivity.class));

        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("暂无抢购商品"));
    }

    @Test
    public void historyEntryOpensExchangeRecords() {
        ScoreToTaskScreens.login();
        cityHangzhou();
        ScoreMallActivity screen = startScreen(ScoreMallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreMallActivity.class));

        screen.findViewById(R.id.scoreExchangedHistory).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScoreExchangedHistoryActivity.class.getName(), next.getComponent().getClassName());
        // The history entry passes intent_type 2, which ScoreExchangedHistoryActivity turns into
        // its outlay tab.
        assertEquals(2, next.getIntExtra("intent_type", 0));
    }
}
