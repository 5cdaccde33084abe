/*
 * Tests 短信邀请 against a fake contacts provider with one contact that has a number and one that does
 * not. Only the contact with a number must be listed. Inviting that contact must start an
 * ACTION_VIEW to an smsto URI with the number stripped to digits. The SMS body must end with the
 * member register link and the user's sign. The provider class is public and static so the rules
 * test can register it too.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 短信邀请: lists the phone's contacts; inviting one opens an SMS with the invite link. */
public class SMSShareActivtyTest extends ShopServerTest {

    /** The phone's contacts: one with a number, one without. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows are filled positionally, name then number, into whatever columns the projection
            // names. A projection without exactly two columns makes addRow throw
            // IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"张三", "138-0000 1111"});
            // The contact with an empty number must be dropped by the screen, which leaves one
            // row.
            cursor.addRow(new Object[]{"无号码", ""});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is exercised; type lookup and the write methods return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void invitesContactBySms() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setSign("abc123");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        // As ShareHelper opens it for the member link (type 1).
        SMSShareActivty screen = startScreen(SMSShareActivty.class, new Intent().putExtra("intent_id", 1));

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The second contact was filtered out, leaving one row.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.tv_request).performClick();

        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // "138-0000 1111" reaches the URI as 13800001111, with the dash and space removed.
        assertEquals("smsto:13800001111", sms.getData().toString());
        // Type 1 uses the register link, ending in the sign "abc123" stored above.
        assertEquals("我在示例商城吃喝玩乐享优惠，送你新人福利，快来加入吧~ "
                        + "https://api.shop.example/apiv230/web/currency_not/viewname/register/sign/abc123",
                sms.getStringExtra("sms_body"));
    }
}
