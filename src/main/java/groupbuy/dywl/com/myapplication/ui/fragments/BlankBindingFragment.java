package groupbuy.dywl.com.myapplication.ui.fragments;

import android.databinding.a_2;
import android.databinding.aa;

import dywl.com.groupbuy.beta.viewmodel.AppViewModel;
import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BindingBaseFragment;

/**
 * This fragment has a blank layout and is bound to an AppViewModel.
 */
public class BlankBindingFragment extends BindingBaseFragment {

    @Override
    protected int layoutResId() {
        return R.layout.fragment_blank;
    }

    @Override
    protected a_2 onCreateViewModel() {
        return new AppViewModel();
    }

    /**
     * Slot 15 must match the variable id generated for the layout. Any other id leaves the
     * ViewModel unbound.
     */
    @Override
    protected void setVariable(aa binding, a_2 viewModel) {
        // 15: 布局中 ViewModel 变量的绑定 id
        binding.a(15, viewModel);
    }
}
