/*
 * Stores a logged-in user through GreenDao and asks JPushAliasManager to refresh the alias. It
 * idles the main looper so posted work runs, then reads the private static lastAlias by
 * reflection. Setting an empty alias afterwards must leave lastAlias empty.
 */
package groupbuy.dywl.com.myapplication;

import android.os.Looper;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The push alias: the logged-in user's id and the start of the token; an empty alias unbinds. */
public class JPushAliasManagerTest extends ShopServerTest {

    /**
     * The field is static, so get(null) reads it. A renamed field makes every test here throw
     * NoSuchFieldException.
     */
    private static String lastAlias() throws Exception {
        Field field = JPushAliasManager.class.getDeclaredField("lastAlias");
        field.setAccessible(true);
        return (String) field.get(null);
    }

    @Test
    public void aliasIsUserIdAndTokenStart() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("abcdef123456");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);

        new JPushAliasManager(RuntimeEnvironment.getApplication()).refreshAlias();
        // Idling runs the work the manager posted to the main looper, which is why lastAlias is
        // read only afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        // User id "10086" followed by the first five characters of token "abcdef123456" gives
        // "10086abcdef".
        assertEquals("10086abcdef", lastAlias());

        new JPushAliasManager(RuntimeEnvironment.getApplication()).setAlias("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", lastAlias());
    }
}
