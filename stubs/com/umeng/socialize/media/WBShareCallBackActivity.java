// Stand-in for the Umeng share SDK (com.umeng.socialize): the screen Weibo returns share results
// to.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/** Where the Weibo app hands back a share; with no Weibo app here, it closes at once. */
public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
