/*
 * An empty subclass of BaseViewModel; all of its behaviour comes from that base class.
 */
package dywl.com.groupbuy.beta.viewmodel;

import com.zenrofen.base.model.viewModel.BaseViewModel;

public class AppViewModel extends BaseViewModel {
}
