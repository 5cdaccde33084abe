/*
 * Empty base over BaseObservable, giving subclasses data-binding change notification.
 */
package com.zenrofen.base.model.viewModel;

import android.databinding.BaseObservable;

public class BaseViewModel extends BaseObservable {

}
