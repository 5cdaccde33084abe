/*
 * Opens the refund detail screen with the id the transactions list passes. It checks that the id
 * goes out as consumeID, and that each field of the reply lands in its own TextView with the money
 * formatted.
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

/** 退款成功详情: shows the refund loaded by the id the transactions list passes. */
public class RefundResultInfoActivityTest extends ShopServerTest {

    /**
     * Reads the text of the view with this id; a view that is not a TextView fails the cast.
     */
    private static String text(RefundResultInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRefundDetails() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        // Here "list" is a single object, not an array. refund_money and price are cents strings.
        server.reply("/apiv200/order/consume_detail", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"refund_money\":\"3000\",\"refund_num\":\"2\",\"refund_way\":\"余额\",\"title\":\"双人套餐\","
                + "\"shop_name\":\"湖滨店\",\"refund_type\":\"买多了\",\"price\":\"4550\",\"order_num\":\"NO123\"}}");

        RefundResultInfoActivity screen = startScreen(RefundResultInfoActivity.class,
                new Intent().putExtra("intent_id", "77"));

        // The "intent_id" extra is sent under the form key consumeID.
        assertEquals("77", server.lastRequest("/apiv200/order/consume_detail").form.get("consumeID"));
        // "3000" cents shows as "+30.00" in the header and "¥30.00" in the detail row. Price
        // "4550" shows as "45.50" with no sign, and refund_num "2" gains the unit 张.
        assertEquals("+30.00", text(screen, R.id.tv_money));
        assertEquals("¥30.00", text(screen, R.id.tv_refund_money));
        assertEquals("2张", text(screen, R.id.tv_refund_num));
        assertEquals("余额", text(screen, R.id.tv_refund_way));
        assertEquals("双人套餐", text(screen, R.id.tv_group_name));
        assertEquals("湖滨店", text(screen, R.id.tv_shop_name));
        assertEquals("45.50", text(screen, R.id.tv_pay_money));
        assertEquals("NO123", text(screen, R.id.tv_order_num));
    }
}
