/*
 * Wraps the large-image activity layout: a FrameLayout root holds a TouchViewPager and a TextView,
 * and the two children are exposed as fields. Every inflate overload ends either in
 * DataBindingUtil or in a bind overload, and bind checks the root's tag before it constructs the
 * object. No variables or expressions are declared, so the dirty flags only record that a rebind
 * was requested, and executeBindings writes nothing to the views.
 */
package groupbuy.dywl.com.myapplication.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ui.controls.TouchViewPager;

public class ActivityLargeImageBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the array that mapBindings returns: viewPager goes to slot 1
     * and ltAddDot to slot 2, with the root in slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final FrameLayout mRoot;
    public final TextView addDot;
    public final TouchViewPager viewPager;
    /**
     * Starts with every bit set, so hasPendingBindings is true until the first executeBindings
     * clears the flags.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.ltAddDot, 2);
    }

    public ActivityLargeImageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots hold the root plus the two id-mapped children, and the casts below rely on
        // these indexes.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.addDot = (TextView) bindings[2];
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        this.viewPager = (TouchViewPager) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            default:
                // No variable is declared, so every id falls through here and false is returned.
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under one lock so that a flag set during the swap is not
        // lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityLargeImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLargeImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityLargeImageBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_large_image, root, attachToRoot,
                bindingComponent);
    }

    public static ActivityLargeImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLargeImageBinding inflate(LayoutInflater inflater,
            android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_large_image, null, false), bindingComponent);
    }

    public static ActivityLargeImageBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLargeImageBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Fails for any view whose tag differs from this layout's marker, including a null tag,
        // and puts the actual tag in the exception message.
        if (!"layout/activity_large_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLargeImageBinding(bindingComponent, view);
    }
}
