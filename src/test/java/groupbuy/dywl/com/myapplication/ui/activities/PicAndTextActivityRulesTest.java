/*
 * Starts 图文详情 for a voucher paid with money plus points while the stored user is logged out. Money
 * 1250 reads as ¥12.5 plus SCORE 300 points. Settlement price 2000 reads as 20.0 with the 代 prefix
 * for tuan_type "2". Tapping buy must lead to password login instead of an order.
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

/**
 * 图文详情, the price bar by deal kind (money plus points, a voucher's face value) and buying
 * while logged out.
 */
public class PicAndTextActivityRulesTest extends ShopServerTest {

    @Test
    public void voucherForMoneyAndPointsLoggedOutBuysViaLogin() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        // isLogin false is the state in which the buy tap is expected to open LoginByPwdActivity.
        user.setIsLogin(false);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        Intent intent = new Intent().putExtra("intent_id", "T43").putExtra("money", "1250")
                .putExtra("SCORE", "300").putExtra("GOODS_TYPE", 3).putExtra("tuan_type", "2")
                .putExtra("settlement_price", "2000");

        PicAndTextActivity screen = startScreen(PicAndTextActivity.class, intent);
        // 1250 / 100 = 12.5, with "+300积分" appended for this GOODS_TYPE 3 deal with SCORE 300.
        assertEquals("¥12.5+300积分", ((TextView) screen.findViewById(R.id.price)).getText().toString());
        // 2000 / 100 = 20.0. For tuan_type "2" the label is 代, where tuan_type "1" shows 门市价:.
        assertEquals("代20.0", ((TextView) screen.findViewById(R.id.settlement_price)).getText().toString());

        screen.findViewById(R.id.buy).performClick();
        assertEquals(LoginByPwdActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
