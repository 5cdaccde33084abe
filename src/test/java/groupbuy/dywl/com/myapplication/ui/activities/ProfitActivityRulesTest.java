/*
 * Covers two rules of the profit list. The first is that the user's type limits the rows, so a
 * type "3" user sees only the member row. The second is that an amount returned from a row's
 * details screen replaces that row's shown amount. The wallet helper builds a MoneyBean holding
 * one property, and the user helper stores a logged-in user of the given type. Each test passes
 * the wallet to the screen in "intent_data".
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.bean.MoneyBean;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的收益, its rows: a type 3 user has only the member row; an amount sent back by the details
 * screen replaces the row's amount.
 */
public class ProfitActivityRulesTest extends ShopServerTest {

    /**
     * value is in hundredths; for example 7000 shows as 70.00.
     */
    private static MoneyBean wallet(int type, long value) {
        MoneyBean.ListBean.PropertyBean p = new MoneyBean.ListBean.PropertyBean();
        p.type = type;
        p.value = value;
        MoneyBean wallet = new MoneyBean();
        wallet.list = new MoneyBean.ListBean();
        wallet.list.property = new ArrayList<>();
        wallet.list.property.add(p);
        return wallet;
    }

    /**
     * The type string is what decides how many rows the screen builds.
     */
    private static void user(String type) {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setType(type);
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void typeThreeUserHasOnlyMemberRow() {
        user("3");
        // Property type 5 feeds the member row, which is row 0 in ProfitActivityTest too.
        ProfitActivity screen = startScreen(ProfitActivity.class, new Intent().putExtra("intent_data", wallet(5, 7000)));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("70.00", ((TextView) list.getChildAt(0).findViewById(R.id.hint)).getText().toString());
    }

    @Test
    public void amountFromDetailsReplacesRowAmount() {
        user("1");
        // Type 6 feeds row 2, 区域管理收益, which is the row clicked below.
        ProfitActivity screen = startScreen(ProfitActivity.class, new Intent().putExtra("intent_data", wallet(6, 4000)));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // getChildAt(2) assumes the row is laid out. The click opens the details screen for a
        // result.
        list.getChildAt(2).performClick();
        Intent details = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("区域管理收益", details.getStringExtra("intent_data"));
        // The raw value travels as the string "4000", not as 40.00.
        assertEquals("4000", details.getStringExtra("intent_id"));

        // The result code is 1. The result's intent_id names the row by its title and intent_data
        // carries the new amount. settle lets the list redraw before the row is read.
        shadowOf(screen).receiveResult(details, 1,
                new Intent().putExtra("intent_id", "区域管理收益").putExtra("intent_data", "55.00"));
        settle();
        // The returned "55.00" is shown as given.
        assertEquals("55.00", ((TextView) list.getChildAt(2).findViewById(R.id.hint)).getText().toString());
    }
}
