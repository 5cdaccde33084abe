// Stand-in for the Umeng share SDK's WeChat part (com.umeng.weixin): the screen WeChat returns
// sign-in and share results to.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

/** Where the WeChat app hands back a result; with no WeChat app here, it closes at once. */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
