/*
 * Drives BusinessListActivity, which lists a shop's branches from getShopBranchList. The shop id
 * comes from intent_id, and lat and lng come from string extras when present. A tapped branch
 * opens BusinessActivity with that branch's id, and a phone button opens the dialer with the
 * branch's tel. A status "1" reply with no list ends in an error toast.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.content.Intent;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 商家列表 of a shop's branches; a branch opens its shop page. */
public class BusinessListActivityTest extends ShopServerTest {

    /**
     * Branch-list path, used for replies and for the recorded request.
     */
    static final String BRANCHES = "/apiv200/tuan/getShopBranchList";

    @Test
    public void listsBranchesAndOpensOne() {
        server.reply(BRANCHES, "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"shop_id\":\"88\",\"shop_name\":\"湖滨店\","
                + "\"addr\":\"湖滨路1号\",\"tel\":\"0571-1\",\"d\":\"1.2km\"},{\"shop_id\":\"89\",\"shop_name\":\"西溪店\","
                + "\"addr\":\"文二西路2号\",\"tel\":\"0571-2\",\"d\":\"5km\"}]}");
        // lat and lng are string extras and go into the form unchanged.
        BusinessListActivity screen = startScreen(BusinessListActivity.class, new Intent().putExtra("intent_id", "8")
                .putExtra("lat", "30.25").putExtra("lng", "120.16"));

        ShopServer.Request sent = server.lastRequest(BRANCHES);
        // The id under intent_id is sent as shop_id.
        assertEquals("8", sent.form.get("shop_id"));
        assertEquals("30.25", sent.form.get("lat"));
        String shown = AboutToBuyScreens.texts();
        assertTrue(shown, shown.contains("商家列表"));
        assertTrue(shown, shown.contains("湖滨店"));
        assertTrue(shown, shown.contains("文二西路2号"));

        AboutToBuyScreens.clickText(screen, "西溪店");

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), next.getComponent().getClassName());
        // Branch 89's shop_id goes under intent_type, the extra BusinessActivity reads the shop id
        // from.
        assertEquals("89", next.getStringExtra("intent_type"));
    }

    @Test
    public void phoneButtonDialsThatBranch() {
        // CALL_PHONE is granted before the click, and the started action is checked to be
        // ACTION_DIAL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        server.reply(BRANCHES, "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"shop_id\":\"88\",\"shop_name\":\"湖滨店\","
                + "\"addr\":\"湖滨路1号\",\"tel\":\"0571-1\",\"d\":\"1.2km\"},{\"shop_id\":\"89\",\"shop_name\":\"西湖店\",\"addr\":\"北山路2号\",\"tel\":\"0571-2\",\"d\":\"2.5km\"}]}");
        // No lat or lng extras this time.
        BusinessListActivity screen = startScreen(BusinessListActivity.class, new Intent().putExtra("intent_id", "8"));

        // findViewById returns the first rl_phone in the tree, and the check expects the first
        // branch's tel.
        screen.findViewById(R.id.rl_phone).performClick();

        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel "0571-1" is put into a tel: URI as written.
        assertEquals("tel:0571-1", dial.getData().toString());
    }

    @Test
    public void answerWithoutListIsReported() {
        // Status "1" but no list field at all.
        server.reply(BRANCHES, "{\"status\":\"1\",\"msg\":\"\"}");

        startScreen(BusinessListActivity.class, new Intent().putExtra("intent_id", "8"));

        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }
}
