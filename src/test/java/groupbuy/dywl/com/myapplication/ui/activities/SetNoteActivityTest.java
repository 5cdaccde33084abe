/*
 * Checks the friend remark editor. A friend is put in the local IM store and the screen opens with
 * the old remark in its field. After the remark is edited and the done entry tapped, the new
 * remark must be saved as the friend's alias and returned to the caller with result code 2 in the
 * extra remark, and the screen must finish.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import com.netease.nimlib.sdk.LocalImStore;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The friend's remark: the old one is shown, the new one is saved and handed back. */
public class SetNoteActivityTest extends ShopServerTest {

    @Test
    public void savesTheNewRemarkAndReturnsIt() {
        // The friend f9 must already exist in the store, since the saved alias is read back from
        // it by account.
        LocalImStore.get().putFriend("f9", "老王");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNoteActivity.class);
        intent.putExtra("fuserid", "f9");
        intent.putExtra("remark", "老王");
        SetNoteActivity screen = startScreen(SetNoteActivity.class, intent);
        EditText note = screen.findViewById(R.id.et_note);
        assertEquals("老王", note.getText().toString());

        note.setText("王师傅");
        ScoreToTaskScreens.click(screen, "完成");
        settle();

        // The alias is read from the store, not from the screen, so this proves the save reached
        // it.
        assertEquals("王师傅", LocalImStore.get().getFriendByAccount("f9").getAlias());
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals("王师傅", shadowOf(screen).getResultIntent().getStringExtra("remark"));
        assertTrue(screen.isFinishing());
    }
}
