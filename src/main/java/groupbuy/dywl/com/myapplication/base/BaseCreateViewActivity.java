/*
 * Lets a subclass build its screen entirely in onCreateActivity: returning true from
 * onBeforeCreate makes the base skip the title, the layout and all three init hooks, which are
 * therefore left empty here.
 */
package groupbuy.dywl.com.myapplication.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

public abstract class BaseCreateViewActivity extends BaseActivity {

    @Override
    protected boolean onBeforeCreate(@Nullable Bundle intent) {
        onCreateActivity(intent);
        return true;
    }

    /**
     * 创建界面
     */
    protected abstract void onCreateActivity(@Nullable Bundle intent);

    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    protected void registerViewEvent() {

    }
}
