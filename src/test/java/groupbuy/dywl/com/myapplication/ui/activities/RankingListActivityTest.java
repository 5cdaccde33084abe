/*
 * Loads the ranking board and checks that the first request asks for the week board. It also
 * checks how rank and count are shown. A tap on the month tab then sends a second request for the
 * month board. The single queued reply answers both requests.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** 龙虎榜: the week board loads first; the month tab asks for the month board. */
public class RankingListActivityTest extends ShopServerTest {

    @Test
    public void showsWeekRankingThenMonth() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        // One reply serves both the week and the month request in this test.
        server.reply("/apiv200/Factor/recommend_ranking", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"my_ranking\":{\"ranking\":\"3\",\"counts\":\"12\"},\"other\":[]}}");

        RankingListActivity screen = startScreen(RankingListActivity.class, new Intent());

        // type "1" is the week board, requested while the screen starts.
        assertEquals("1", server.lastRequest("/apiv200/Factor/recommend_ranking").form.get("type"));
        // Rank "3" is shown as 第3名 and counts "12" as 推荐人数: 12.
        assertEquals("我的排名: 第3名", ((TextView) screen.findViewById(R.id.tv_my_ranking)).getText().toString());
        assertEquals("推荐人数: 12", ((TextView) screen.findViewById(R.id.tv_my_counts)).getText().toString());

        screen.findViewById(R.id.tab_month).performClick();
        // settle lets the month request go out before lastRequest reads it, which now returns type
        // "2".
        settle();
        assertEquals("2", server.lastRequest("/apiv200/Factor/recommend_ranking").form.get("type"));
    }
}
