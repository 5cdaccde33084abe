/*
 * Extends WXCallbackActivity unchanged, so WeChat callbacks are handled wholly by that base class.
 */
package dywl.com.groupbuy.beta.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
