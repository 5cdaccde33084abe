/*
 * Checks that the group-name screen starts with the name it was given, sends the edited name to
 * manage_groups with type 1, and returns the saved name with result code 7.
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

/** 群聊名称 (opened from the group details by the owner): saves the new name with the server. */
public class GroupNameActivityTest extends ShopServerTest {

    @Test
    public void savesTheNewName() {
        DiscountsToGroupScreens.logIn();
        // The server is primed with a success reply before the screen opens, so the save has an
        // answer.
        server.reply("/apiv200/message/manage_groups", "{\"status\":\"1\",\"msg\":\"\"}");
        Intent intent = new Intent();
        intent.putExtra("name", "周末爬山群");
        intent.putExtra("intent_id", "1000");
        GroupNameActivity screen = startScreen(GroupNameActivity.class, intent);
        EditText name = (EditText) screen.findViewById(R.id.et_name);
        assertEquals("周末爬山群", name.getText().toString());

        // Spaces around the new name are entered on purpose; the form field and the result must
        // both hold the trimmed text.
        name.setText(" 周日骑行群 ");
        screen.onRightClick(null);
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/message/manage_groups");
        assertEquals("1000", sent.form.get("groupsid"));
        // Type 1 marks a name change; the notice screen sends 2 to the same endpoint.
        assertEquals("1", sent.form.get("type"));
        assertEquals("周日骑行群", sent.form.get("data"));
        // The caller reads the new name from the result intent's "name" extra.
        assertEquals(7, shadowOf(screen).getResultCode());
        assertEquals("周日骑行群", shadowOf(screen).getResultIntent().getStringExtra("name"));
    }
}
