/*
 * Builds a wallet of three profit properties, starts the profit list for a type "1" user, and
 * checks the row count and each row's amount. It then opens one row's details. Amounts are stored
 * in hundredths and shown with two decimals, and rows that no property feeds show 0.00.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

/** 我的收益: one row a profit kind with its amount; a row opens that kind's details. */
public class ProfitActivityTest extends ShopServerTest {

    /**
     * value is in hundredths; for example 150000 shows as 1500.00.
     */
    private static MoneyBean.ListBean.PropertyBean property(int type, long value) {
        MoneyBean.ListBean.PropertyBean p = new MoneyBean.ListBean.PropertyBean();
        p.type = type;
        p.value = value;
        return p;
    }

    /**
     * Reads the amount text of a row the RecyclerView has already laid out.
     */
    private static String hint(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.hint)).getText().toString();
    }

    @Test
    public void showsProfitsByKindAndOpensOne() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setType("1");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        MoneyBean wallet = new MoneyBean();
        wallet.list = new MoneyBean.ListBean();
        wallet.list.property = new ArrayList<>();
        // Types 5, 7 and 8 feed rows 0, 1 and 4, so row 2 gets no property.
        wallet.list.property.add(property(5, 150000));
        wallet.list.property.add(property(7, 2000));
        wallet.list.property.add(property(8, 30000));

        ProfitActivity screen = startScreen(ProfitActivity.class, new Intent().putExtra("intent_data", wallet));

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // A type "1" user gets 5 rows however many properties are sent.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("1500.00", hint(list, 0));
        assertEquals("20.00", hint(list, 1));
        // Row 2 has no property, so it shows zero.
        assertEquals("0.00", hint(list, 2));
        // Type 8 feeds row 4: 30000 hundredths is 300.00.
        assertEquals("300.00", hint(list, 4));

        View productRow = list.getChildAt(4);
        // The product row opens LucreManageActivity with the row title and the raw value "30000".
        productRow.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LucreManageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("产品收益", next.getStringExtra("intent_data"));
        assertEquals("30000", next.getStringExtra("intent_id"));
    }
}
