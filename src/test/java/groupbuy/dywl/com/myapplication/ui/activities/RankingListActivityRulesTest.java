/*
 * Loads the ranking board for a user who has no rank and an empty count, and checks how both are
 * shown. It then calls the title's right action directly and checks that it opens
 * TakeNotesActivity.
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
import static org.robolectric.Shadows.shadowOf;

/** 龙虎榜, an unranked user and the records link in the title. */
public class RankingListActivityRulesTest extends ShopServerTest {

    @Test
    public void unrankedUserAndRecordsLink() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        // ranking "0" is the unranked case, and counts "" is an empty count. Both are checked in
        // the text below.
        server.reply("/apiv200/Factor/recommend_ranking", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"my_ranking\":{\"ranking\":\"0\",\"counts\":\"\"},\"other\":[]}}");

        RankingListActivity screen = startScreen(RankingListActivity.class, new Intent());
        // Rank 0 reads 未上榜 instead of 第0名.
        assertEquals("我的排名: 未上榜", ((TextView) screen.findViewById(R.id.tv_my_ranking)).getText().toString());
        // The empty counts string shows as 0.
        assertEquals("推荐人数: 0", ((TextView) screen.findViewById(R.id.tv_my_counts)).getText().toString());

        // onRightClick is called directly with a null view, so the handler must not use its
        // argument.
        screen.onRightClick(null);
        assertEquals(TakeNotesActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
