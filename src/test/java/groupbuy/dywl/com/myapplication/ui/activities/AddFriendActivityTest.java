/*
 * Tests the add-friend hub. It shows the user's own QR label and opens the search and
 * phone-contacts screens. It also reacts to camera permission results and to QR scan results.
 * Permissions are granted on the application shadow before the clicks that depend on them. Scan
 * results are fed back through receiveResult.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 添加好友: the entries to search, the own QR code and the phone contacts. */
public class AddFriendActivityTest extends ShopServerTest {

    @Test
    public void showsOwnCodeAndOpensTheEntries() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        AddFriendActivity screen = startScreen(AddFriendActivity.class, new Intent());
        // The label is 我的二维码： followed by the logged-in user's nickname.
        assertEquals("我的二维码：小明", ((TextView) screen.findViewById(R.id.tv_myCode)).getText().toString());

        screen.findViewById(R.id.rl_search).performClick();
        assertEquals(UserSearchActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // READ_CONTACTS is granted before the click. With it granted, the contacts entry is
        // expected to open AddPhoneContactActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        screen.findViewById(R.id.ll_contactAdd).performClick();
        assertEquals(AddPhoneContactActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedCameraPermissionIsExplained() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        AddFriendActivity screen = startScreen(AddFriendActivity.class, new Intent());

        screen.findViewById(R.id.ll_sao).performClick();
        // The permission callback is driven by hand with request code 3 and a denial. The screen
        // answers this with a toast.
        screen.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("尚未开通相机权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedUserCodeOpensThatUser() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        // With CAMERA granted before start, the scan entry is expected to start QRcodeActivity for
        // a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddFriendActivity screen = startScreen(AddFriendActivity.class, new Intent());
        screen.findViewById(R.id.ll_sao).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(QRcodeActivity.class.getName(), scan.intent.getComponent().getClassName());

        // -1 is Activity.RESULT_OK. From the scan text /user/20001, the part after /user/ (20001)
        // is passed as fuserid to ContactInfoActivity.
        shadowOf(screen).receiveResult(scan.intent, -1, new Intent().putExtra("result", "/user/20001"));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20001", next.getStringExtra("fuserid"));
    }
}
