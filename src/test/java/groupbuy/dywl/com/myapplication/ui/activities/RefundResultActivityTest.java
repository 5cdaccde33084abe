/*
 * Opens the refund-result list the way the order details screen does, with an order id in
 * "intent_data". It checks that the request carries the order and the stored user, and that the
 * first row shows the amount and refund way. It also checks that clicking that row opens
 * ApplyDetailsActivity for that refund's id.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 退款结果: lists the order's refunds; a row opens that refund's details. */
public class RefundResultActivityTest extends ShopServerTest {

    @Test
    public void listsRefundsAndOpensDetails() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        // Two refunds are queued: R7 with one code and way 原路退回, and R8 with way 退到余额 and an empty
        // tuan_code array.
        server.reply("/apiv200/order/refund_result", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"refund_money\":\"1250\",\"refund_id\":\"R7\",\"refund_way\":\"原路退回\",\"time\":\"\","
                + "\"tuan_code\":[{\"code\":\"8888 1234\",\"refund_id\":\"R7\",\"code_id\":\"C1\"}]},"
                + "{\"refund_money\":\"800\",\"refund_id\":\"R8\",\"refund_way\":\"退到余额\",\"time\":\"\",\"tuan_code\":[]}]}");

        // As the order details screen opens it: the order id in "intent_data".
        Intent intent = new Intent().putExtra("intent_data", "O55");
        RefundResultActivity screen = startScreen(RefundResultActivity.class, intent);

        ShopServer.Request sent = server.lastRequest("/apiv200/order/refund_result");
        // order_id comes from the extra, and userid from the user stored above.
        assertEquals("O55", sent.form.get("order_id"));
        assertEquals("10086", sent.form.get("userid"));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The refund with no codes is still listed, giving 2 rows.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // "1250" cents shows as "12.50元".
        assertEquals("12.50元", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("原路退回", ((TextView) row.findViewById(R.id.tv_refund_way)).getText().toString());

        row.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Both the target screen and the R7 extra are checked, so a click opening the right screen
        // for the wrong refund fails.
        assertEquals(ApplyDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R7", next.getStringExtra("intent_id"));
    }
}
