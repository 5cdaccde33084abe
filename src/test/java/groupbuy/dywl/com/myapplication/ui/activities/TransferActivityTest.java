/*
 * Checks that the transfer screen loads recent accounts for the logged-in user, masks each
 * account, and forwards the tapped account together with the balance it was given. The balance
 * arrives as the "intent_score" extra and is expected unchanged on the intent that opens
 * ZhuanZhangActivity, alongside the account's id, nickname and full account.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 转账: the recent accounts, as BalanceActivity opens it with the balance. */
public class TransferActivityTest extends ShopServerTest {

    /**
     * The user id stored here is the one expected in the recently_record request.
     */
    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void recentAccountOpensTransferToItWithTheBalance() {
        // Two recent accounts, both with empty head images.
        server.reply("/apiv200/user/recently_record", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"userID\":\"2001\","
                + "\"account\":\"13812345678\",\"nickname\":\"小李\",\"headimg\":\"\"},{\"userID\":\"2002\","
                + "\"account\":\"13900002222\",\"nickname\":\"老王\",\"headimg\":\"\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class);
        intent.putExtra("intent_score", "880");

        TransferActivity screen = startScreen(TransferActivity.class, intent);

        assertEquals("10086", server.lastRequest("/apiv200/user/recently_record").form.get("userid"));
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("小李"));
        // The account is expected with its first three and last four digits kept and six stars
        // between them.
        assertTrue(shown, shown.contains("138******5678"));
        assertTrue(shown, shown.contains("老王"));
        // findViewById takes the first rootView in the list, the first account. So the extras
        // checked below are that entry's userID, nickname and unmasked account.
        screen.findViewById(R.id.recycler).findViewById(R.id.rootView).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZhuanZhangActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2001", next.getStringExtra("intent_id"));
        assertEquals("小李", next.getStringExtra("intent_name"));
        assertEquals("13812345678", next.getStringExtra("intent_data"));
        assertEquals("880", next.getStringExtra("intent_score"));
    }
}
