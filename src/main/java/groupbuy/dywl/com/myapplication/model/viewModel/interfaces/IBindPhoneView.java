package groupbuy.dywl.com.myapplication.model.viewModel.interfaces;

import com.zenrofen.base.model.viewModel.interfaces.IBaseView;

import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

/**
 * 描述 绑定手机号验证的view层回调
 */
public interface IBindPhoneView extends IBaseView {
    /**
     * 绑定成功回调
     */
    void onBindSuccess(UserInfoEntity userInfoEntity);
}
