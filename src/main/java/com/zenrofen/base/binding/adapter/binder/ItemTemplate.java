package com.zenrofen.base.binding.adapter.binder;

import android.support.annotation.LayoutRes;

/**
 * An item template from a binding variable id and an item layout; every item is clickable unless
 * a subclass says otherwise.
 */
public class ItemTemplate<T> implements IItemTemplate<T> {
    private final int mBindingVariable;
    private final int mLayoutId;

    /**
     * bindingVariable is a BR id, such as BR.item (5); layoutId must be a data binding layout.
     */
    public ItemTemplate(int bindingVariable, @LayoutRes int layoutId) {
        mBindingVariable = bindingVariable;
        mLayoutId = layoutId;
    }

    @Override
    public int getBindingVariable() {
        return mBindingVariable;
    }

    @Override
    public int getLayoutId() {
        return mLayoutId;
    }

    @Override
    public boolean isItemCanClick(T item) {
        // Override to make some items ignore clicks.
        return true;
    }
}
