/*
 * Binds the large-image fragment layout, a RelativeLayout root with a SmoothImageView and a
 * ProgressRing, and exposes all three views as public fields. The inflate overloads either
 * delegate to DataBindingUtil or inflate the layout directly and pass the view to bind, which
 * verifies the root's tag. Nothing in the layout is data-driven, so a rebind only clears the
 * pending flag.
 */
package groupbuy.dywl.com.myapplication.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ui.controls.ProgressRing;
import groupbuy.dywl.com.myapplication.ui.controls.largeImage.SmoothImageView;

public class FragmentLargeImageBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * photoView is looked up by view id into slot 1 and loading into slot 2, while the root is
     * read from slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ProgressRing loading;
    public final SmoothImageView photoView;
    public final RelativeLayout root;
    /**
     * All bits are on until invalidateAll narrows the value to bit 0 and executeBindings zeroes
     * it.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.photoView, 1);
        sViewsWithIds.put(R.id.loading, 2);
    }

    public FragmentLargeImageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.loading = (ProgressRing) bindings[2];
        this.photoView = (SmoothImageView) bindings[1];
        // In this constructor the parameter root hides the field, so this.root is needed to reach
        // the field; setRootTag below receives the parameter, which is the same root view.
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flag rather than ORing it, because bit 0 is the only bit in use.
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
                // With no declared variables, every id is rejected.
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
        // Swapping the flags inside the lock keeps hasPendingBindings consistent with what this
        // pass consumed.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentLargeImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLargeImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the fragment layout into the optional parent and returns the
        // binding it creates, cast to this type.
        return (FragmentLargeImageBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_large_image, root, attachToRoot,
                bindingComponent);
    }

    public static FragmentLargeImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLargeImageBinding inflate(LayoutInflater inflater,
            android.databinding.DataBindingComponent bindingComponent) {
        // Uses no parent and no attachment, and the inflated view goes through bind so the tag
        // check still applies.
        return bind(inflater.inflate(R.layout.fragment_large_image, null, false), bindingComponent);
    }

    public static FragmentLargeImageBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLargeImageBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Equality is tested on the literal, so a view without a tag also fails here.
        if (!"layout/fragment_large_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLargeImageBinding(bindingComponent, view);
    }
}
