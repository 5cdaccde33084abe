package groupbuy.dywl.com.myapplication.model.viewModel.interfaces;

import com.zenrofen.base.model.viewModel.interfaces.IBaseLoadDataView;

/**
 * 描述 积分商城的view层回调
 */
public interface IScoreMallView extends IBaseLoadDataView {
}
