/*
 * Runs the deal-details screen through two taps of its favourite control. It stores a logged-in
 * user and a city, queues the details and tuan_favorites replies, and starts the screen on deal
 * T42. After each tap it calls settle and then checks which drawable resource the icon was built
 * from and the latest toast. A single tuan_favorites reply is queued for both taps.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.ImageView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 团购详情, the favourite: a deal not yet kept (is_favorites 1) is kept on the first tap, with the
 * filled icon and "收藏成功", and let go on the second, with the empty icon and "取消收藏".
 */
public class ProductDetailsActivityFavoriteTest extends ShopServerTest {

    @Test
    public void tapsKeepThenLetGoOfTheDeal() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        // Needed because the favourites request carries this userid.
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        CityEntity city = new CityEntity();
        city.setCityid("330100");
        city.setLatitude("30.25");
        city.setLongitude("120.16");
        // The saved city is the source of the city_id sent with the favourites request.
        GreenDaoHelper.getInstance().saveCityInfo(city);
        // Here is_favorites 1 goes with the empty icon shown below.
        server.reply("/apiv200/tuan/tuan_details", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"tuan_id\":\"T42\","
                + "\"title\":\"双人下午茶套餐\",\"tuan_price\":\"1250\",\"num\":\"10\",\"is_favorites\":1,"
                + "\"shop_info\":{\"shop_name\":\"湖滨店\"}}}");
        server.reply("/apiv200/tuan/tuan_favorites", "{\"status\":\"1\",\"msg\":\"\"}");
        // The deal id travels in the extra named "intent_type".
        ProductDetailsActivity screen = startScreen(ProductDetailsActivity.class, new Intent().putExtra("intent_type", "T42"));
        ImageView icon = (ImageView) screen.findViewById(R.id.iv_collect);
        // getCreatedFromResId tells which mipmap the icon's drawable was created from, so the
        // check does not depend on bitmap contents.
        assertEquals(R.mipmap.favorite_off, shadowOf(icon.getDrawable()).getCreatedFromResId());

        screen.findViewById(R.id.rl_collect).performClick();
        settle();
        // Taken after the first tap, so this is the form of the keep request.
        ShopServer.Request sent = server.lastRequest("/apiv200/tuan/tuan_favorites");
        assertEquals("T42", sent.form.get("tuan_id"));
        assertEquals("330100", sent.form.get("city_id"));
        assertEquals("10086", sent.form.get("userid"));
        assertEquals(R.mipmap.favorite_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // The second tap flips the state back. The icon and the toast are checked only after
        // settle.
        screen.findViewById(R.id.rl_collect).performClick();
        settle();
        assertEquals(R.mipmap.favorite_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
    }
}
