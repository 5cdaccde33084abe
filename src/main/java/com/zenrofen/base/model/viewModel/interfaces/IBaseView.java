/*
 * View contract that a view model calls into for loading state, messages, string resources and
 * Context.
 */
package com.zenrofen.base.model.viewModel.interfaces;

import android.content.Context;
import android.support.annotation.StringRes;

public interface IBaseView {

    void setLoading(boolean isLoading);

    void showMessage(String message);

    void showMessage(@StringRes int message);

    String getString(@StringRes int res);

    Context getContext();
}
