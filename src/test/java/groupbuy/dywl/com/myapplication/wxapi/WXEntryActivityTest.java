package groupbuy.dywl.com.myapplication.wxapi;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.WBShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The share/sign-in callbacks (WeChat's WXEntryActivity, Weibo's WBShareActivity) hand back and close. */
public class WXEntryActivityTest extends ShopServerTest {

    @Test
    public void weChatCallbackCloses() {
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)).create().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void weiboCallbackCloses() {
        WBShareActivity screen = Robolectric.buildActivity(WBShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WBShareActivity.class)).create().get();
        assertTrue(screen.isFinishing());
    }
}
