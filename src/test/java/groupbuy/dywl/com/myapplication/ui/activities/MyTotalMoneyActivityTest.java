/*
 * Checks the total-assets screen for a user who shows amounts, opened with a total and a wallet
 * bean that holds only the balance. The screen still requests Wallet/money with the user id. It
 * shows the total, the balance, the other profits and yesterday's earnings. One tap on the eye row
 * masks them and clears the saved flag.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.bean.MoneyBean;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;

import java.util.ArrayList;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 总资产分布: the total, the balance and the other profits; the eye hides the amounts. */
public class MyTotalMoneyActivityTest extends ShopServerTest {

    /**
     * Hundredths: 250000 balance + 30000 + 20000 = 300000 total. yesterday_earnings is 1230.
     */
    private static final String WALLET = "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"integral\":\"0\","
            + "\"yesterday_earnings\":\"1230\",\"property\":[{\"type\":1,\"value\":250000},"
            + "{\"type\":2,\"value\":30000},{\"type\":3,\"value\":20000}]}}";

    private static String text(MyTotalMoneyActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAssetsAndHidesThem() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setAttestation("7");
        user.setType("1");
        user.setIsShowMoney(true);
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        server.reply("/apiv200/Wallet/money", WALLET);
        // The extra wallet holds only the balance entry, type 1 of 250000.
        MoneyBean.ListBean.PropertyBean balance = new MoneyBean.ListBean.PropertyBean();
        balance.type = 1;
        balance.value = 250000;
        MoneyBean wallet = new MoneyBean();
        wallet.list = new MoneyBean.ListBean();
        wallet.list.property = new ArrayList<>();
        wallet.list.property.add(balance);

        // As MyMoneyActivity opens it: the total as a long and the wallet it loaded.
        MyTotalMoneyActivity screen = startScreen(MyTotalMoneyActivity.class,
                new Intent().putExtra("intent_type", 300000L).putExtra("intent_data", wallet));

        // The screen requests the wallet even though one was passed in.
        ShopServer.Request sent = server.lastRequest("/apiv200/Wallet/money");
        assertEquals("10086", sent.form.get("userid"));
        // 3000.00 is 300000 / 100 and 2500.00 is the balance. 500.00 is 3000.00 - 2500.00, and
        // 12.30 is 1230 / 100.
        assertEquals("3000.00", text(screen, R.id.tvUnitPrice));
        assertEquals("2500.00", text(screen, R.id.tv_yue));
        assertEquals("500.00", text(screen, R.id.tv_profit));
        assertEquals("12.30", text(screen, R.id.tv_yesterday));
        // With attestation 7 and type 1 set above, the total profit row is expected to be visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_total_profit).getVisibility());

        // One tap on the eye hides the amounts at once, with no settle.
        screen.findViewById(R.id.rl_money_see).performClick();
        assertEquals("****", text(screen, R.id.tvUnitPrice));
        assertEquals("****", text(screen, R.id.tv_yue));
        // The hidden choice is saved on the user.
        assertFalse(GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsShowMoney());
    }
}
