// Stand-in for the okhttp-utils library (com.lzy.okhttputils): the callback that gets a response
// body as text.
package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of one request. onBefore runs on the caller's thread before the request goes out; the
 * others run on the main thread: onSuccess with the body of a 2xx response, onError otherwise
 * (response is null when no response came), then onAfter with the body or the error.
 */
public abstract class StringCallback {

    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(String s, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter(String s, Exception e) {
    }
}
