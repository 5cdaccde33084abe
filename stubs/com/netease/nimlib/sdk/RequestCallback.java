// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.RequestCallback.
package com.netease.nimlib.sdk;

/**
 * Answer of an asynchronous SDK call, on the main thread: a result, a failure code, or an
 * exception.
 */
public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
