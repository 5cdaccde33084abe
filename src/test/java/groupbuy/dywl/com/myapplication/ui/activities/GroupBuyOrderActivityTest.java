/*
 * Starts GroupBuyOrderActivity with the extras of a deal from shop 8 and a stubbed get_integral
 * reply of 500 points and no coupons. It then checks the shop id sent and what the order form
 * shows. dealIntent() is package-visible, so other tests in this package can reuse the same deal.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;

import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.text;
import static org.junit.Assert.assertEquals;

/** 提交订单 of a group buy (opened from ProductDetailsActivity with the deal's extras). */
public class GroupBuyOrderActivityTest extends ShopServerTest {

    @Test
    public void showsTheDealAndTheUsablePoints() {
        DiscountsToGroupScreens.logIn();
        server.reply("/apiv230/user/get_integral", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"integral\":500,"
                + "\"coupons\":[]}}");

        GroupBuyOrderActivity screen = startScreen(GroupBuyOrderActivity.class, dealIntent(20));

        // The shop_id in the points request is the shop_id extra put by dealIntent().
        assertEquals("8", server.lastRequest("/apiv230/user/get_integral").form.get("shop_id"));
        assertEquals("双人下午茶套餐", text(screen, R.id.tv_name));
        // The phone is shown with its middle four digits masked.
        assertEquals("138****5678", text(screen, R.id.tv_phone));
        // 500 is the reply's integral, and 20 is the available_score passed to dealIntent().
        assertEquals("当前可用积分500分最多抵扣20积分", text(screen, R.id.score_state));
        // An empty coupons array gives the no-coupon text.
        assertEquals("暂无可用优惠券", text(screen, R.id.tv_ticket_info));
    }

    /** The extras ProductDetailsActivity passes for a deal of shop 8. */
    static Intent dealIntent(int availableScore) {
        Intent intent = new Intent();
        intent.putExtra("shop_id", "8");
        intent.putExtra("shop_img", "");
        intent.putExtra("time_bucket", "10:00-22:00");
        intent.putExtra("money", "8800");
        intent.putExtra("intent_data", "两人份");
        intent.putExtra("intent_id", "9");
        intent.putExtra("name", "双人下午茶套餐");
        intent.putExtra("shopName", "湖滨银泰");
        intent.putExtra("SCORE", "0");
        intent.putExtra("GOODS_TYPE", 1);
        // Put as an int; its value is the limit that score_state quotes after 最多抵扣.
        intent.putExtra("available_score", availableScore);
        return intent;
    }
}
