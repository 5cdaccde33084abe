/*
 * Checks picking a shipping address. The test object subscribes itself to the default EventBus
 * before the screen opens, and the screen loads two addresses from the address endpoint in pick
 * mode (intent_type 777). Tapping the second row's address area must post that address as a
 * ListBean event and finish the screen. The subscription is removed after the test so a later
 * screen cannot deliver into this instance.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.bean.ShippingAddressBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shipping addresses; opened to pick one (intent_type 777) a tap hands it back. */
public class ShippingAddressActivityTest extends ShopServerTest {

    private static final String ADDRESSES = "{\"status\":\"1\",\"msg\":\"\",\"list\":["
            + "{\"address_id\":\"11\",\"name\":\"张三\",\"phone\":\"13812345678\",\"address_name\":\"浙江省杭州市\","
            + "\"details\":\"文三路1号\",\"is_default\":1},"
            + "{\"address_id\":\"12\",\"name\":\"李四\",\"phone\":\"13900000000\",\"address_name\":\"上海市\","
            + "\"details\":\"南京路2号\",\"is_default\":0}]}";

    /**
     * Holds the last address the event bus delivered; null until a tap posts one.
     */
    private ShippingAddressBean.ListBean picked;

    @Subscribe
    public void onPicked(ShippingAddressBean.ListBean address) {
        picked = address;
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void pickingAnAddressHandsItBack() {
        ScoreToTaskScreens.login();
        // Registration comes before the tap, since the picked address arrives only as an event.
        EventBus.getDefault().register(this);
        server.reply("/apiv230/Address/addressInfo", ADDRESSES);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShippingAddressActivity.class);
        intent.putExtra("intent_type", 777);
        ShippingAddressActivity screen = startScreen(ShippingAddressActivity.class, intent);
        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("张三"));
        // The second address is shown as its address_name followed directly by its details.
        assertTrue(shown, shown.contains("上海市南京路2号"));

        // The tap goes to the row's ll_address view, and the event is checked right after with no
        // settle in between.
        ScoreToTaskScreens.row(screen, "李四").findViewById(R.id.ll_address).performClick();

        assertEquals("12", picked.address_id);
        assertTrue(screen.isFinishing());
    }
}
