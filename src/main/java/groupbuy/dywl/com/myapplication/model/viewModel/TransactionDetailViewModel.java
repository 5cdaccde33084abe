/*
 * Fetches one consumption record by its id as soon as it is constructed and reports only the
 * outcome to the fragment. A successful status marks loading complete, and any other status passes
 * the response to the fragment's empty view. The response data itself is not stored here.
 */
package groupbuy.dywl.com.myapplication.model.viewModel;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.base.BindingBaseLoadDataFragment;
import groupbuy.dywl.com.myapplication.model.bean.RefundResultInfoBean;

public class TransactionDetailViewModel {

    private String consumeID;
    private BindingBaseLoadDataFragment mBindingBaseLoadDataFragment;

    public TransactionDetailViewModel(String consumeID, BindingBaseLoadDataFragment mBindingBaseLoadDataFragment) {
        this.consumeID = consumeID;
        this.mBindingBaseLoadDataFragment = mBindingBaseLoadDataFragment;
        // The request starts inside the constructor, so both fields are assigned before it runs.
        getHttpData();
    }

    private void getHttpData() {
        HttpRequestHelper.consumeDetail(consumeID, new CustomHttpResponseCallback<RefundResultInfoBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {//数据请求成功
                    mBindingBaseLoadDataFragment.loadCompleted();
                } else {//未请求到数据
                    mBindingBaseLoadDataFragment.loadEmpty(getResponseBean());
                }
            }
        });
    }
}
