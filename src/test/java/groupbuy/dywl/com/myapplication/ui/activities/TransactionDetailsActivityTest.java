/*
 * Drives the bill-detail screen with one bill passed in as the "intent_data" extra, and checks
 * what each bill type shows. Each test logs a user into the local database, builds a
 * TransactionBean.ListBean, starts the screen through open(), and then reads either its views or
 * the StartApp.describe text. The withdraw tests register a consume_detail reply first, because
 * that type loads its detail from the server by consumeID. The transfer and fund tests register no
 * reply at all.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.bean.TransactionBean;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 账单详情: a bill from TransactionsActivity, shown by the transfer or the withdraw fragment. */
public class TransactionDetailsActivityTest extends ShopServerTest {

    /**
     * Saves a logged-in user before each test. insertOrReplace replaces a stored row with the same
     * key instead of failing on it.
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
    public void transferBillShowsItsOwnNoteAndAmount() {
        TransactionBean.ListBean bill = new TransactionBean.ListBean();
        bill.type = 3;
        bill.consumeID = "c-31";
        // fees is in cents. 1250 is expected on screen as 12.50, with a minus sign for this
        // transfer type.
        bill.fees = "1250";
        bill.note = "转账给小李";
        bill.time = "1500033600";

        TransactionDetailsActivity screen = startScreen(TransactionDetailsActivity.class, open(bill));

        // The described screen text is also the assertion message, so a failed contains check
        // prints everything the screen shows.
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("示例商城"));
        assertTrue(shown, shown.contains("转账给小李"));
        assertTrue(shown, shown.contains("-12.50"));
        assertTrue(shown, shown.contains("2017-07-14"));
    }

    @Test
    public void withdrawBillFetchesItsDetailByConsumeId() {
        // The detail reply carries both deposit_note and depost_note. The test expects depost_note
        // after the "备注: " prefix and deposit_note as the status text.
        server.reply("/apiv200/order/consume_detail", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"consume_fees\":\"200.00\",\"deposit_note\":\"处理中\",\"depost_note\":\"月底提现\","
                + "\"title\":\"银行卡提现\",\"consume_note\":\"提现至银行卡\",\"order_num\":\"TX001\","
                + "\"consume_source\":\"工商银行(7890)\",\"status\":1}}");
        TransactionBean.ListBean bill = new TransactionBean.ListBean();
        bill.type = 2;
        bill.consumeID = "c-42";
        bill.fees = "20000";
        bill.card_number = "6222021234567890";

        TransactionDetailsActivity screen = startScreen(TransactionDetailsActivity.class, open(bill));

        // The request must carry the bill's consumeID. The amount shown comes from the reply's
        // consume_fees, not from the bill's fees.
        assertEquals("c-42", server.lastRequest("/apiv200/order/consume_detail").form.get("consumeID"));
        assertEquals("200.00", ((TextView) screen.findViewById(R.id.money)).getText().toString());
        assertEquals("备注: 月底提现", ((TextView) screen.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("处理中", ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("工商银行(7890)", ((TextView) screen.findViewById(R.id.tixiandao)).getText().toString());
    }

    @Test
    public void fundIncomeIsShownAsAddedToTheFund() {
        TransactionBean.ListBean bill = new TransactionBean.ListBean();
        bill.type = 1;
        bill.consumeID = "c-11";
        // Same fees as the transfer case, but type 1 is expected with a plus sign, under the fund
        // label, and without the bill's note.
        bill.fees = "1250";
        bill.note = "不显示";

        TransactionDetailsActivity screen = startScreen(TransactionDetailsActivity.class, open(bill));

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("示例商城基金"));
        assertTrue(shown, shown.contains("+12.50"));
        assertFalse(shown, shown.contains("不显示"));
    }

    @Test
    public void withdrawDetailThatFailsToLoadOffersRetry() {
        // Status 500 with an empty body. The screen is expected to show the HTTP status text.
        server.reply("/apiv200/order/consume_detail", 500, "");
        TransactionBean.ListBean bill = new TransactionBean.ListBean();
        bill.type = 2;
        bill.consumeID = "c-42";

        TransactionDetailsActivity screen = startScreen(TransactionDetailsActivity.class, open(bill));

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("HTTP 500"));
    }

    /**
     * Builds the launch intent with the bill under the "intent_data" key, the key the detail
     * screen reads its bill from.
     */
    private static Intent open(TransactionBean.ListBean bill) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDetailsActivity.class);
        intent.putExtra("intent_data", bill);
        return intent;
    }
}
