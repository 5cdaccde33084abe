/*
 * Opens the refund-result list the way the refund details screen does, with only a refund id. It
 * checks the request sent, the rendered rows and their nested code lists, and where a row click
 * leads. The row helper builds one refund entry, so the two entries differ only in id, amount and
 * code.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 退款结果, opened from a refund's details (the refund id only): each row, with its own codes,
 * opens its own refund.
 */
public class RefundResultActivityByRefundTest extends ShopServerTest {

    /**
     * Builds one refund entry in the server's list format. The amount is a cents string, and the
     * single tuan_code entry points back to the same refund id.
     */
    private static String row(String id, String money, String code) {
        return "{\"refund_money\":\"" + money + "\",\"refund_id\":\"" + id + "\",\"refund_way\":\"原路退回\","
                + "\"time\":\"\",\"tuan_code\":[{\"code\":\"" + code + "\",\"refund_id\":\"" + id + "\",\"code_id\":\"C\"}]}";
    }

    @Test
    public void eachRowOpensItsOwnRefund() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        server.reply("/apiv200/order/refund_result", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + row("R7", "1250", "11112222") + "," + row("R8", "3000", "33334444") + "]}");

        // As ApplyDetailsActivity opens it.
        RefundResultActivity screen = startScreen(RefundResultActivity.class, new Intent().putExtra("intent_id", "R7"));

        // Opened with "intent_id" instead of "intent_data", the id is sent as refund_id.
        assertEquals("R7", server.lastRequest("/apiv200/order/refund_result").form.get("refund_id"));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // "3000" cents shows as "30.00元": divided by 100, two decimals, unit appended.
        assertEquals("30.00元", ((TextView) list.getChildAt(1).findViewById(R.id.tv_money)).getText().toString());
        // Each row holds its own inner recyclerView of codes. It is looked up inside the row so
        // the outer list is not found again, and one code per entry gives a count of 1.
        RecyclerView firstCodes = (RecyclerView) list.getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals(1, firstCodes.getAdapter().getItemCount());

        list.getChildAt(1).performClick();
        // Clicking the second row must open R8, not the R7 the screen itself was opened with.
        assertEquals("R8", shadowOf(screen).getNextStartedActivity().getStringExtra("intent_id"));
    }
}
