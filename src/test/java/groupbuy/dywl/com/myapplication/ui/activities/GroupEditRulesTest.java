/*
 * Checks the refusals of the group name and notice editors against manage_groups. A blank name is
 * caught on the device with a toast and no request. A server status 0 shows the server's msg, and
 * an HTTP 500 shows a generic failure toast. A member's notice editor is read-only, and in each
 * refusal the screen stays open. onRightClick(null) triggers the save as the title bar's right
 * button does.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** GroupNameActivity and GroupNoticeActivity: what is refused and how a refusal is shown. */
public class GroupEditRulesTest extends ShopServerTest {

    @Test
    public void blankNameIsNotSent() {
        DiscountsToGroupScreens.logIn();
        GroupNameActivity screen = startScreen(GroupNameActivity.class, nameIntent());
        ((EditText) screen.findViewById(R.id.et_name)).setText("   ");

        // Three spaces count as blank, so the name is trimmed before the empty check.
        screen.onRightClick(null);
        settle();

        assertEquals("群名称不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/message/manage_groups"));
    }

    @Test
    public void refusedNameShowsTheServersMessageAndStays() {
        DiscountsToGroupScreens.logIn();
        server.reply("/apiv200/message/manage_groups", "{\"status\":\"0\",\"msg\":\"群名称含有敏感词\"}");
        GroupNameActivity screen = startScreen(GroupNameActivity.class, nameIntent());

        screen.onRightClick(null);
        settle();

        // The toast is the msg field verbatim, and the editor does not finish on a status 0.
        assertEquals("群名称含有敏感词", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void failedNoticeRequestSaysSoAndStays() {
        DiscountsToGroupScreens.logIn();
        // HTTP status 500 with an empty body, so the request fails outright rather than returning
        // a status 0 payload.
        server.reply("/apiv200/message/manage_groups", 500, "");
        GroupNoticeActivity screen = startScreen(GroupNoticeActivity.class, noticeIntent(true, "周六出发"));

        screen.onRightClick(null);
        settle();

        // The toast is the generic network failure text, not anything from the body.
        assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void memberOnlyReadsTheNotice() {
        DiscountsToGroupScreens.logIn();
        // Owner false and a null notice: the field is disabled and its hint reads 无公告.
        GroupNoticeActivity screen = startScreen(GroupNoticeActivity.class, noticeIntent(false, null));
        EditText notice = (EditText) screen.findViewById(R.id.et_notice);

        assertFalse(notice.isEnabled());
        assertEquals("无公告", notice.getHint().toString());
        screen.onRightClick(null);
        settle();
        // Saving as a member sends nothing.
        assertNull(server.lastRequest("/apiv200/message/manage_groups"));
    }

    private static Intent nameIntent() {
        Intent intent = new Intent();
        intent.putExtra("name", "周末爬山群");
        intent.putExtra("intent_id", "1000");
        return intent;
    }

    /**
     * intent_type carries the owner flag as a boolean, as the details screen sends it in
     * GroupDetailsRulesTest. A null notice is put as a null string extra.
     */
    private static Intent noticeIntent(boolean owner, String notice) {
        Intent intent = new Intent();
        intent.putExtra("intent_id", "1000");
        intent.putExtra("intent_data", notice);
        intent.putExtra("intent_type", owner);
        return intent;
    }
}
