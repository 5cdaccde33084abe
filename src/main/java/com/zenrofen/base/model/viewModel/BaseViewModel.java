package com.zenrofen.base.model.viewModel;

import android.databinding.a_2;

/**
 * Shared base for view models. It adds no members of its own.
 */
public class BaseViewModel extends a_2 {

}
