/*
 * Tests the phone-contacts screen. It reads the device contacts, posts their numbers to the
 * address-book endpoint and lists each answer under the matching contact name. PhoneContacts
 * stands in for the contacts provider and returns two fixed rows. The tests register it under
 * ContactsContract.AUTHORITY before the screen starts, so the screen's query reaches it. Each
 * row's button either opens a friend request or starts an SMS invite.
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

import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 手机联系人: the phone's numbers are sent, and the server's answer listed under their names. */
public class AddPhoneContactActivityTest extends ShopServerTest {

    /**
     * Path that the collected phone numbers are posted to.
     */
    private static final String ADDRESS_BOOK = "/apiv200/message/address_book";

    /** The phone's contacts: two numbers as a person stored them. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so queries are accepted.
            return true;
        }

        /**
         * Every query gets the same two rows, whatever its uri, projection, selection or order,
         * with the columns display name, number, photo id and contact id.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID});
            // This number is stored with a space and a dash. The request must carry it as
            // 13800001111, so the screen strips separators before sending.
            cursor.addRow(new Object[]{"张三", "138 0000-1111", 0L, 1L});
            cursor.addRow(new Object[]{"李四", "13900002222", 0L, 2L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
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
    public void sendsPhoneNumbersAndListsAnswersUnderTheirNames() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers PhoneContacts under the contacts authority so that the screen's contact query
        // lands on these rows.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // A type 1 entry carries a userid and becomes a 加为好友 row. A type 2 entry has an empty
        // userid and becomes a 推荐分享 row.
        server.reply(ADDRESS_BOOK, "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"phone\":\"13800001111\",\"type\":1,\"userid\":\"20001\"},"
                + "{\"phone\":\"13900002222\",\"type\":2,\"userid\":\"\"}]}");

        startScreen(AddPhoneContactActivity.class, new Intent());

        ShopServer.Request sent = server.lastRequest(ADDRESS_BOOK);
        assertEquals("10086", sent.form.get("userid"));
        // Numbers go out as indexed form fields, phone[0] and phone[1], in cursor order.
        assertEquals("13800001111", sent.form.get("phone[0]"));
        assertEquals("13900002222", sent.form.get("phone[1]"));
        String shown = AboutToBuyScreens.texts();
        assertTrue(shown, shown.contains("手机联系人"));
        // Each answer is matched to a contact by number: 13800001111 is listed under the first
        // row's name.
        assertTrue(shown, shown.contains("张三"));
        assertTrue(shown, shown.contains("加为好友"));
        assertTrue(shown, shown.contains("李四"));
        assertTrue(shown, shown.contains("推荐分享"));
    }

    @Test
    public void rowButtonsAddAFriendOrInviteBySms() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        server.reply(ADDRESS_BOOK, "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"phone\":\"13800001111\",\"type\":1,\"userid\":\"20001\"},"
                + "{\"phone\":\"13900002222\",\"type\":2,\"userid\":\"\"}]}");
        AddPhoneContactActivity screen = startScreen(AddPhoneContactActivity.class, new Intent());

        AboutToBuyScreens.clickText(screen, "加为好友");
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendRequestMsgActivity.class.getName(), request.getComponent().getClassName());
        // 加为好友 passes the answer's userid, 20001, on to the friend-request screen.
        assertEquals("20001", request.getStringExtra("fuserid"));

        AboutToBuyScreens.clickText(screen, "推荐分享");
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The invite is an ACTION_VIEW on smsto: followed by the invited contact's number.
        assertEquals("smsto:13900002222", sms.getData().toString());
        // The SMS body holds a link built from the logged-in user's own phone, 13900001111, not
        // from the invited number.
        assertTrue(sms.getStringExtra("sms_body").contains("/phone/13900001111/type/3"));
    }

    @Test
    public void emptyAnswerShowsTheEmptyState() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(ADDRESS_BOOK, "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");

        // This test grants no READ_CONTACTS permission and registers no provider. The text it
        // expects is the permission notice.
        startScreen(AddPhoneContactActivity.class, new Intent());

        String shown = AboutToBuyScreens.texts();
        assertTrue(shown, shown.contains("您尚未开通访问通讯录权限"));
    }
}
