/*
 * Tests for the agent title screen. It posts the stored user id and token to ourfactor and builds
 * the title from equlevel, the city array and indname. The city array comes narrowest place first,
 * while the title names places widest first, so level 3 reverses two entries and level 4 three.
 * Level 4 ends in a fixed county suffix instead of indname, and level 5 shows a fixed title. A
 * refused reply shows the server's msg as a toast.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;

/** 我的头衔: the agent's title as the server describes it. */
public class TouXianActivityTest extends ShopServerTest {

    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void showsProvinceAgentTitle() {
        // value is in cents, so 500000 shows as ¥5000.00. With equlevel 2 the single province is
        // followed by indname.
        server.reply("/apiv200/Api/user/ourfactor", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"equlevel\":\"2\","
                + "\"indname\":\"餐饮代理\",\"nickname\":\"老王\",\"value\":\"500000\",\"city\":[\"浙江省\"]}}");

        TouXianActivity screen = startScreen(TouXianActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TouXianActivity.class));

        assertEquals("老王", ((TextView) screen.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("投资基金：¥5000.00", ((TextView) screen.findViewById(R.id.tvUnitPrice)).getText().toString());
        assertEquals("浙江省餐饮代理", ((TextView) screen.findViewById(R.id.tv_industryname)).getText().toString());
        ShopServer.Request sent = server.lastRequest("/apiv200/Api/user/ourfactor");
        assertEquals("10086", sent.form.get("userid"));
        assertEquals("token-abc", sent.form.get("token"));
    }

    @Test
    public void cityAgentNamesProvinceThenCity() {
        // Level 3 with [city, province] gives province, then city, then indname.
        TouXianActivity screen = showAgent("3", "[\"杭州市\",\"浙江省\"]");

        assertEquals("浙江省杭州市餐饮代理", text(screen, R.id.tv_industryname));
    }

    @Test
    public void countyAgentNamesProvinceCityAndCounty() {
        // Level 4 lists county, city and province, and the title ends in 县区代理 rather than indname.
        TouXianActivity screen = showAgent("4", "[\"西湖区\",\"杭州市\",\"浙江省\"]");

        assertEquals("浙江省杭州市西湖区县区代理", text(screen, R.id.tv_industryname));
    }

    @Test
    public void terminalAgentHasAFixedTitle() {
        // Level 5 ignores both the empty city array and indname.
        TouXianActivity screen = showAgent("5", "[]");

        assertEquals("终端代理", text(screen, R.id.tv_industryname));
    }

    @Test
    public void refusedReplyShowsTheServersWord() {
        // status 0 is a refusal, and its msg is toasted as it is.
        server.reply("/apiv200/Api/user/ourfactor", "{\"status\":\"0\",\"msg\":\"您还不是代理\"}");

        startScreen(TouXianActivity.class, new Intent(RuntimeEnvironment.getApplication(), TouXianActivity.class));

        assertEquals("您还不是代理", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Stubs a reply that varies only the level and the city array, then opens the screen. cities
     * is spliced in unquoted, so it must be a JSON array literal.
     */
    private static TouXianActivity showAgent(String level, String cities) {
        server.reply("/apiv200/Api/user/ourfactor", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"equlevel\":\"" + level
                + "\",\"indname\":\"餐饮代理\",\"nickname\":\"老王\",\"value\":\"500000\",\"city\":" + cities + "}}");
        return startScreen(TouXianActivity.class, new Intent(RuntimeEnvironment.getApplication(), TouXianActivity.class));
    }

    private static String text(TouXianActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
