/*
 * Tests the two parts of the review success screen: the points line, built from the long passed in
 * intent_data, and the list of orders still to review, fetched from order_list_new. With 20 points
 * and two orders, both parts show. With no extra and an empty list, both are hidden.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;

/** 评价成功: shows the points won and offers other orders still to review. */
public class OrderReviewOkActivityTest extends ShopServerTest {

    @Before
    public void login() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void showsScoreAndOrdersToReview() {
        // Two orders, one with a title and one without.
        server.reply("/apiv200/order/order_list_new", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"order_id\":\"O1\",\"title\":\"双人套餐\",\"shop_name\":\"湖滨店\"},"
                + "{\"order_id\":\"O2\",\"title\":\"\",\"shop_name\":\"西湖店\"}]}");

        // As the review screen opens it: the points won as a long in "intent_data".
        OrderReviewOkActivity screen = startScreen(OrderReviewOkActivity.class,
                new Intent().putExtra("intent_data", 20L));

        TextView score = (TextView) screen.findViewById(R.id.tvScore);
        // The points text embeds the extra's value, so 20 gives 评价成功，获得20积分.
        assertEquals("评价成功，获得20积分", score.getText().toString());
        assertEquals(View.VISIBLE, score.getVisibility());
        ShopServer.Request sent = server.lastRequest("/apiv200/order/order_list_new");
        // The list request asks for type 4 and starts at page 1.
        assertEquals("4", sent.form.get("type"));
        assertEquals("1", sent.form.get("page"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.viewMoreOrderContainer).getVisibility());
        assertEquals(2, ((ListView) screen.findViewById(R.id.viewMoreOrder)).getAdapter().getCount());
    }

    @Test
    public void noScoreAndNoOrdersHidesBoth() {
        server.reply("/apiv200/order/order_list_new", "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        // With no intent_data extra the score line is hidden, and an empty list in the reply hides
        // the list container.
        OrderReviewOkActivity screen = startScreen(OrderReviewOkActivity.class, new Intent());
        assertEquals(View.GONE, screen.findViewById(R.id.tvScore).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.viewMoreOrderContainer).getVisibility());
    }
}
