package com.zenrofen.base.http;

import com.lzy.okhttputils.request.BaseRequest;

/**
 * Runs a prepared request with the reply parsed into a type chosen here rather than taken from the
 * callback: {@code new HttpRequestExcuteManager(request).useResponseBean(X.class)
 * .setCallBack(callback).startRequest()}.
 */
public class HttpRequestExcuteManager {
    private BaseRequest mRequest;
    /**
     * Null unless useResponseBean was called; the reply is then not parsed into a bean.
     */
    private Class mResponseBeanType;
    private IHttpResponseCallback mCallBack;

    public HttpRequestExcuteManager(BaseRequest request) {
        mRequest = request;
    }

    public HttpRequestExcuteManager useResponseBean(Class responseBeanType) {
        mResponseBeanType = responseBeanType;
        return this;
    }

    public HttpRequestExcuteManager setCallBack(IHttpResponseCallback callBack) {
        mCallBack = callBack;
        return this;
    }

    /**
     * Sends the request; the callback is told as with {@link JsonHttpResponseHandler}.
     */
    public void startRequest() {
        // mCallBack must be set before any callback fires. The wrapper reads both fields each time
        // a method runs, not when the request starts.
        mRequest.execute(new JsonHttpResponseHandler(new IHttpResponseCallback() {
            @Override
            public void onPreExecute() {
                mCallBack.onPreExecute();
            }

            @Override
            public void onFinish() {
                mCallBack.onFinish();
            }

            @Override
            public void onSuccess(ResponseModel response) {
                mCallBack.onSuccess(response);
            }

            @Override
            public void onError(HttpRequestException error) {
                mCallBack.onError(error);
            }

            @Override
            public Class getResponseModelType() {
                // The only method not forwarded: the type chosen here replaces the callback's own.
                return mResponseBeanType;
            }
        }));
    }
}
