package groupbuy.dywl.com.myapplication.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;

/** The intent the WeChat app sends back to an app's WXPayEntryActivity once a payment ends. */
public final class WeChatAnswers {
    private static final String CONTENT = "weixin://sendresp?appid=none";
    private static final int SDK_VERSION = 0x27000D00;
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WeChatAnswers() {
    }

    /** A pay answer: errCode 0 paid, -2 cancelled; extData as the app's pay request set it. */
    public static Intent payAnswer(Class<? extends Activity> screen, int errCode, String extData) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        resp.prepayId = "wx20261214prepay";
        // Only a cancel carries an error text.
        if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            resp.errStr = "用户取消";
        }
        Bundle extras = new Bundle();
        // Writes the response fields into the bundle; the extras below are added next to them.
        resp.toBundle(extras);
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", CONTENT)
                .putExtra("_mmessage_sdkVersion", SDK_VERSION)
                .putExtra("_mmessage_appPackage", WECHAT_PACKAGE)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(CONTENT, SDK_VERSION, WECHAT_PACKAGE))
                .putExtra("_wxapi_command_type", resp.getType());
    }

    /** The payment server's answer about the trade. */
    public static String tradeState(String state) {
        // out_trade_no "A1" matches the one in the tests' extData.
        return "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"out_trade_no\":\"A1\",\"trade_state\":\"" + state + "\"}}";
    }
}
