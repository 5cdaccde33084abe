/*
 * Checks the 优惠买单 screen when the shop_discount reply marks a first order: is_first "1" with
 * first_order_discount 5.0 next to the shop's 9.5. The first-order label must be shown and the
 * discount must read 5折. Typing an amount must fill the pay and saved fields using 5.0, not 9.5.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * 优惠买单, a first order: the first-order discount replaces the shop's own and is the one the
 * bill is worked out with.
 */
public class PreferentialPayActivityFirstOrderTest extends ShopServerTest {

    private static String text(PreferentialPayActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void firstOrderDiscountReplacesShopDiscount() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        // With 9.5 a 60 bill would come to 57.00, so an expected 30.00 shows that 5.0 is the rate
        // applied.
        server.reply("/apiv200/wallet/shop_discount", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"shop_name\":\"湖滨店\",\"addr\":\"湖滨路1号\",\"discount\":9.5,\"is_first\":\"1\","
                + "\"first_order_discount\":5.0}}");
        PreferentialPayActivity screen = startScreen(PreferentialPayActivity.class, new Intent().putExtra("intent_id", "S3"));

        // The first-order label is visible because is_first is "1".
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_first_discount).getVisibility());
        assertEquals("5折", text(screen, R.id.tv_count));
        ((EditText) screen.findViewById(R.id.et_allMoney)).setText("60");
        // 60 × 5 / 10 = 30.00 to pay, and 60 − 30 = 30 shown as -30.00. No click or settle is
        // needed: the fields follow the typed amount.
        assertEquals("30.00", text(screen, R.id.tv_payMoney));
        assertEquals("-30.00", text(screen, R.id.tv_countMoney));
    }
}
