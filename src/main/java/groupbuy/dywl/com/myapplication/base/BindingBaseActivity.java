/*
 * Base activity that inflates its layout through data binding and then connects a newly created
 * view model to the generated binding. Subclasses supply the layout id, the view model and the
 * setVariable step that puts the model into the binding. onCreateActivity calls these in that
 * order, and runs title setup between them only when hasTitle is true.
 */
package groupbuy.dywl.com.myapplication.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.BaseObservable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

/**
 * Des:描述 支持databinding绑定
 */

public abstract class BindingBaseActivity<TViewModel extends BaseObservable, TBinding extends ViewDataBinding> extends BaseCreateViewActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreateActivity(@Nullable Bundle savedInstanceState) {
        TBinding binding = DataBindingUtil.setContentView(this, layoutResId());
        if(hasTitle()){
            super.initTitle();
        }
        setVariable(binding, onCreateViewModel());
    }

    @Override
    @LayoutRes
    protected abstract int layoutResId();

    /**
     * 创建ViewModel对象
     */
    protected abstract TViewModel onCreateViewModel();

    /**
     * 设置viewmodel的绑定对象
     *
     * @param binding   binding对象
     * @param viewModel ViewModel对象
     */
    protected abstract void setVariable(TBinding binding, TViewModel viewModel);
}
