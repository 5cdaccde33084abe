// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.InvocationFuture, the handle an
// asynchronous service call returns.
package com.netease.nimlib.sdk;

/**
 * The pending answer of a service call; the callback set here receives it on the main thread.
 */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
