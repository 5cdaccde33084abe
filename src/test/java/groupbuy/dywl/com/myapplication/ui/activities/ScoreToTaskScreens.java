package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

/** What the tests of the screens from ScoreExchangeRecordActivity to TaskInfoActivity share. */
final class ScoreToTaskScreens {
    static final String USER = "u1";
    static final String TOKEN = "t1";

    private ScoreToTaskScreens() {
    }

    /** Stores a logged-in user the way the login does. */
    static UserInfoEntity login() {
        // Everything is deleted first, so the inserted user is the only one stored and no user
        // left by an earlier test can be read back as logged in.
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid(USER);
        user.setToken(TOKEN);
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        // Returns the user as read back through the helper, which is how the screens see it, not
        // the object built above.
        return GreenDaoHelper.getInstance().getCurrentLoginedUser();
    }

    /** The visible texts of the screen, one a line. */
    static String shown(Activity activity) {
        return StartApp.describe(activity);
    }

    /** Clicks the shown view with this text, or its nearest clickable parent (title buttons). */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no view shows " + text + ": " + shown(activity));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /** The list row (a RecyclerView's or ListView's child) that shows this text. */
    static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no row shows " + text + ": " + shown(activity));
        // The text must sit inside a list row. There is no null check, so a text outside any list
        // walks past the root and the cast fails.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView
                || view.getParent() instanceof android.widget.AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first search that returns the first match in child order. The match is on the whole
     * text, never a substring. A view that is not VISIBLE is skipped together with everything
     * under it.
     */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares against the CharSequence, so styled text matches the same as
        // plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
