package com.zenrofen.base.binding.adapter.binder;

/**
 * How the items of a bound list are shown: the item layout, the binding variable the item is set
 * to, and whether an item reacts to clicks.
 */
public interface IItemTemplate<T> {

    /**
     * A BR id; the template's layout must declare a variable with it.
     */
    int getBindingVariable();

    /**
     * Must be a data binding layout.
     */
    int getLayoutId();

    boolean isItemCanClick(T item);
}
