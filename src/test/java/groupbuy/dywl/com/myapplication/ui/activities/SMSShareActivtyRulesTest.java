/*
 * Tests 短信邀请 by permission and by link type. With READ_CONTACTS denied, the screen requests it,
 * and a denial toasts and leaves the list empty. With it granted and type 2, the invitation body
 * carries the shop link. The @Before stores a user whose sign ends each invite link.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 短信邀请, by permission and link type: without the contacts permission it asks, and a refusal
 * leaves the list empty; the shop link (type 2) goes into the invitation.
 */
public class SMSShareActivtyRulesTest extends ShopServerTest {

    @Before
    public void login() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setSign("abc123");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void refusedPermissionLeavesListEmpty() {
        // Denied before the screen starts, so the screen has to ask for it while starting.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        SMSShareActivty screen = startScreen(SMSShareActivty.class, new Intent().putExtra("intent_id", 1));
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // The denial is delivered by calling the callback directly with request code 16 and
        // PERMISSION_DENIED.
        screen.onRequestPermissionsResult(16, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("尚未开通读取联系人权限", ShadowToast.getTextOfLatestToast());
        // An empty adapter shows no contacts were read after the refusal.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void shopLinkGoesIntoInvitation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Reuses the fake contacts provider from SMSShareActivtyTest, registered under the
        // contacts authority.
        Robolectric.setupContentProvider(SMSShareActivtyTest.Contacts.class, ContactsContract.AUTHORITY);
        SMSShareActivty screen = startScreen(SMSShareActivty.class, new Intent().putExtra("intent_id", 2));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.tv_request).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        // Type 2 builds the share path ending in the sign, unlike type 1's register link in the
        // other test.
        assertEquals("我在示例商城吃喝玩乐享优惠，送你新人福利，快来加入吧~ "
                + "https://api.shop.example/sapiv100/web/share/sign/abc123", sms.getStringExtra("sms_body"));
    }
}
