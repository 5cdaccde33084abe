package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The all-shops screen: a horizontal list that closes from its own back button. */
public class AllBusinessActivityTest extends ShopServerTest {

    @Test
    public void horizontalListAndOwnBackButton() {
        AllBusinessActivity screen = startScreen(AllBusinessActivity.class, new Intent());
        RecyclerView shops = (RecyclerView) screen.findViewById(R.id.shops_recycler);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) shops.getLayoutManager()).getOrientation());

        screen.findViewById(R.id.iv_back).performClick();

        assertTrue(screen.isFinishing());
    }
}
