/*
 * Links the fragment_score_flash_sales layout, a FrameLayout root wrapping an XRecyclerView, to a
 * ScoreFlashSalesViewModel so the list is given that model's LoadDataCommand. A model set through
 * setViewModel is observed in slot 1, and the command read from it is observed in slot 0 during
 * each binding pass. Both feed one dirty mask, with 0x2 for the model and 0x1 for the command, and
 * invalidateAll sets 0x4. executeBindings swaps the mask for zero under the lock and, if any bit
 * was set, calls CustomViewBindings.setXRecyclerViewCallback with the current command or null.
 */
package groupbuy.dywl.com.myapplication.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrofen.base.binding.CustomViewBindings;
import com.zenrofen.base.binding.command.LoadDataCommand;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.viewModel.ScoreFlashSalesViewModel;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

public class FragmentScoreFlashSalesBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final XRecyclerView recyclerView;
    public final FrameLayout frameLayout;
    private ScoreFlashSalesViewModel viewModel;
    /**
     * Begins at -1; invalidateAll sets it to 0x4, while 0x1 and 0x2 mark command and model
     * changes.
     */
    private long dirtyFlags = -1;

    public FragmentScoreFlashSalesBinding(DataBindingComponent bindingComponent,
                          View root) {
        // Two observed slots: 0 for the LoadDataCommand and 1 for the ScoreFlashSalesViewModel.
        super(bindingComponent, root, 2);
        // Two views come back: the root FrameLayout at index 0 and the recycler at index 1.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.recyclerView = (XRecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        // Queues a pass once the fields are set; with no model yet, that pass hands null to the
        // recycler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x4 outright covers any bits that were pending before.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending whenever any bit remains, the initial -1 included.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Accepts only variable id 15; other ids leave the binding unchanged and return false.
            case 15:
                setViewModel((ScoreFlashSalesViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ScoreFlashSalesViewModel ViewModel) {
        // The registration happens before the field is stored, so slot 1's listener is already on
        // the new model.
        updateRegistration(1, ViewModel);

        this.viewModel = ViewModel;
        synchronized (this) {
            // Marks the model dirty; the next pass reads LoadDataCommand from it.
            dirtyFlags |= 0x2L;
        }
        // Observers hear id 15 change, then requestRebind schedules the pass.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public ScoreFlashSalesViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast depends on the slot: 0 is the command registered in executeBindings and
                // 1 is the model from setViewModel.
                return onChangeCommand((LoadDataCommand) object, fieldId);
            case 1 :
                return onChangeViewModel((ScoreFlashSalesViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommand(LoadDataCommand Command, int fieldId) {
        switch (fieldId) {
            // The command's field id 0 sets 0x1; other field ids are ignored.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(ScoreFlashSalesViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // The model's field id 0 sets 0x2, so its command is fetched again.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Take and reset the mask inside the lock, so bits raised during the pass are kept for
            // the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LoadDataCommand Command = null;
        ScoreFlashSalesViewModel ViewModel = viewModel;

        // 0x7 tests the command, model and full-invalidation bits together.
        if ((dirtyFlags & 0x7L) != 0) {



                // Without a model, the command remains null and is still passed on below.
                if (ViewModel != null) {
                    Command = ViewModel.LoadDataCommand;
                }
                // Slot 0 is registered again each pass, so it tracks the command of the current
                // model.
                updateRegistration(0, Command);


            // Duplicates the outer check, so it always passes here.
            if ((dirtyFlags & 0x7L) != 0) {
                CustomViewBindings.setXRecyclerViewCallback(this.recyclerView, Command);
            }
        }
    }

    public static FragmentScoreFlashSalesBinding inflate(LayoutInflater inflater) {
        return FragmentScoreFlashSalesBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentScoreFlashSalesBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent, then bind, so the tag is validated.
        return bind(inflater.inflate(R.layout.fragment_score_flash_sales, null, false), bindingComponent);
    }
    public static FragmentScoreFlashSalesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return FragmentScoreFlashSalesBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentScoreFlashSalesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentScoreFlashSalesBinding>inflate(inflater, R.layout.fragment_score_flash_sales, root, attachToRoot, bindingComponent);
    }
    public static FragmentScoreFlashSalesBinding bind(View view) {
        return FragmentScoreFlashSalesBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentScoreFlashSalesBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws with the found tag when the view does not carry this layout's marker.
        if (!"layout/fragment_score_flash_sales_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentScoreFlashSalesBinding(bindingComponent, view);
    }
}
