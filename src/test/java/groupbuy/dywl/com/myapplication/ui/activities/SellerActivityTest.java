package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The merchant application's first step: industry and street must be chosen before going on. */
public class SellerActivityTest extends ShopServerTest {

    @Test
    public void nextAndStreetNeedTheirChoicesFirst() {
        ScoreToTaskScreens.login();
        ScoreMallActivityTest.cityHangzhou();
        // As Seller1Activity opens it after a rejected audit.
        SellerActivity screen = startScreen(SellerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SellerActivity.class));

        screen.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择行业", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.rl_street).performClick();
        settle();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/api/MerchantCertification/business"));
        assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
