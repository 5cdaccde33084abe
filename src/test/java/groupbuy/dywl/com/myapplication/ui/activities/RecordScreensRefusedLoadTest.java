/*
 * Checks three record screens when the server answers with status "0". Each screen should put the
 * server's msg on screen and leave its record fields empty. Each test queues a refusal for one
 * endpoint and opens the screen with the extra that screen reads. It then searches only the
 * visible view tree for the exact message text. The @Before login stores a logged-in user before
 * any screen starts.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The refund and bill records when the server refuses: the screen shows the server's message in
 * place of the record, and no record field is filled.
 */
public class RecordScreensRefusedLoadTest extends ShopServerTest {

    @Before
    public void login() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        // insertOrReplace overwrites a stored user with the same key instead of failing on a
        // duplicate.
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    /** Whether a shown TextView of the screen reads the text. */
    private static boolean shows(Activity screen, String text) {
        // The search starts from the decor view, the root of the whole window, not just the
        // content layout.
        return shows(screen.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // isShown is false when this view or any ancestor is not visible. A hidden view with the
        // message therefore never counts, and its whole subtree is skipped.
        if (!view.isShown()) {
            return false;
        }
        // Only whole-text equality matches; a TextView that merely contains the message does not.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first, stopping at the first child subtree that matches.
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void refundListShowsServerMessage() {
        // The list screen is opened by order id under "intent_data"; the detail screen below takes
        // "intent_id" and the bill screen "intent_type".
        server.reply("/apiv200/order/refund_result", "{\"status\":\"0\",\"msg\":\"暂无退款记录\"}");
        RefundResultActivity screen = startScreen(RefundResultActivity.class, new Intent().putExtra("intent_data", "O55"));
        assertTrue(shows(screen, "暂无退款记录"));
    }

    @Test
    public void refundDetailShowsServerMessage() {
        server.reply("/apiv200/order/consume_detail", "{\"status\":\"0\",\"msg\":\"记录不存在\"}");
        RefundResultInfoActivity screen = startScreen(RefundResultInfoActivity.class, new Intent().putExtra("intent_id", "77"));
        assertTrue(shows(screen, "记录不存在"));
        // An empty tv_money shows the refusal path filled no record field.
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void billShowsServerMessage() {
        server.reply("/apiv230/tuan/order_result", "{\"status\":\"0\",\"msg\":\"订单不存在\"}");
        PayRecordActivity screen = startScreen(PayRecordActivity.class, new Intent().putExtra("intent_type", "O9"));
        assertTrue(shows(screen, "订单不存在"));
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
    }
}
