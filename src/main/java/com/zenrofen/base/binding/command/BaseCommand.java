package com.zenrofen.base.binding.command;

import android.databinding.BaseObservable;

/**
 * Base of the view models' commands: subclasses implement execute; the command cannot run again
 * while it is marked as running.
 */
public abstract class BaseCommand<T> extends BaseObservable implements ICommand<T> {
    private boolean mIsRefreshing;

    @Override
    public boolean canExecute(T parameter) {
        // The parameter is ignored; only the running flag decides.
        return !mIsRefreshing;
    }

    @Override
    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    @Override
    public void isRefreshing(boolean refreshing) {
        // Observers are notified only when the flag actually flips, so bound views don't rebind
        // for nothing.
        if (mIsRefreshing != refreshing) {
            mIsRefreshing = refreshing;
            notifyChange();
        }
    }
}
