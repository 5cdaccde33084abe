/*
 * Connects the fragment_score_discount layout, a FrameLayout root holding an XRecyclerView, to a
 * ScoreDiscountViewModel, so the list receives that model's LoadDataCommand. Two observed slots
 * exist: slot 1 watches the view model and is set in setViewModel, and slot 0 watches the command
 * and is registered again on each binding pass. Changes to either one, or a full invalidation, set
 * bits in one dirty mask. executeBindings takes and clears that mask under the lock, reads the
 * command from the current model and hands it, or null, to
 * CustomViewBindings.setXRecyclerViewCallback.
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
import groupbuy.dywl.com.myapplication.model.viewModel.ScoreDiscountViewModel;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

public class FragmentScoreDiscountBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final XRecyclerView recyclerView;
    public final FrameLayout frameLayout;
    private ScoreDiscountViewModel viewModel;
    /**
     * -1 until the constructor's invalidateAll runs; after that the bits mean 0x1 command field
     * changed, 0x2 view model set or changed, and 0x4 full invalidation.
     */
    private long dirtyFlags = -1;

    public FragmentScoreDiscountBinding(DataBindingComponent bindingComponent,
                                        View root) {
        // Two observable slots: 0 for the LoadDataCommand and 1 for the view model, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2);
        // Two mapped views: index 0 is the root FrameLayout and index 1 is the XRecyclerView.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.recyclerView = (XRecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass, so the list gets a callback even before any view model is set; in
        // that case the callback is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 by itself satisfies the 0x7 test in executeBindings, so a full invalidation
            // always resends the command.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            case 15:
                setViewModel((ScoreDiscountViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ScoreDiscountViewModel ViewModel) {
        // Moves slot 1's listener onto the new model before the field changes, so field changes on
        // that model reach onChangeViewModel from then on.
        updateRegistration(1, ViewModel);

        this.viewModel = ViewModel;
        synchronized (this) {
            // OR keeps any pending command bit, and 0x2 makes the next pass read the command from
            // the new model.
            dirtyFlags |= 0x2L;
        }
        // Uses the same id 15 that setVariable accepts, so observers of this binding hear of the
        // change before the rebind is queued.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public ScoreDiscountViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds whatever command executeBindings last registered, and slot 1 holds
                // the model from setViewModel.
                return onChangeCommand((LoadDataCommand) object, fieldId);
            case 1 :
                return onChangeViewModel((ScoreDiscountViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommand(LoadDataCommand Command, int fieldId) {
        switch (fieldId) {
            // Only field id 0 of the command counts; bit 0x1 then leads to a pass that passes the
            // command to the list again.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(ScoreDiscountViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Sets the same bit as replacing the model, so a change in the model's field id 0
            // makes the next pass read LoadDataCommand afresh.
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
            // Copying and clearing under the lock means bits set while this pass runs stay set for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LoadDataCommand Command = null;
        ScoreDiscountViewModel ViewModel = viewModel;

        // 0x7 covers all three bits, so a command change, a view-model change and a full
        // invalidation all lead to the same work.
        if ((dirtyFlags & 0x7L) != 0) {



                // With no view model, Command stays null, and null is what both calls below
                // receive.
                if (ViewModel != null) {
                    Command = ViewModel.LoadDataCommand;
                }
                // Registers slot 0 again on each pass, so the listener follows whichever command
                // the current model holds; the command of a replaced model no longer triggers
                // rebinds.
                updateRegistration(0, Command);


            // Repeats the outer test, so inside this block it always holds.
            if ((dirtyFlags & 0x7L) != 0) {
                CustomViewBindings.setXRecyclerViewCallback(this.recyclerView, Command);
            }
        }
    }

    public static FragmentScoreDiscountBinding inflate(LayoutInflater inflater) {
        return FragmentScoreDiscountBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentScoreDiscountBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, so the tag check applies here as well.
        return bind(inflater.inflate(R.layout.fragment_score_discount, null, false), bindingComponent);
    }
    public static FragmentScoreDiscountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return FragmentScoreDiscountBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentScoreDiscountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentScoreDiscountBinding>inflate(inflater, R.layout.fragment_score_discount, root, attachToRoot, bindingComponent);
    }
    public static FragmentScoreDiscountBinding bind(View view) {
        return FragmentScoreDiscountBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentScoreDiscountBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must be this layout's marker; a view from any other layout throws, and the
        // message shows its actual tag.
        if (!"layout/fragment_score_discount_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentScoreDiscountBinding(bindingComponent, view);
    }
}
