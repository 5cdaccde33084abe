/*
 * Tests the nickname editor: the name it starts with, the title bar save button, the checks before
 * saving, and where the result goes. Without an intent_type the name is posted to the server. On
 * success it is stored on the logged-in user and handed back with result code 2. With an
 * intent_type the name is only handed back. Title bar buttons are found by their visible label and
 * clicked through the label's parent view.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nickname editor, opened from ManagePersonalInfoActivity with the current name. */
public class ChangeNameActivityTest extends ShopServerTest {

    /**
     * Stores a logged-in user with nickname 小明; insertOrReplace lets every test start from the
     * same record, which getCurrentLoginedUser then returns.
     */
    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setNickname("小明");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void savesTheNewNicknameFromTheTitleButton() {
        server.reply("/apiv200/User/change_userinfo_new", "{\"status\":\"1\",\"msg\":\"修改成功\"}");
        // start(null) leaves out intent_type, which selects the server-saving path.
        ChangeNameActivity screen = start(null);
        assertEquals("小明", ((EditText) screen.findViewById(R.id.et_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_name)).setText(" 小红 ");
        clickTitleButton(screen, "保存");
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/User/change_userinfo_new");
        assertEquals("10086", sent.form.get("userid"));
        assertEquals("小红", sent.form.get("nickname"));
        assertEquals("小红", GreenDaoHelper.getInstance().getCurrentLoginedUser().getNickname());
        assertTrue(screen.isFinishing());
        // Success finishes with result code 2 and the new name under the name extra.
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals("小红", shadowOf(screen).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void refusedNameIsNotStored() {
        // A status "0" reply's msg is shown as a toast; the stored nickname stays 小明 and the
        // screen stays open.
        server.reply("/apiv200/User/change_userinfo_new", "{\"status\":\"0\",\"msg\":\"昵称含有敏感词\"}");
        ChangeNameActivity screen = start(null);
        ((EditText) screen.findViewById(R.id.et_name)).setText("小红");
        clickTitleButton(screen, "保存");
        settle();

        assertEquals("昵称含有敏感词", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", GreenDaoHelper.getInstance().getCurrentLoginedUser().getNickname());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withAnIntentTypeHandsTheNameBackUnsaved() {
        // intent_type 0 takes the hand-back path: no request is made, only the result is set.
        ChangeNameActivity screen = start(0);
        ((EditText) screen.findViewById(R.id.et_name)).setText("小红");
        clickTitleButton(screen, "保存");
        settle();

        assertNull(server.lastRequest("/apiv200/User/change_userinfo_new"));
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals("小红", shadowOf(screen).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void refusesAnEmptyOrOverlongName() {
        ChangeNameActivity screen = start(null);
        ((EditText) screen.findViewById(R.id.et_name)).setText("   ");
        clickTitleButton(screen, "保存");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_name)).setText("一二三四五六七八九十一二三四五六七八九十一");
        clickTitleButton(screen, "保存");
        assertEquals("昵称长度需为20字以内，请检查后再试", ShadowToast.getTextOfLatestToast());
        // Settle before checking, so that a request sent by either click would already be
        // recorded.
        settle();
        assertNull(server.lastRequest("/apiv200/User/change_userinfo_new"));
    }

    @Test
    public void anEmojiTypedIntoTheNameIsDropped() {
        ChangeNameActivity screen = start(null);
        EditText name = (EditText) screen.findViewById(R.id.et_name);
        // A surrogate-pair emoji appended to the text is removed, while the ordinary character
        // after it is kept.
        name.getText().append("\uD83D\uDE00");
        assertEquals("小明", name.getText().toString());
        name.getText().append("红");
        assertEquals("小明红", name.getText().toString());
    }

    /**
     * Always passes name 小明; intent_type is put only when non-null, so a missing extra and an
     * explicit 0 stay different cases.
     */
    private static ChangeNameActivity start(Integer intentType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeNameActivity.class);
        intent.putExtra("name", "小明");
        if (intentType != null) {
            intent.putExtra("intent_type", intentType);
        }
        return startScreen(ChangeNameActivity.class, intent);
    }

    /** Clicks the title bar's button showing the text, as the user taps it. */
    private static void clickTitleButton(Activity screen, String text) {
        // Searches the whole decor view, title bar included, for a visible label with exactly this
        // text.
        View label = find(screen.getWindow().getDecorView(), text);
        assertNotNull("no visible " + text, label);
        ((View) label.getParent()).performClick();
    }

    /**
     * Depth-first search in child order; a view that isn't VISIBLE prunes its whole subtree, and
     * the first matching TextView wins, or null if none.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
