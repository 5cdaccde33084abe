package groupbuy.dywl.com.myapplication.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import java.lang.reflect.Method;

/**
 * Test help for the screen tests About.. to BuyCoupons..: a logged-in user and a current city
 * stored as the app stores them, the texts a person sees in every open window (the screen, its
 * popups and dialogs), and clicks on a shown text.
 */
final class AboutToBuyScreens {

    private AboutToBuyScreens() {
    }

    /** Stores a logged-in user as the login does, and returns it. */
    static UserInfoEntity login(String userid, String token, String phone) {
        // The user is stored through the same GreenDao DAO the app reads. insertOrReplace lets a
        // test log in again without failing on a duplicate row.
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid(userid);
        user.setToken(token);
        user.setPhone(phone);
        user.setNickname("小明");
        user.setRealname("王小明");
        user.setAutonym("4");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        return user;
    }

    /** Makes the given city the current one, as the city picker does. */
    static void city(String cityid, String name) {
        CityEntity city = new CityEntity();
        city.setCityid(cityid);
        city.setCity(name);
        // Fixed coordinates, so screens that read the current city's position always find one.
        city.setLatitude("30.25");
        city.setLongitude("120.16");
        GreenDaoHelper.getInstance().saveCityInfo(city);
    }

    /** The visible texts of all open windows, one a line. */
    static String texts() {
        StringBuilder out = new StringBuilder();
        try {
            // WindowManagerGlobal is not in the public SDK, so it is reached by reflection. It
            // lists every root view, so popups and dialogs are read along with the activity.
            Class<?> type = Class.forName("android.view.WindowManagerGlobal");
            Object global = type.getMethod("getInstance").invoke(null);
            String[] names = (String[]) type.getMethod("getViewRootNames").invoke(global);
            Method rootView = type.getMethod("getRootView", String.class);
            for (String name : names) {
                collect((View) rootView.invoke(global, name), out);
            }
        } catch (Exception e) {
            // A reflection failure stops the test instead of returning empty text that an assert
            // could misread.
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    /**
     * Clicks the visible text {@code text} in the screen (e.g. a title bar's right text): the
     * nearest view that takes clicks, the text itself or one of its parents.
     */
    static void clickText(android.app.Activity activity, String text) {
        View found = find(activity.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no text " + text + " in\n" + texts(activity.getWindow().getDecorView()));
        // A text inside a clickable row often has no listener of its own, so the walk goes up to
        // the first ancestor that has one. If no ancestor has one, the topmost view is clicked.
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    /** Clicks the visible text {@code text} in any open window (a popup's button, say). */
    static void clickShownText(String text) {
        try {
            Class<?> type = Class.forName("android.view.WindowManagerGlobal");
            Object global = type.getMethod("getInstance").invoke(null);
            String[] names = (String[]) type.getMethod("getViewRootNames").invoke(global);
            Method rootView = type.getMethod("getRootView", String.class);
            // The newest window comes last, so searching from the end prefers a popup over the
            // screen beneath it when both show the text.
            for (int i = names.length - 1; i >= 0; i--) {
                View found = find((View) rootView.invoke(global, names[i]), text);
                if (found != null) {
                    while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
                        found = (View) found.getParent();
                    }
                    found.performClick();
                    return;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Reached only when no window shows the text; the message lists everything that is shown.
        throw new AssertionError("no text " + text + " in\n" + texts());
    }

    /**
     * Picks the named province, city and area, one after another, in the open region picker
     * (the AddressSelector's list).
     */
    static void pickRegion(String... names) {
        for (String name : names) {
            // The list is looked up again for each name, because a pick can change what the picker
            // shows.
            android.widget.ListView list = regionList();
            if (list == null) throw new AssertionError("no region picker in\n" + texts());
            int position = -1;
            // Items are compared by String.valueOf. If names repeat, the last match is clicked.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(String.valueOf(list.getAdapter().getItem(i)))) position = i;
            }
            if (position < 0) throw new AssertionError("no region " + name);
            // No child view is passed; the click is given by position and id only.
            list.performItemClick(null, position, position);
        }
    }

    private static android.widget.ListView regionList() {
        try {
            Class<?> type = Class.forName("android.view.WindowManagerGlobal");
            Object global = type.getMethod("getInstance").invoke(null);
            String[] names = (String[]) type.getMethod("getViewRootNames").invoke(global);
            Method rootView = type.getMethod("getRootView", String.class);
            for (int i = names.length - 1; i >= 0; i--) {
                android.widget.ListView found = regionList((View) rootView.invoke(global, names[i]));
                if (found != null) return found;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static android.widget.ListView regionList(View view) {
        // The region list is the first ListView that is a direct child of an AddressSelector.
        if (view instanceof groupbuy.dywl.com.myapplication.ui.controls.citySelector.AddressSelector) {
            ViewGroup selector = (ViewGroup) view;
            for (int i = 0; i < selector.getChildCount(); i++) {
                if (selector.getChildAt(i) instanceof android.widget.ListView) {
                    return (android.widget.ListView) selector.getChildAt(i);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = regionList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Searches depth-first and returns the first match. A hidden view hides its whole subtree, and
     * the text must match in full.
     */
    private static View find(View view, String text) {
        if (view == null) return null;
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible texts under one view, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blank ones skipped, so each line holds one non-empty text.
            if (text != null && text.toString().trim().length() > 0) out.append(text.toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
