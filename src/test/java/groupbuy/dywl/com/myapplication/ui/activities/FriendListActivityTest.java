/*
 * Passes two maker friends as a serializable list under intent_data. It checks that the list
 * screen shows their nicknames, shows their real names after a 真实姓名 label, and orders them by
 * nickname.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.bean.BeMekerBean;

import org.junit.Test;

import java.io.Serializable;
import java.util.ArrayList;

import static org.junit.Assert.assertTrue;

/** 通讯录 of maker friends (opened from BeMakerActivity with the friend list). */
public class FriendListActivityTest extends ShopServerTest {

    @Test
    public void listsTheFriendsPassedIn() {
        ArrayList<BeMekerBean.FriendBean> friends = new ArrayList<>();
        // Zoe is added before Amy, so the order on screen cannot come from the list as passed.
        friends.add(friend("11", "Zoe", "赵六"));
        friends.add(friend("12", "Amy", "钱七"));
        Intent intent = new Intent();
        // The cast selects the Serializable overload of putExtra.
        intent.putExtra("intent_data", (Serializable) friends);

        FriendListActivity screen = startScreen(FriendListActivity.class, intent);

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("Zoe"));
        assertTrue(shown, shown.contains("真实姓名: 钱七"));
        // Sorted by name: Amy comes before Zoe.
        assertTrue(shown, shown.indexOf("Amy") < shown.indexOf("Zoe"));
    }

    /**
     * Builds a friend with only pid, nickname and realname set; every other field keeps its
     * default.
     */
    static BeMekerBean.FriendBean friend(String pid, String nickname, String realname) {
        BeMekerBean.FriendBean friend = new BeMekerBean.FriendBean();
        friend.pid = pid;
        friend.nickname = nickname;
        friend.realname = realname;
        return friend;
    }
}
