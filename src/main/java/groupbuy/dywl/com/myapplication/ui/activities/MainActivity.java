package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.model.bean.AdBean;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.ui.fragments.AdScreenFragment;
import groupbuy.dywl.com.myapplication.ui.fragments.ClassFragment;
import groupbuy.dywl.com.myapplication.ui.fragments.FirstFragment;
import groupbuy.dywl.com.myapplication.ui.fragments.MeFragment;
import groupbuy.dywl.com.myapplication.ui.fragments.OrderListFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面：底部四个标签（首页、分类、订单、我的），启动广告盖在最上层。
 * <p>
 * Extras: "type" (int) selects a tab, as the push receiver asks for; "intent_data" (Bundle) holds
 * a push payload forwarded by the splash screen; "location" (BDLocation) is read by FirstFragment.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The live main screen, or null when none exists; other screens and the push receiver switch
     * tabs through it.
     */
    public static MainActivity instance;

    private static final int TAB_FIRST = 0;
    private static final int TAB_CLASS = 1;
    private static final int TAB_ORDER = 2;
    private static final int TAB_ME = 3;

    private final Fragment[] fragments = new Fragment[4];
    private RadioGroup tabGroup;
    private RadioButton[] tabButtons;
    /**
     * -1 until the first tab is shown. While it is -1, selectTab has no tab to fall back to.
     */
    private int currentTab = -1;
    /**
     * Set while a tab is checked from code, so the check listener does not switch a second time.
     */
    private boolean checkingFromCode;

    @Override
    protected int layoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initViews() {
        // Cleared in onDestroy only while it still points here, so destroying an older screen does
        // not clear a newer one.
        instance = this;
        setDoubleClickBackKeyExit(true);
        tabGroup = findView(R.id.rg_tab);
        tabButtons = new RadioButton[]{findView(R.id.rb_first), findView(R.id.rb_class),
                findView(R.id.rb_order), findView(R.id.rb_me)};
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        // Tab first, then the ad on top, then the push, which may switch to the order tab or open
        // another screen.
        selectTab(getIntent().getIntExtra("type", TAB_FIRST));
        showAdIfReady();
        handlePushData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // So later getIntent calls see this intent.
        setIntent(intent);
        // Without the extra the current tab stays.
        if (intent.hasExtra("type")) {
            selectTab(intent.getIntExtra("type", TAB_FIRST));
        }
        handlePushData(intent);
    }

    /**
     * Shows the ad that the splash screen loaded, over the tabs; it leaves through the back stack.
     */
    private void showAdIfReady() {
        if (AdBean.currentAdEntity == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_ad, new AdScreenFragment(), AdScreenFragment.class.getName())
                .addToBackStack(AdScreenFragment.class.getName())
                .commitAllowingStateLoss();
    }

    /**
     * A tapped push reaches a cold start as a Bundle under "intent_data" holding the JSON text
     * under "intent_data": key 52 opens the code verification for "code", any other key the order
     * tab.
     */
    private void handlePushData(Intent intent) {
        Bundle bundle = intent.getBundleExtra("intent_data");
        if (bundle == null || TextUtils.isEmpty(bundle.getString("intent_data"))) {
            return;
        }
        // Removed before parsing, so a payload is acted on at most once, even if it fails to
        // parse.
        intent.removeExtra("intent_data");
        try {
            JSONObject obj = new JSONObject(bundle.getString("intent_data"));
            // Without a key or a logged-in user the push is dropped.
            if (!obj.has("key") || !isLogin()) {
                return;
            }
            // A key that cannot be read as a number throws here and is only logged.
            if (obj.getInt("key") == 52) {
                Intent codeIntent = new Intent(this, CodeVerificationActivity.class);
                codeIntent.putExtra("intent_id", obj.optString("code"));
                startActivity(codeIntent);
            } else {
                selectTab(TAB_ORDER);
            }
        } catch (JSONException e) {
            Logger.logErrorDefault(e);
        }
    }

    /**
     * 切换底部标签：0 首页，1 分类，2 订单，3 我的。The order tab needs a logged-in user; without one
     * the password login opens and the current tab stays.
     */
    public void selectTab(int index) {
        // Out-of-range indexes mean the first tab; for example, 7 shows 首页.
        if (index < TAB_FIRST || index > TAB_ME) {
            index = TAB_FIRST;
        }
        if (index == TAB_ORDER && !isLogin()) {
            openActivity(LoginByPwdActivity.class);
            // The radio group may already show the order tab as checked, so the check goes back to
            // the shown tab. On the very first call there is none, so the first tab opens instead.
            if (currentTab >= 0) {
                checkTab(currentTab);
                return;
            }
            index = TAB_FIRST;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Tab fragments are made once and then only hidden and shown, so each keeps its state.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createTabFragment(index);
            // Tagged "tab0" to "tab3".
            transaction.add(R.id.fl_content, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // Allows state loss, as selectTab is also reached from onNewIntent and, through instance,
        // from other screens, possibly after state was saved.
        transaction.commitAllowingStateLoss();
        currentTab = index;
        checkTab(index);
    }

    private Fragment createTabFragment(int index) {
        switch (index) {
            case TAB_CLASS:
                return new ClassFragment();
            case TAB_ORDER:
                return new OrderListFragment();
            case TAB_ME:
                return new MeFragment();
            default:
                return new FirstFragment();
        }
    }

    private void checkTab(int index) {
        // check() calls onCheckedChanged at once. The flag makes that call return, so selectTab is
        // not entered twice.
        checkingFromCode = true;
        tabGroup.check(tabButtons[index].getId());
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setTextColor(i == index ? 0xfff74547 : 0xff6b6b6b);
        }
        checkingFromCode = false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkingFromCode) {
            return;
        }
        for (int i = 0; i < tabButtons.length; i++) {
            if (tabButtons[i].getId() == checkedId) {
                selectTab(i);
                return;
            }
        }
    }

    /**
     * True while the launch ad is over the tabs.
     */
    public boolean isAdShowing() {
        return getSupportFragmentManager().findFragmentByTag(AdScreenFragment.class.getName()) != null;
    }

    /**
     * True when the logged-in account was signed in on another device while the app was in the
     * background, so the first page must show the forced logout.
     */
    public boolean isDoubleClickExit() {
        UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        // Needs all three: a stored user, logged in, and marked as signed in elsewhere.
        return user != null && user.getIsLogin() && user.getIsLoginOnOtherDevice();
    }

    /**
     * Clears the signed-in-elsewhere mark once the forced logout was shown.
     */
    public void resetDoubleClickExit() {
        UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        if (user != null) {
            user.setIsLoginOnOtherDevice(false);
            // Saved, so the mark stays cleared.
            GreenDaoHelper.getInstance().saveUser();
        }
    }

    @Override
    protected boolean onBackClick() {
        // Back first closes the launch ad.
        if (isAdShowing()) {
            // The ad was added to the back stack, so popping it removes it.
            getSupportFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
