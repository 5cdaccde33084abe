/*
 * Checks the transaction list screen: the monthly trading-record request it sends on start, how
 * its rows open other screens, how the month picker changes the request, and how a
 * PayCompleteFinishEvent on the default EventBus changes an opened row. Each test registers a
 * tradingrecord reply, starts the screen, and reads the request back from the test server. rowOf
 * climbs from a view inside a row up to the row itself, so each click lands on the row view.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.bean.TransactionBean;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.model.messageEvent.PayCompleteFinishEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 交易记录: this month's bills, as MyMoneyActivity opens it; a withdrawal opens its details. */
public class TransactionsActivityTest extends ShopServerTest {

    /**
     * Saves a logged-in user before each test, replacing any stored row with the same key.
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
    public void listsThisMonthsBillsAndOpensAWithdrawal() {
        // Two rows: a withdrawal (type 2) listed first, then a top-up (type 1).
        server.reply("/apiv200/wallet/tradingrecord", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"consumeID\":\"c-42\","
                + "\"type\":2,\"deposit_note\":\"提现\",\"consume_note\":\"提现至银行卡\",\"consume_fees\":\"-200.00\","
                + "\"time\":\"1500033600\",\"fees\":\"20000\",\"card_number\":\"6222021234567890\"},{\"consumeID\":\"c-43\","
                + "\"type\":1,\"deposit_note\":\"充值\",\"consume_note\":\"余额充值\",\"consume_fees\":\"+50.00\","
                + "\"time\":\"1500030000\",\"fees\":\"5000\"}]}");

        TransactionsActivity screen = startScreen(TransactionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransactionsActivity.class));

        // The first load asks for page 1.
        ShopServer.Request sent = server.lastRequest("/apiv200/wallet/tradingrecord");
        assertEquals("1", sent.form.get("page"));
        // The date sent is the month after the current one, as year-month with no zero padding.
        // Calendar.MONTH is zero-based, hence the +1. Adding one month in the twelfth month rolls
        // the year over and gives month 1.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        assertEquals(next.get(Calendar.YEAR) + "-" + (next.get(Calendar.MONTH) + 1), sent.form.get("date"));
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("本月"));
        assertTrue(shown, shown.contains("提现至银行卡"));
        assertTrue(shown, shown.contains("-200.00"));

        // findViewById returns the first tv_title in the list, which is the withdrawal row.
        // Clicking its row should start the detail screen with that bill as a serializable extra.
        rowOf(screen.findViewById(R.id.recyclerView).findViewById(R.id.tv_title)).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransactionDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c-42", ((TransactionBean.ListBean) opened.getSerializableExtra("intent_data")).consumeID);
    }

    @Test
    public void pickingLastMonthAsksForItsBills() {
        server.reply("/apiv200/wallet/tradingrecord", "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        TransactionsActivity screen = startScreen(TransactionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransactionsActivity.class));

        // The right title button opens a popup of months. The second row of that list is expected
        // to be the previous month.
        screen.onRightClick(screen.findViewById(R.id.title));
        settle();
        View months = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        settle();
        assertUsable(months);
        RecyclerView list = (RecyclerView) months.findViewById(R.id.recyclerView);
        rowOf(list.getChildAt(1)).performClick();
        settle();

        Calendar now = Calendar.getInstance();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // The heading zero-pads the month (5 becomes 05), while the date in the request below is
        // not padded.
        String label = String.format("%d年%02d月", last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1);
        assertEquals(label, ((TextView) screen.findViewById(R.id.tv_head)).getText().toString());
        ShopServer.Request sent = server.lastRequest("/apiv200/wallet/tradingrecord");
        // Picking last month sends the current month as the date, one month after the month shown,
        // and restarts at page 1.
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), sent.form.get("date"));
        assertEquals("1", sent.form.get("page"));
    }

    @Test
    public void takenRedMoneyHidesTheGiftOfTheOpenedBill() {
        // A type 9 row with return_status 1 is expected to show its gift icon.
        server.reply("/apiv200/wallet/tradingrecord", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"consumeID\":\"c-77\","
                + "\"type\":9,\"consume_note\":\"双人下午茶套餐\",\"consume_fees\":\"-58.00\",\"return_status\":1}]}");
        TransactionsActivity screen = startScreen(TransactionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransactionsActivity.class));
        View gift = screen.findViewById(R.id.recyclerView).findViewById(R.id.iv_gift);
        assertEquals(View.VISIBLE, gift.getVisibility());
        // Clicking the gift's row opens the bill screen, which makes that row the opened one.
        rowOf(gift).performClick();
        assertEquals(TransBillActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // TuanLiRedMoneyActivity, once the envelope is open.
        EventBus.getDefault().post(new PayCompleteFinishEvent(0));
        settle();

        // After the event, the opened row's gift is expected to be INVISIBLE rather than GONE, so
        // the row keeps its space in the layout.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.recyclerView).findViewById(R.id.iv_gift).getVisibility());
    }

    /** The list row (a child of the list) that holds {@code view}. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The loop stops at the direct child of a RecyclerView, which is the row. A view with no
        // RecyclerView ancestor ends in a NullPointerException once getParent returns null.
        return view;
    }
}
