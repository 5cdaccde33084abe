/*
 * Tests for the bill detail screen. It takes a TransactionBean.ListBean from intent_data, requests
 * consume_detail by its consumeID and fills the rows from the reply. The gift image opens the
 * red-money screen for the reply's order_id. When the reply has no order number, the transfer
 * rows, note and gift are hidden, and tapping the gift only toasts an error.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.bean.TransactionBean;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 账单详情 of a bill that is no withdrawal or refund, as TransactionsActivity opens it. */
public class TransBillActivityTest extends ShopServerTest {

    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void showsTheBillAndOpensItsRedMoney() {
        // return_status 1 shows as 交易成功, and the empty remark shows the 无说明 placeholder. order_id
        // 901 is what the gift tap passes on.
        server.reply("/apiv200/order/consume_detail", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"title\":\"湖滨银泰\","
                + "\"consume_fees\":\"-58.00\",\"consume_note\":\"双人下午茶套餐\",\"consume_source\":\"余额支付\","
                + "\"order_num\":\"D2017071400001\",\"order_id\":\"901\",\"return_status\":1,\"remark\":\"\"}}");
        // Only type and consumeID are set on the bill, and only consumeID is checked in the
        // request.
        TransactionBean.ListBean bill = new TransactionBean.ListBean();
        bill.type = 9;
        bill.consumeID = "c-77";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransBillActivity.class);
        intent.putExtra("intent_data", bill);

        TransBillActivity screen = startScreen(TransBillActivity.class, intent);

        assertEquals("c-77", server.lastRequest("/apiv200/order/consume_detail").form.get("consumeID"));
        assertEquals("湖滨银泰", text(screen, R.id.tv_name));
        assertEquals("-58.00", text(screen, R.id.money));
        assertEquals("交易成功", text(screen, R.id.deal_status));
        assertEquals("余额支付", text(screen, R.id.tv_pay_type));
        assertEquals("D2017071400001", text(screen, R.id.tv_order_id));
        assertEquals("无说明", text(screen, R.id.tv_info));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_info).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_get_gift).getVisibility());

        screen.findViewById(R.id.iv_get_gift).performClick();
        // getNextStartedActivity returns the intent the gift click started; it carries the order
        // id as intent_id and flag as true.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TuanLiRedMoneyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("901", next.getStringExtra("intent_id"));
        assertEquals(true, next.getBooleanExtra("flag", false));
    }

    @Test
    public void purchaseBillWithoutOrderHidesTransferRowsAndGift() {
        // An empty consume_fees shows as 0, and an empty order_num hides the order rows.
        server.reply("/apiv200/order/consume_detail", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"title\":\"充值\","
                + "\"consume_fees\":\"\",\"order_num\":\"\",\"return_status\":0}}");
        TransactionBean.ListBean bill = new TransactionBean.ListBean();
        bill.type = 3;
        bill.consumeID = "c-78";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransBillActivity.class);
        intent.putExtra("intent_data", bill);

        TransBillActivity screen = startScreen(TransBillActivity.class, intent);

        assertEquals("0", text(screen, R.id.money));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_trans_info).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_info).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_order_id).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_get_gift).getVisibility());
        // A hidden view still handles performClick, which reaches the screen's empty-order check
        // and its toast.
        screen.findViewById(R.id.iv_get_gift).performClick();
        assertEquals("订单号错误", ShadowToast.getTextOfLatestToast());
    }

    private static String text(TransBillActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
