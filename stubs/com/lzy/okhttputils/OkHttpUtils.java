// Stand-in for the okhttp-utils library (com.lzy.okhttputils): its entry point, holding the shared
// OkHttp 3 client that every request of this package runs on.
package com.lzy.okhttputils;

import com.lzy.okhttputils.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Entry point of the request builders; all requests share one OkHttp client (its connection pool
 * and dispatcher), each request adding its own timeouts and certificates on top.
 */
public class OkHttpUtils {
    private static OkHttpUtils instance;

    private final OkHttpClient okHttpClient = new OkHttpClient();

    private OkHttpUtils() {
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** A form POST to url. */
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
