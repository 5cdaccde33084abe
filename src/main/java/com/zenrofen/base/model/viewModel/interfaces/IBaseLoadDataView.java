/*
 * Adds load-outcome callbacks to the base view; the varargs parameters let callers report errors
 * or empty responses with or without details.
 */
package com.zenrofen.base.model.viewModel.interfaces;

import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.model.bean.BaseResponseBean;

public interface IBaseLoadDataView extends IBaseView{
    void loadCompleted();
    // 全部加载失败  包括exception情况
    void loadError(HttpRequestException... e);
    void networkError();
    void loadEmpty(BaseResponseBean... response);
}
