package com.zenrofen.base.binding.command;

import android.databinding.Observable;

/**
 * An action a view model offers to its layout (a click, an editor action, a list refresh). The
 * binding observes it, so a change of its state rebinds the views that use it.
 */
public interface ICommand<T> extends Observable {

    boolean canExecute(T parameter);

    void execute(T parameter);

    /**
     * Whether the action is running (for a list: whether the current load is a refresh).
     */
    boolean isRefreshing();

    /**
     * Shares its name with the getter. For a list it marks a refresh (true) or a load of the next
     * page (false).
     */
    void isRefreshing(boolean refreshing);
}
