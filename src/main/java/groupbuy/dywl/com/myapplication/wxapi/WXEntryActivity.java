/*
 * Declares an empty subclass of Umeng's WXCallbackActivity, inheriting all of its behaviour
 * unchanged.
 */
package groupbuy.dywl.com.myapplication.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
