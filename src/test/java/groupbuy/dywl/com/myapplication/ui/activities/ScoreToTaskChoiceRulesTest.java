/*
 * Holds one test for each screen rule that the main flows don't reach. These cover the order
 * form's quantity cap and empty quantity, the merchant-app download offer, a remark for an unknown
 * friend, the address picker's auto-open and edit, and the points mall's section entries. Most
 * tests log in, register the replies they need and start one screen, while orderForm builds the
 * shared order form. Results are read from the screen's text, toasts, popups, finishing state,
 * next started intent and the server log.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.netease.nimlib.sdk.LocalImStore;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.bean.ShippingAddressBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens' choice rules: quantity bounds, where each entry leads, and refusals. */
public class ScoreToTaskChoiceRulesTest extends ShopServerTest {

    /**
     * Starts SubmitOrderActivity for a logged-in user in Hangzhou with a unit money of "1250", a
     * shop name and item id t9; callers register any replies before calling, because the screen
     * starts here.
     */
    private static SubmitOrderActivity orderForm() {
        ScoreToTaskScreens.login();
        ScoreMallActivityTest.cityHangzhou();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class);
        intent.putExtra("money", "1250");
        intent.putExtra("name", "湖滨茶室");
        intent.putExtra("intent_id", "t9");
        return startScreen(SubmitOrderActivity.class, intent);
    }

    @Test
    public void orderQuantityIsCappedAt999() {
        // Any reply will do for this path; only the num field of the request it sends is checked.
        server.reply("/apiv200/tuan/create_order", "{\"status\":\"0\",\"msg\":\"库存不足\"}");
        SubmitOrderActivity screen = orderForm();
        EditText quantity = screen.findViewById(R.id.et_num);

        quantity.setText("1200");
        // Typing 1200 is clamped to 999 in the field itself.
        assertEquals("999", quantity.getText().toString());
        // Total traced: 1250 is in cents, so one unit is 12.50, and 12.50 × 999 = 12487.50, shown
        // with two decimals.
        assertTrue(ScoreToTaskScreens.shown(screen).contains("¥12487.50"));
        // At the cap the plus button stops taking clicks.
        assertFalse(screen.findViewById(R.id.rl_add).isClickable());
        screen.findViewById(R.id.tv_submit).performClick();
        settle();

        assertEquals("999", server.lastRequest("/apiv200/tuan/create_order").form.get("num"));
    }

    @Test
    public void emptyOrderQuantityIsRefused() {
        SubmitOrderActivity screen = orderForm();

        ((EditText) screen.findViewById(R.id.et_num)).setText("");
        // An empty field counts as 0 for the total but is refused on submit with a toast and no
        // create_order request.
        assertTrue(ScoreToTaskScreens.shown(screen).contains("¥0.00"));
        screen.findViewById(R.id.tv_submit).performClick();
        settle();

        assertEquals("请输入商品数量", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/tuan/create_order"));
    }

    @Test
    public void approvedMerchantWithoutTheMerchantAppIsOfferedTheDownload() {
        ScoreToTaskScreens.login();
        server.reply("/apiv200/api/MerchantCertification/ceraudits", "{\"status\":1,\"msg\":\"\",\"list\":{\"audit\":\"1\"}}");
        Seller1Activity screen = startScreen(Seller1Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Seller1Activity.class));
        // audit "1" in the certification reply is the approved case, which the screen shows as its
        // go-to-shop text.
        assertTrue(ScoreToTaskScreens.shown(screen).contains("去开店"));

        screen.findViewById(R.id.tv_update).performClick();

        // The offer is a PopupWindow; settle lets pending work run before its content view is
        // checked.
        PopupWindow offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        assertUsable(offer.getContentView());
        assertNotNull(ScoreToTaskScreens.find(offer.getContentView(), "您的手机未安装示例商城商家版,是否去下载?"));
        offer.getContentView().findViewById(R.id.tv_true).performClick();
        assertFalse(offer.isShowing());
        // Confirming closes the popup and also finishes this screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void remarkOfAStrangerFailsWithTheCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNoteActivity.class);
        // No reply is registered for this test; the checks expect the code 404 in the toast, the
        // screen to stay open, and no local friend stored for nobody.
        intent.putExtra("fuserid", "nobody");
        intent.putExtra("remark", "");
        SetNoteActivity screen = startScreen(SetNoteActivity.class, intent);

        ((EditText) screen.findViewById(R.id.et_note)).setText("阿强");
        ScoreToTaskScreens.click(screen, "完成");
        settle();

        assertEquals("操作失败，错误码：404", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(LocalImStore.get().getFriendByAccount("nobody"));
    }

    @Test
    public void addressPickerWithoutAddressesOpensTheEditorAndEditCarriesTheAddress() {
        ScoreToTaskScreens.login();
        server.reply("/apiv230/Address/addressInfo", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"address_id\":\"11\",\"name\":\"张三\",\"phone\":\"13812345678\",\"address_name\":\"杭州市\",\"details\":\"文三路1号\"}]}");
        // As FillAddressActivity opens it when no address is shown yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShippingAddressActivity.class);
        // 666 makes the picker open AddAddressActivity at once, as checked just below, while its
        // list still loads the one stored address.
        intent.putExtra("intent_type", 666);
        ShippingAddressActivity screen = startScreen(ShippingAddressActivity.class, intent);
        assertEquals(AddAddressActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ScoreToTaskScreens.row(screen, "张三").findViewById(R.id.ll_edit).performClick();

        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), edit.getComponent().getClassName());
        // The edit button passes the row's whole ListBean as a Serializable under intent_data,
        // here with address_id 11, and the picker itself does not finish.
        assertEquals("11", ((ShippingAddressBean.ListBean) edit.getSerializableExtra("intent_data")).address_id);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void pointsMallSectionsAndKillsLeadToTheirScreens() {
        ScoreToTaskScreens.login();
        server.reply("/apiv230/mall/index", "{\"status\":\"1\",\"msg\":\"\",\"user\":{\"integral\":\"500\",\"nickname\":\"小明\"},"
                + "\"today\":[],\"coupon\":[],\"kill\":[{\"kill_id\":\"k2\",\"integral\":\"99\",\"goods\":{\"name\":\"雨伞\"}}]}");
        ScoreMarketActivity screen = startScreen(ScoreMarketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreMarketActivity.class));

        screen.findViewById(R.id.title_score).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(IntegralListActivity.class.getName(), list.getComponent().getClassName());
        // The score section title opens IntegralListActivity with intent_type 3 and the user's
        // score as a string.
        assertEquals(3, list.getIntExtra("intent_type", 0));
        assertEquals("500", list.getStringExtra("intent_data"));

        GridView kills = screen.findViewById(R.id.gv_scorekill);
        kills.performItemClick(kills.getChildAt(0), 0, 0);
        Intent kill = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), kill.getComponent().getClassName());
        assertEquals("k2", kill.getStringExtra("intent_id"));
        assertEquals("雨伞", kill.getStringExtra("intent_name"));

        screen.findViewById(R.id.score).performClick();
        Intent score = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyScoreActivity.class.getName(), score.getComponent().getClassName());
        // Unlike the int intent_type used by the other entries, MyScoreActivity receives
        // intent_type as the string "1".
        assertEquals("1", score.getStringExtra("intent_type"));
    }
}
