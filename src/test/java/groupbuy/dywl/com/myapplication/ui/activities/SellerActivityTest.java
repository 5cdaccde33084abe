/*
 * Checks the first step of the merchant application. Industry, region and street are picked
 * through popups and a region picker, and tv_next only moves on once the choices exist. The second
 * test carries the choices through to SellerSubmitActivity via submitWithPhoto, then feeds that
 * screen's result back. This traces the form fields sent there to the picks made here.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant application's first step: industry and street must be chosen before going on. */
public class SellerActivityTest extends ShopServerTest {

    @Test
    public void nextAndStreetNeedTheirChoicesFirst() {
        ScoreToTaskScreens.login();
        // The stored city is what later ends up as city_id in the sent form.
        ScoreMallActivityTest.cityHangzhou();
        // As Seller1Activity opens it after a rejected audit.
        SellerActivity screen = startScreen(SellerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SellerActivity.class));

        // With no industry chosen yet, the step refuses with a toast.
        screen.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择行业", ShadowToast.getTextOfLatestToast());

        // Picking a street needs a region first. Without one, no street request is made and no
        // screen is opened.
        screen.findViewById(R.id.rl_street).performClick();
        settle();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/api/MerchantCertification/business"));
        assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void chosenIndustryRegionAndStreetAreSentWithTheForm() throws Exception {
        ScoreToTaskScreens.login();
        ScoreMallActivityTest.cityHangzhou();
        // Two industries and two streets are queued, and the test expects the second of each, ids
        // 7 and 77, to be sent.
        server.reply("/apiv200/tuan/classify", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"industryID\":\"3\",\"name\":\"美食\"},{\"industryID\":\"7\",\"name\":\"酒店\"}]}");
        server.reply("/apiv200/api/MerchantCertification/business", "{\"status\":1,\"msg\":\"\",\"list\":["
                + "{\"cityid\":\"76\",\"name\":\"北山街道\"},{\"cityid\":\"77\",\"name\":\"文三路\"}]}");
        SellerActivity screen = startScreen(SellerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SellerActivity.class));

        screen.findViewById(R.id.rl_hangye).performClick();
        // Confirms the industry popup as it opens; the chosen id is checked only in the final
        // form.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_true).performClick();
        screen.findViewById(R.id.rl_diqu).performClick();
        // The region is chosen through the shared picker helper: province, city, then district.
        AboutToBuyScreens.pickRegion("浙江省", "杭州市", "西湖区");
        screen.findViewById(R.id.rl_street).performClick();
        settle();
        // The street list is asked for with the district's area id.
        assertEquals("330106", server.lastRequest("/apiv200/api/MerchantCertification/business").form.get("areaid"));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_true).performClick();
        // With the industry, region and street all set, next now opens the second step.
        screen.findViewById(R.id.tv_next).performClick();

        // The next step is started for a result, so its intent is taken from the for-result record
        // and started as a real screen.
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        SellerSubmitActivity submit = startScreen(SellerSubmitActivity.class, next.intent);
        shopserver.ShopServer.Request sent = SellerSubmitActivityTest.submitWithPhoto(submit);
        assertEquals("7", sent.form.get("industry_id"));
        assertEquals("330100", sent.form.get("city_id"));
        assertEquals("330106", sent.form.get("area_id"));
        assertEquals("77", sent.form.get("business_id"));
        // The address joins the province, city, district and street names in order: 浙江省 + 杭州市 +
        // 西湖区 + 文三路.
        assertEquals("浙江省杭州市西湖区文三路", sent.form.get("addr"));
        // Handing the submit screen's result code and intent back finishes this first step.
        shadowOf(screen).receiveResult(next.intent, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        assertTrue(screen.isFinishing());
    }
}
