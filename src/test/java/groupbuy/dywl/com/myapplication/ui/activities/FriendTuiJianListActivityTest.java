/*
 * Passes two recommender candidates as a serializable list under intent_data. It checks that the
 * list screen shows real names after a 真实姓名 label and orders Bob before Zed.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.bean.TaskInfoBean;

import org.junit.Test;

import java.io.Serializable;
import java.util.ArrayList;

import static org.junit.Assert.assertTrue;

/** 通讯录 for choosing a recommender (opened from ChangeTuiJianActivity with the friend list). */
public class FriendTuiJianListActivityTest extends ShopServerTest {

    @Test
    public void listsTheFriendsPassedIn() {
        ArrayList<TaskInfoBean.ListBean.FriendBean> friends = new ArrayList<>();
        // Zed is added first, so Bob appearing first comes from the screen's own ordering.
        friends.add(friend("21", "Zed", "孙八"));
        friends.add(friend("22", "Bob", "周九"));
        Intent intent = new Intent();
        intent.putExtra("intent_data", (Serializable) friends);

        FriendTuiJianListActivity screen = startScreen(FriendTuiJianListActivity.class, intent);

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("真实姓名: 孙八"));
        // Bob's index must be checked for >= 0, since a missing Bob gives -1, which is also less
        // than Zed's index.
        assertTrue(shown, shown.indexOf("Bob") >= 0 && shown.indexOf("Bob") < shown.indexOf("Zed"));
    }

    /**
     * Builds a candidate with only pid, nickname and realname set.
     */
    static TaskInfoBean.ListBean.FriendBean friend(String pid, String nickname, String realname) {
        TaskInfoBean.ListBean.FriendBean friend = new TaskInfoBean.ListBean.FriendBean();
        friend.pid = pid;
        friend.nickname = nickname;
        friend.realname = realname;
        return friend;
    }
}
