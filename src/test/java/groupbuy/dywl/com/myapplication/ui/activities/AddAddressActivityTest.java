/*
 * Drives AddAddressActivity with a stored login against a stubbed createAddress path. An address
 * passed as intent_data fills the form for editing; otherwise newAddress types a name, phone,
 * street and postcode into an empty form. Clicking 保存 checks the phone and then the region before
 * any request, then sends the form fields with the token. On success it toasts the server's msg
 * and finishes; on a 500 it shows a network toast and keeps the screen open.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.bean.ShippingAddressBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 新增地址 / editing an address passed in by the address list; 保存 sends it. */
public class AddAddressActivityTest extends ShopServerTest {

    private static final String CREATE = "/apiv230/Address/createAddress";

    @Test
    public void savingAnEditedAddressSendsItAndCloses() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(CREATE, "{\"status\":\"1\",\"msg\":\"保存成功\"}");
        ShippingAddressBean.ListBean address = new ShippingAddressBean.ListBean();
        address.address_id = "31";
        address.name = "王小明";
        address.phone = "13900001111";
        address.details = "文三路100号";
        address.zip_code = "310000";
        address.address_name = "浙江省杭州市西湖区";
        // The address is marked default and is sent as is_default 1.
        address.is_default = 1;
        AddAddressActivity screen = startScreen(AddAddressActivity.class, new Intent().putExtra("intent_data", address));

        // The save control is found by its shown text, and the nearest clickable view up the tree
        // is clicked.
        AboutToBuyScreens.clickText(screen, "保存");
        settle();

        ShopServer.Request sent = server.lastRequest(CREATE);
        assertEquals("31", sent.form.get("address_id"));
        assertEquals("王小明", sent.form.get("name"));
        assertEquals("浙江省杭州市西湖区", sent.form.get("address_name"));
        assertEquals("文三路100号", sent.form.get("details"));
        assertEquals("310000", sent.form.get("zip_code"));
        assertEquals("1", sent.form.get("is_default"));
        assertEquals("tok-1", sent.form.get("token"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /**
     * Fills every field except the region, which is set only through the picker, so the tests can
     * vary the phone alone.
     */
    private static AddAddressActivity newAddress(String phone) {
        AddAddressActivity screen = startScreen(AddAddressActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_street)).setText("文三路100号");
        ((EditText) screen.findViewById(R.id.et_post)).setText("310000");
        return screen;
    }

    @Test
    public void newAddressNeedsARegion() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        AddAddressActivity screen = newAddress("13900001111");

        AboutToBuyScreens.clickText(screen, "保存");
        settle();

        // The phone is valid here, so the missing region is what stops the save, and no request is
        // sent.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest(CREATE));
    }

    @Test
    public void wrongPhoneIsRefusedBeforeSending() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        // The region is missing here too, yet the phone toast is shown, so the phone is checked
        // before the region.
        AddAddressActivity screen = newAddress("12345");

        AboutToBuyScreens.clickText(screen, "保存");
        settle();

        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest(CREATE));
    }

    @Test
    public void serverErrorKeepsTheFormOpen() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(CREATE, 500, "");
        ShippingAddressBean.ListBean address = new ShippingAddressBean.ListBean();
        address.address_id = "31";
        address.name = "王小明";
        address.phone = "13900001111";
        address.details = "文三路100号";
        address.zip_code = "310000";
        address.address_name = "浙江省杭州市西湖区";
        AddAddressActivity screen = startScreen(AddAddressActivity.class, new Intent().putExtra("intent_data", address));

        AboutToBuyScreens.clickText(screen, "保存");
        settle();

        // No is_default was set on this address, and 2 is sent.
        assertEquals("2", server.lastRequest(CREATE).form.get("is_default"));
        // A 500 reply toasts the network failure, and the form stays open for another try.
        assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void pickedRegionIsSentForANewAddress() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(CREATE, "{\"status\":\"1\",\"msg\":\"保存成功\"}");
        AddAddressActivity screen = newAddress("13900001111");

        // Opens the AddressSelector. pickRegion clicks the province, city and area in turn in its
        // list, and tv_city then shows the three names joined.
        screen.findViewById(R.id.rl_address).performClick();
        AboutToBuyScreens.pickRegion("浙江省", "杭州市", "西湖区");
        assertEquals("浙江省杭州市西湖区", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());
        AboutToBuyScreens.clickText(screen, "保存");
        settle();

        ShopServer.Request sent = server.lastRequest(CREATE);
        // A new address, with no id passed in, is sent with address_id 0.
        assertEquals("0", sent.form.get("address_id"));
        assertEquals("浙江省杭州市西湖区", sent.form.get("address_name"));
        assertTrue(screen.isFinishing());
    }
}
