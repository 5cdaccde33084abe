/*
 * Base fragment that inflates its layout through data binding and hands the binding, plus a fresh
 * view model, to the subclass's setVariable. onBeforeCreate returns the binding's root view as the
 * fragment's view. initData and initViews are left empty, so subclasses only need to supply the
 * layout id, the view model factory and the binding step.
 */
package groupbuy.dywl.com.myapplication.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.BaseObservable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Des:描述 支持databinding绑定
 */

public abstract class BindingBaseFragment<TViewModel extends BaseObservable, TBinding extends ViewDataBinding> extends BaseFragment {

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    protected View onBeforeCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TBinding binding = DataBindingUtil.inflate(inflater, layoutResId(), container, attachToParent());
        setVariable(binding, onCreateViewModel());
        return binding.getRoot();
    }

    /**
     * 设置viewmodel的绑定对象
     *
     * @param binding   binding对象
     * @param viewModel ViewModel对象
     */
    protected abstract void setVariable(TBinding binding, TViewModel viewModel);

    @Override
    protected void initData() {

    }

    /**
     * 创建ViewModel对象
     */
    protected abstract TViewModel onCreateViewModel();

    /**
     * The default false keeps the inflated root detached from the container, and this value is
     * passed straight to DataBindingUtil.inflate.
     */
    protected boolean attachToParent() {
        return false;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected abstract int layoutResId();
}
