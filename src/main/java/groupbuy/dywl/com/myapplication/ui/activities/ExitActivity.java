/*
 * Screen that sets the status bar colour and its own layout, then shows the forced-logout prompt
 * unless the starting intent says otherwise.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.AccountUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.StatusBarHelper;

public class ExitActivity extends Activity {
    private boolean loggedIn;
    private StatusBarHelper statusBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setStatusBarColor(R.color.theme_dark);
        setContentView(R.layout.activity_exit);
        checkLogin();
    }

    private void checkLogin() {
        // The "intent_data" extra defaults to true, so starting this activity without it still
        // shows the forced-logout prompt; only an explicit false skips it.
        loggedIn = getIntent().getBooleanExtra("intent_data", true);
        Logger.logInfoDefault("isLogin-->" + loggedIn);
        if (loggedIn){
            AccountUtils.showForcedLogout(ExitActivity.this, 0);

        }
    }
}
