/*
 * Checks that the owner's edited notice is sent to manage_groups with type 2 and returned to the
 * caller under intent_data with result code 8.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 群公告 (opened from the group details with team id, notice and owner flag). */
public class GroupNoticeActivityTest extends ShopServerTest {

    @Test
    public void ownerSavesTheNotice() {
        DiscountsToGroupScreens.logIn();
        server.reply("/apiv200/message/manage_groups", "{\"status\":\"1\",\"msg\":\"\"}");
        Intent intent = new Intent();
        intent.putExtra("intent_id", "1000");
        intent.putExtra("intent_data", "周六出发");
        // intent_type true is the owner flag, and the text is only saved for the owner.
        intent.putExtra("intent_type", true);
        GroupNoticeActivity screen = startScreen(GroupNoticeActivity.class, intent);

        ((EditText) screen.findViewById(R.id.et_notice)).setText("周日出发");
        screen.onRightClick(null);
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/message/manage_groups");
        assertEquals("1000", sent.form.get("groupsid"));
        // Type 2 marks a notice, where the group-name screen uses 1 on the same endpoint.
        assertEquals("2", sent.form.get("type"));
        assertEquals("周日出发", sent.form.get("data"));
        // The saved text comes back under the same intent_data key the screen was opened with.
        assertEquals(8, shadowOf(screen).getResultCode());
        assertEquals("周日出发", shadowOf(screen).getResultIntent().getStringExtra("intent_data"));
    }
}
