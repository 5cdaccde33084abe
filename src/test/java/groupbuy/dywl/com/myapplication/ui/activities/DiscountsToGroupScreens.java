package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.LocalImStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.model.bean.MemberListbean;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.nim.NimCache;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the tests of the screens DiscountsActivity to GroupQRActivity share. */
final class DiscountsToGroupScreens {
    /**
     * The shop user id doubles as the IM account, and tests compare sent form fields against these
     * two constants.
     */
    static final String USER_ID = "10086";
    static final String TOKEN = "tok-10086";

    private DiscountsToGroupScreens() {
    }

    /** Stores the logged-in user as the login does. */
    static UserInfoEntity logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid(USER_ID);
        user.setToken(TOKEN);
        user.setNickname("小明");
        user.setPhone("13812345678");
        // GameSlotActivityTest expects this 120 as the starting score, and GameSettlementTest
        // expects 170 after a game settled from it.
        user.setIntegral("120");
        user.setIsLogin(true);
        // Screens read the logged-in user from this database, so this must run before the screen
        // under test starts.
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        return user;
    }

    /**
     * Logs the user in to the shop and the IM service (as AccountUtils does) and fills the IM
     * store: users 小明 (the user), Amy (20001) and Bob (20002), both friends, and team 1000
     * "周末爬山群" created by the user with the three as members (joining in that order).
     */
    static Team logInWithTeam(String announcement) {
        // Members join in the order user, Amy, Bob; the user is also the creator.
        return logInWithTeam(USER_ID, announcement, USER_ID, "20001", "20002");
    }

    /** As logInWithTeam(announcement), with the team's creator and members given. */
    static Team logInWithTeam(String creator, String announcement, String... memberAccounts) {
        logIn();
        // The IM login uses the same account and token as the shop user stored just before.
        NIMClient.getService(AuthService.class).login(new LoginInfo(USER_ID, TOKEN));
        NimCache.setAccount(USER_ID);
        LocalImStore im = LocalImStore.get();
        im.putUser(new NimUserInfo(USER_ID, "小明", "", "13812345678", null));
        im.putUser(new NimUserInfo("20001", "Amy", "", "13800000001", null));
        im.putUser(new NimUserInfo("20002", "Bob", "", "13800000002", null));
        im.putFriend("20001", "");
        im.putFriend("20002", "");
        Team team = new Team("1000", "周末爬山群", creator);
        team.setAnnouncement(announcement);
        // Members are stored in the order given, and duplicates are passed on as they are.
        im.putTeam(team, Arrays.asList(memberAccounts));
        return team;
    }

    /** The members of a team as GroupDetailsActivity passes them on. */
    static ArrayList<MemberListbean> members(String... accounts) {
        ArrayList<MemberListbean> list = new ArrayList<>();
        for (int i = 0; i < accounts.length; i++) {
            MemberListbean bean = new MemberListbean();
            // The second value differs per member: 1000 for the first account, 1001 for the
            // second, and so on.
            bean.teamMember = new TeamMember(accounts[i], 1000L + i);
            list.add(bean);
        }
        return list;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The view with the given id in the popup shown last. */
    static View popupView(Activity screen, int id) {
        List<View> roots = popupRoots(screen);
        // Searches from the newest window back, so when several popups hold the id, the one shown
        // last wins.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            if (found != null) return found;
        }
        // The message lists every popup text, to show what was actually open.
        throw new AssertionError("no popup view " + id + " in: " + popupTexts(screen));
    }

    /** Clicks the view showing the given text in the popup shown last. */
    static void clickInPopup(Activity screen, String text) {
        List<View> roots = popupRoots(screen);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = withText(roots.get(i), text);
            if (found != null) {
                found.performClick();
                return;
            }
        }
        throw new AssertionError("no popup text " + text + " in: " + popupTexts(screen));
    }

    private static View withText(View view, String text) {
        // The match is exact on trimmed text, so "确认" does not match "确认提交".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first search that returns the first match in child order.
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<View> popupRoots(Activity screen) {
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE));
        List<View> roots = new ArrayList<>();
        for (View root : windows.getViews()) {
            // Only windows added over the activity remain. The callers treat the last entry as the
            // popup shown last.
            if (root != screen.getWindow().getDecorView()) roots.add(root);
        }
        return roots;
    }

    /** The visible texts of every window shown over the screen (popups), one a line. */
    static String popupTexts(Activity screen) {
        StringBuilder out = new StringBuilder();
        for (View root : popupRoots(screen)) collect(root, out);
        return out.toString();
    }

    /** The visible texts under a view, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, including visible children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped, and each text is trimmed before it is added.
            if (text != null && text.toString().trim().length() > 0) out.append(text.toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
