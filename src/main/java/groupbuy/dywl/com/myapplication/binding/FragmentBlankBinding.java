/*
 * Binds the fragment_blank layout, whose root is a RelativeLayout, to an AppViewModel kept in a
 * field. A view reaches the constructor through bind only when its tag equals this layout's marker
 * string. The constructor then maps the root, clears its tag and marks the binding dirty, which
 * queues a rebind. All dirty state lives in one long guarded by the binding's own monitor:
 * invalidateAll sets bit 0x2 and a view-model field change sets bit 0x1. executeBindings only
 * takes and clears those bits and pushes no values into any view.
 */
package groupbuy.dywl.com.myapplication.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import dywl.com.groupbuy.beta.viewmodel.AppViewModel;
import groupbuy.dywl.com.myapplication.R;

public class FragmentBlankBinding extends ViewDataBinding {

    /**
     * Both are null because nothing is included into this layout and no views are looked up by id
     * alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout rootLayout;

    private AppViewModel viewModel;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings is already true before the
     * constructor's invalidateAll replaces the value with 0x2.
     */
    private long dirtyFlags = -1;

    public FragmentBlankBinding(DataBindingComponent bindingComponent,
                                View root) {
        // The 1 reserves one observable slot, which matches the single localFieldId 0 that
        // onFieldChange handles.
        super(bindingComponent, root, 1);
        // The bindings array has one entry, and index 0 is the root RelativeLayout.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing the marker tag and then calling setRootTag attaches this binding to the root,
        // so DataBindingUtil can find it from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs only after the views are mapped, so the first queued pass has the root to work
        // with.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR: the 0x2 full-invalidation bit replaces any earlier
            // bits.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the starting -1, counts as pending work.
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
            // 15 is the only variable id this binding accepts; any other id makes setVariable
            // return false.
            case 15:
                setViewModel((AppViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the reference; it neither registers the model in the observable slot nor sets a
     * dirty bit or requests a rebind.
     */
    public void setViewModel(AppViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    public AppViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the one reserved in the constructor; returning true tells the base class that
        // a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((AppViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(AppViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks bit 0x1; any other field id returns false and leaves the mask
            // unchanged.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the mask under the lock, so a change that lands during this call sets
        // fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static FragmentBlankBinding inflate(LayoutInflater inflater) {
        return FragmentBlankBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and then goes through bind, so the tag check still runs.
     */
    public static FragmentBlankBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_blank, null, false), bindingComponent);
    }
    public static FragmentBlankBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return FragmentBlankBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentBlankBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentBlankBinding>inflate(inflater, R.layout.fragment_blank, root, attachToRoot, bindingComponent);
    }
    public static FragmentBlankBinding bind(View view) {
        return FragmentBlankBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentBlankBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views not inflated from fragment_blank; for example, a view whose tag is null
        // fails here, and the message shows that tag.
        if (!"layout/fragment_blank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBlankBinding(bindingComponent, view);
    }
}
