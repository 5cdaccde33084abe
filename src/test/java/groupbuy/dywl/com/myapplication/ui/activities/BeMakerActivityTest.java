/*
 * Drives the become-a-maker screen through a stubbed shop server and checks what it shows, what it
 * validates and what it sends. Each test logs a user in and stubs the maker-index reply before
 * starting the screen, because that reply is read as the screen opens. The reply's optional parts
 * change the screen. An agency fixes the referrer, while without one the referrer is picked from
 * the friend list. A filled autonym locks the real-name and ID inputs. Submitting goes through
 * redeem code, region and agreement checks before the add-factor request.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.bean.BeMekerBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 成为创客: the maker info with the agency that fixes the referrer. */
public class BeMakerActivityTest extends ShopServerTest {

    /**
     * Endpoint the screen loads on start; every test stubs it before startScreen so the first load
     * gets a reply.
     */
    static final String MAKER_INDEX = "/apiv200/Factor/makerIndex";

    /**
     * Reads a view's text as a String; the id must belong to a TextView or the cast throws.
     */
    private static String text(BeMakerActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMakerCountPhoneAndAgencyReferrer() {
        // Log in as user 10086 with phone 13900001111; the user id is sent with the index request
        // and the phone is shown masked and used for the SMS code.
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        // Count "120" and an agency are present; the autonym fields are empty strings, which the
        // other tests contrast with a filled autonym.
        server.reply(MAKER_INDEX, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"count\":\"120\",\"friend\":[],"
                + "\"agency\":{\"pid\":\"p9\",\"realname\":\"李代理\"},\"autonym\":{\"name\":\"\",\"indentity_card\":\"\"}}}");

        BeMakerActivity screen = startScreen(BeMakerActivity.class, new Intent());

        // The logged-in user id, not anything from the intent, is posted as the userid form field.
        assertEquals("10086", server.lastRequest(MAKER_INDEX).form.get("userid"));
        // The count is placed inside a sentence: "120" becomes 已有120位创客加入.
        assertEquals("已有120位创客加入", text(screen, R.id.tv_num));
        // The phone keeps its first three and last four digits: 13900001111 shows as 139****1111.
        assertEquals("139****1111", text(screen, R.id.tv_phone));
        // With an agency in the reply, its realname fills the referrer field.
        assertEquals("李代理", text(screen, R.id.tv_tuijian));
    }

    /**
     * Reply with no agency key, one friend (pid f1) and a filled autonym; shared by the tests that
     * need a friend-picked referrer or locked name and ID inputs.
     */
    private static final String NO_AGENCY = "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"count\":\"3\","
            + "\"friend\":[{\"pid\":\"f1\",\"nickname\":\"阿强\",\"realname\":\"张强\"}],"
            + "\"autonym\":{\"name\":\"王小明\",\"indentity_card\":\"330106199001011234\"}}}";

    @Test
    public void submitChecksRedeemCodeThenRegion() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(MAKER_INDEX, NO_AGENCY);
        BeMakerActivity screen = startScreen(BeMakerActivity.class, new Intent());

        // The first click has an empty redeem code, so the check fails without a request and the
        // toast is readable at once.
        screen.findViewById(R.id.tv_maker).performClick();
        assertEquals("请填写创客兑换码", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.etRedeemCode)).setText("MK-2017");
        // With a code but no region chosen, the next check fails and asks for a region.
        screen.findViewById(R.id.tv_maker).performClick();
        settle();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        // Neither failed check may reach the add-factor endpoint.
        assertNull(server.lastRequest("/apiv200/Factor/addFactor"));
    }

    @Test
    public void knownRealNameAndIdLockTheirInputs() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(MAKER_INDEX, NO_AGENCY);

        BeMakerActivity screen = startScreen(BeMakerActivity.class, new Intent());

        EditText name = (EditText) screen.findViewById(R.id.etReallyName);
        // A known real name disables the input and appears as its hint, not its text.
        assertFalse(name.isEnabled());
        assertEquals("王小明", name.getHint().toString());
        assertFalse(screen.findViewById(R.id.etIdNumber).isEnabled());
    }

    @Test
    public void withoutAgencyTheReferrerIsPickedFromFriends() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(MAKER_INDEX, NO_AGENCY);
        BeMakerActivity screen = startScreen(BeMakerActivity.class, new Intent());

        // With no agency, tapping the referrer row opens the friend picker for a result.
        screen.findViewById(R.id.rl_tuijian).performClick();

        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FriendListActivity.class.getName(), picker.intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<BeMekerBean.FriendBean> friends = (List<BeMekerBean.FriendBean>) picker.intent.getSerializableExtra("intent_data");
        assertEquals("f1", friends.get(0).pid);

        // Result code 1 with a FriendBean under intent_data sets the referrer; the screen shows
        // the friend's realname, not the nickname.
        shadowOf(screen).receiveResult(picker.intent, 1, new Intent().putExtra("intent_data", friends.get(0)));
        assertEquals("张强", text(screen, R.id.tv_tuijian));
    }

    @Test
    public void agencyReferrerCannotBeChanged() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(MAKER_INDEX, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"count\":\"3\",\"friend\":[],"
                + "\"agency\":{\"pid\":\"p9\",\"realname\":\"李代理\"}}}");
        BeMakerActivity screen = startScreen(BeMakerActivity.class, new Intent());

        screen.findViewById(R.id.rl_tuijian).performClick();

        // An agency referrer is fixed, so the row starts no picker at all.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void codeIsSentToOwnPhoneForMakerKind() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(MAKER_INDEX, NO_AGENCY);
        server.reply("/apiv200/Login/sendnote", "{\"status\":\"1\",\"msg\":\"\"}");
        BeMakerActivity screen = startScreen(BeMakerActivity.class, new Intent());

        // The code button uses the logged-in phone, so no phone needs to be typed first.
        screen.findViewById(R.id.tv_code).performClick();
        settle();

        assertEquals("13900001111", server.lastRequest("/apiv200/Login/sendnote").form.get("phone"));
        // Type "8" marks this SMS code as the maker kind.
        assertEquals("8", server.lastRequest("/apiv200/Login/sendnote").form.get("type"));
        assertEquals("已发送验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completeApplicationIsSubmitted() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(MAKER_INDEX, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"count\":\"3\",\"friend\":[],"
                + "\"agency\":{\"pid\":\"p9\",\"realname\":\"李代理\"},"
                + "\"autonym\":{\"name\":\"王小明\",\"indentity_card\":\"330106199001011234\"}}}");
        server.reply("/apiv200/Factor/addFactor", "{\"status\":\"1\",\"msg\":\"申请成功\"}");
        BeMakerActivity screen = startScreen(BeMakerActivity.class, new Intent());

        ((EditText) screen.findViewById(R.id.etRedeemCode)).setText("MK-2017");
        // The region picked here is what sends cityid 330106 below.
        screen.findViewById(R.id.rl_city).performClick();
        AboutToBuyScreens.pickRegion("浙江省", "杭州市", "西湖区");
        ((EditText) screen.findViewById(R.id.et_code)).setText("246810");
        screen.findViewById(R.id.tv_maker).performClick();
        // Code, region and SMS code are all filled, yet submitting still stops until the agreement
        // row is tapped.
        assertEquals("请同意创客协议", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rl_yes).performClick();
        screen.findViewById(R.id.tv_maker).performClick();
        settle();

        // Each field traces to its source: pid from the agency, phone from the login, name and ID
        // card from the autonym.
        ShopServer.Request sent = server.lastRequest("/apiv200/Factor/addFactor");
        assertEquals("MK-2017", sent.form.get("factor_code"));
        assertEquals("330106", sent.form.get("cityid"));
        assertEquals("p9", sent.form.get("pid"));
        assertEquals("246810", sent.form.get("code"));
        assertEquals("13900001111", sent.form.get("phone"));
        assertEquals("王小明", sent.form.get("name"));
        assertEquals("330106199001011234", sent.form.get("indentity_card"));
        // On success the stored user's attestation becomes "7".
        assertEquals("7", GreenDaoHelper.getInstance().getCurrentLoginedUser().getAttestation());
        // After success the screen opens MakerActivity and finishes itself.
        assertEquals(MakerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void typedRealNameAndIdAreSubmittedWhenNoneIsOnFile() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        // Reply without an autonym, so the name and ID inputs stay editable and their typed text
        // is what gets sent.
        server.reply(MAKER_INDEX, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"count\":\"3\",\"friend\":[],"
                + "\"agency\":{\"pid\":\"p9\",\"realname\":\"李代理\"}}}");
        server.reply("/apiv200/Factor/addFactor", "{\"status\":\"1\",\"msg\":\"申请成功\"}");
        BeMakerActivity screen = startScreen(BeMakerActivity.class, new Intent());

        ((EditText) screen.findViewById(R.id.etRedeemCode)).setText("MK-2017");
        screen.findViewById(R.id.rl_city).performClick();
        AboutToBuyScreens.pickRegion("浙江省", "杭州市", "西湖区");
        ((EditText) screen.findViewById(R.id.et_code)).setText("246810");
        ((EditText) screen.findViewById(R.id.etReallyName)).setText("王小明");
        ((EditText) screen.findViewById(R.id.etIdNumber)).setText("33010619900101123X");
        screen.findViewById(R.id.rl_yes).performClick();
        screen.findViewById(R.id.tv_maker).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/Factor/addFactor");
        assertEquals("王小明", sent.form.get("name"));
        // The ID ending in X is sent as typed, with the letter kept.
        assertEquals("33010619900101123X", sent.form.get("indentity_card"));
    }
}
