package com.zenrofen.base.cache.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local database keeps the logged-in user the way the login and the screens use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GreenDaoHelperTest {

    private GreenDaoHelper helper;

    @Before
    public void openDatabase() {
        helper = GreenDaoHelper.getInstance();
        helper.initDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesAndReadsTheLoggedInUser() {
        // A fresh database has no logged-in user.
        assertNull(helper.getCurrentLoginedUser());

        // As AccountUtils does once the server accepted the login.
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abcdef");
        user.setNickname("小明");
        user.setIsLogin(true);
        // Saved with isLogin set, this row becomes what getCurrentLoginedUser returns.
        helper.getDaoSession().getUserInfoEntityDao().save(user);

        UserInfoEntity current = helper.getCurrentLoginedUser();
        assertEquals("10086", current.getUserid());
        assertEquals("token-abcdef", current.getToken());
        assertTrue(current.getIsLogin());

        // As the screens do: change the current user, then save it.
        helper.getCurrentLoginedUser().setNickname("小红");
        helper.saveUser();
        // saveUser keeps the same cached instance rather than reloading it.
        assertSame(current, helper.getCurrentLoginedUser());

        // A new session reads the stored row.
        helper.initDatabase(RuntimeEnvironment.getApplication());
        // Reopening the database reads the row again, so the nickname must have been written by
        // saveUser. isLoginOnOtherDevice was never set and reads back false.
        UserInfoEntity reread = helper.getCurrentLoginedUser();
        assertEquals("10086", reread.getUserid());
        assertEquals("小红", reread.getNickname());
        assertTrue(reread.getIsLogin());
        assertFalse(reread.getIsLoginOnOtherDevice());
    }
}
