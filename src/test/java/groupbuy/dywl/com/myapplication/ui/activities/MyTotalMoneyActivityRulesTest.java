/*
 * Checks the total-assets screen when the stored user has hidden amounts and no wallet extra is
 * passed. All amounts start masked and the eye box is unchecked. The eye row reveals the amounts
 * from the Wallet/money reply and saves that choice on the user. The balance row opens the balance
 * screen with the unformatted balance value.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 总资产分布, the hidden amounts: a user who hid them sees "****" from the start, the eye shows
 * the wallet's amounts and keeps that choice; the balance row opens the balance with its amount.
 */
public class MyTotalMoneyActivityRulesTest extends ShopServerTest {

    private static String text(MyTotalMoneyActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void hiddenAmountsAreShownOnRequest() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsShowMoney(false);
        user.setIsLogin(true);
        // The user is stored with amounts hidden before the screen starts, so the screen opens
        // masked.
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        // Values are in hundredths: balance 80000, a zero of type 4 and 20000 of type 5, 100000 in
        // all. yesterday_earnings is 150.
        server.reply("/apiv200/Wallet/money", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"yesterday_earnings\":\"150\",\"property\":[{\"type\":1,\"value\":80000},{\"type\":4,\"value\":0},"
                + "{\"type\":5,\"value\":20000}]}}");

        // As MyMoneyActivity opens it before its wallet arrived: no wallet extra.
        MyTotalMoneyActivity screen = startScreen(MyTotalMoneyActivity.class,
                new Intent().putExtra("intent_type", 100000L));
        // Masked from the start: total, balance and yesterday all read ****.
        assertEquals("****", text(screen, R.id.tvUnitPrice));
        assertEquals("****", text(screen, R.id.tv_yue));
        assertEquals("****", text(screen, R.id.tv_yesterday));
        assertFalse(((CheckBox) screen.findViewById(R.id.money_see)).isChecked());

        // No settle: revealing must show the amounts at once.
        screen.findViewById(R.id.rl_money_see).performClick();
        // 1000.00 is 100000 / 100, the same as the long extra. 800.00 is the balance, 200.00 is
        // 1000.00 - 800.00, and 1.50 is 150 / 100.
        assertEquals("1000.00", text(screen, R.id.tvUnitPrice));
        assertEquals("800.00", text(screen, R.id.tv_yue));
        assertEquals("200.00", text(screen, R.id.tv_profit));
        assertEquals("1.50", text(screen, R.id.tv_yesterday));
        assertTrue(((CheckBox) screen.findViewById(R.id.money_see)).isChecked());
        // The reveal is saved on the stored user.
        assertTrue(GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsShowMoney());

        screen.findViewById(R.id.rl_yue).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BalanceActivity.class.getName(), next.getComponent().getClassName());
        // The balance is passed unformatted, as the string 80000.
        assertEquals("80000", next.getStringExtra("intent_data"));
    }
}
