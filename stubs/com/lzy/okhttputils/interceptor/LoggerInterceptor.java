// Stand-in for the okhttp-utils library (com.lzy.okhttputils): an OkHttp interceptor logging
// each request and its response.
package com.lzy.okhttputils.interceptor;

import android.util.Log;

import com.lzy.okhttputils.utils.OkLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request line and the response status under the tag (and the start of the response
 * body when showResponse is set), while OkLogger's debug switch is on.
 */
public class LoggerInterceptor implements Interceptor {
    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!OkLogger.isDebug()) {
            return chain.proceed(request);
        }
        Log.d(tag, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.d(tag, "<-- " + response.code() + " " + response.message() + " " + request.url());
        if (showResponse) {
            Log.d(tag, response.peekBody(4096).string());
        }
        return response;
    }
}
