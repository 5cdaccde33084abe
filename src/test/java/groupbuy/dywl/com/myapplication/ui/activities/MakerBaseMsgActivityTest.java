/*
 * Checks how MakerBaseMsgActivity shows and acts on the recommender from Factor/task_message. The
 * reply's pid picks the case. A positive id shows the username and opens ContactInfoActivity for
 * it. -2 shows 无推荐人 and lets the user choose from the friend list. -1 shows 公司 and opens nothing.
 * A last test checks the popup behind the code row, and every request carries the logged-in user's
 * token.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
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
/** 星选创客: the recommender named by Factor/task_message. */
public class MakerBaseMsgActivityTest extends ShopServerTest {

    /**
     * Stores one logged-in user; theCodeRowShowsTheSharingQrCode later edits and saves this same
     * user.
     */
    @Before
    public void loggedIn() {
        // As AccountUtils stores the user the server accepted.
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abcdef");
        user.setNickname("小明");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
    @Test
    public void showsTheRecommender() {
        // pid 77 with username 张三 is the case of a named recommender.
        server.reply("/apiv200/Factor/task_message", "{\"status\":\"1\",\"msg\":\"\",\"pid\":77,\"username\":\"张三\","
                + "\"list\":{\"friend\":[],\"task\":[]}}");

        // As MakerActivity opens it: no extras.
        MakerBaseMsgActivity screen = startScreen(MakerBaseMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MakerBaseMsgActivity.class));

        assertEquals("token-abcdef", server.lastRequest("/apiv200/Factor/task_message").form.get("token"));
        assertEquals("张三", text(screen, R.id.tv_tuijian));
        screen.findViewById(R.id.rl_tuijian).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), next.getComponent().getClassName());
        // pid arrives as a JSON number but is passed on as the String "77" under fuserid.
        assertEquals("77", next.getStringExtra("fuserid"));
    }

    @Test
    public void withoutRecommenderTheUserMayChooseOne() {
        // pid -2 with one friend entry, so that friend list becomes the choice.
        server.reply("/apiv200/Factor/task_message", "{\"status\":\"1\",\"msg\":\"\",\"pid\":-2,\"username\":\"\","
                + "\"list\":{\"friend\":[{\"userID\":\"5\",\"nickname\":\"阿强\"}],\"task\":[]}}");
        MakerBaseMsgActivity screen = startScreen(MakerBaseMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MakerBaseMsgActivity.class));
        assertEquals("无推荐人", text(screen, R.id.tv_tuijian));

        screen.findViewById(R.id.rl_tuijian).performClick();

        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChangeTuiJianActivity.class.getName(), next.intent.getComponent().getClassName());
        // ChangeTuiJianActivity is started for a result with request code 1, and the friend list
        // travels as one Serializable List holding the single entry.
        assertEquals(1, next.requestCode);
        assertEquals(1, ((java.util.List<?>) next.intent.getSerializableExtra("intent_data")).size());
    }

    @Test
    public void companyRecommenderIsShownAndNotOpened() {
        // pid -1 with an empty username; the row still shows 公司.
        server.reply("/apiv200/Factor/task_message", "{\"status\":\"1\",\"msg\":\"\",\"pid\":-1,\"username\":\"\","
                + "\"list\":{\"friend\":[],\"task\":[]}}");
        MakerBaseMsgActivity screen = startScreen(MakerBaseMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MakerBaseMsgActivity.class));
        assertEquals("公司", text(screen, R.id.tv_tuijian));

        screen.findViewById(R.id.rl_tuijian).performClick();

        // For the company case, tapping the row starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theCodeRowShowsTheSharingQrCode() {
        // Sets a sign on the stored user and saves it before the screen starts; this is the only
        // setup this test adds over the others.
        UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        user.setSign("s1gn");
        GreenDaoHelper.getInstance().saveUser();
        // No username is given here, and pid -1 needs none.
        server.reply("/apiv200/Factor/task_message", "{\"status\":\"1\",\"msg\":\"\",\"pid\":-1,"
                + "\"list\":{\"friend\":[],\"task\":[]}}");
        MakerBaseMsgActivity screen = startScreen(MakerBaseMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MakerBaseMsgActivity.class));

        screen.findViewById(R.id.rl_code).performClick();

        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        assertUsable(popup.getContentView());
        assertTrue(popup.isShowing());
        android.widget.ImageView code = popup.getContentView().findViewById(R.id.iv_code);
        // A drawable on iv_code shows that the code image was set; tapping iv_detele then
        // dismisses the popup.
        assertNotNull(code.getDrawable());
        popup.getContentView().findViewById(R.id.iv_detele).performClick();
        assertFalse(popup.isShowing());
    }
}
