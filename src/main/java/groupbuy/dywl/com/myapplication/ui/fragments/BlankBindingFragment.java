/*
 * Supplies the base binding fragment with the fragment_blank layout and a new AppViewModel, and
 * binds that view model into the layout through setVariable.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.databinding.BaseObservable;
import android.databinding.ViewDataBinding;

import dywl.com.groupbuy.beta.viewmodel.AppViewModel;
import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BindingBaseFragment;

public class BlankBindingFragment extends BindingBaseFragment {

    @Override
    protected int layoutResId() {
        return R.layout.fragment_blank;
    }

    @Override
    protected BaseObservable onCreateViewModel() {
        return new AppViewModel();
    }

    @Override
    protected void setVariable(ViewDataBinding binding, BaseObservable viewModel) {
        // 15: 布局中 ViewModel 变量的绑定 id
        binding.setVariable(15, viewModel);
    }
}
