/*
 * Checks the suggestions on the review success screen. The server lists five orders with empty
 * titles. The screen must show three of them with distinct ids and title each row by its shop
 * name. Reviewing one must open the review screen for that order and finish this one.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.bean.OrderListBean;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 评价成功, the orders offered next: three different ones when more wait, each named by its
 * deal or else its shop, and reviewing one replaces this screen.
 */
public class OrderReviewOkActivityRulesTest extends ShopServerTest {

    @Test
    public void offersThreeDifferentOrdersAndReviewsOne() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        StringBuilder list = new StringBuilder();
        // Five orders, O1 to O5, named 店1 to 店5 with empty titles, so each row falls back to its
        // shop name. Five is more than the three that are shown.
        for (int i = 1; i <= 5; i++) {
            list.append(i == 1 ? "" : ",").append("{\"order_id\":\"O").append(i)
                    .append("\",\"title\":\"\",\"shop_name\":\"店").append(i).append("\"}");
        }
        server.reply("/apiv200/order/order_list_new", "{\"status\":\"1\",\"msg\":\"\",\"list\":[" + list + "]}");

        OrderReviewOkActivity screen = startScreen(OrderReviewOkActivity.class,
                new Intent().putExtra("intent_data", 10L));

        ListView more = (ListView) screen.findViewById(R.id.viewMoreOrder);
        ListAdapter adapter = more.getAdapter();
        // Exactly three rows, and the set of their ids must also hold three, so no order appears
        // twice.
        assertEquals(3, adapter.getCount());
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((OrderListBean.ListBean) adapter.getItem(i)).order_id);
        }
        assertEquals(3, ids.size());

        OrderListBean.ListBean first = (OrderListBean.ListBean) adapter.getItem(0);
        // Building the first row through getView lets its button be clicked without laying out the
        // list.
        View row = adapter.getView(0, null, more);
        assertEquals(first.shop_name, ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        row.findViewById(R.id.btnToReview).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderReviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.order_id, next.getStringExtra("intent_id"));
        // With an empty deal title, the review screen gets the shop name as its title.
        assertEquals(first.shop_name, next.getStringExtra("intent_data"));
        assertTrue(screen.isFinishing());
    }
}
