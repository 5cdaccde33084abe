// Stand-in for the okhttp-utils library (com.lzy.okhttputils): the request builder that all HTTP
// methods share; runs the request through OkHttp 3.
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.https.HttpsUtils;
import com.lzy.okhttputils.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP request: url, parameters, timeouts and trusted certificates, run asynchronously by
 * execute. GET, HEAD and OPTIONS send the parameters as the query string; the other methods send
 * them as a form, multipart when a file is among them (a null value goes as an empty field).
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    /** The same certificate streams are handed to every request, so each set is read once. */
    private static final Map<InputStream[], HttpsUtils.SSLParams> SSL_PARAMS = new WeakHashMap<>();

    private final String method;
    private final String url;
    private final HttpParams params = new HttpParams();
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;
    private InputStream[] certificates;
    private Call call;

    protected BaseRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, int value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, long value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, float value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, double value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, boolean value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, File file) {
        params.put(key, file);
        return self();
    }

    /** Read timeout in milliseconds. */
    public R readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return self();
    }

    /** Write timeout in milliseconds. */
    public R writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return self();
    }

    /** Connect timeout in milliseconds. */
    public R connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return self();
    }

    /** Trusts only these certificates for this request; null keeps the system's trust. */
    public R setCertificates(InputStream... certificates) {
        this.certificates = certificates;
        return self();
    }

    public HttpParams getParams() {
        return params;
    }

    /** The call of this request as the parameters stand now; cancelling it stops the request. */
    public Call getCall() {
        if (call == null) {
            call = newCall();
        }
        return call;
    }

    /**
     * Calls onBefore, which may still add parameters or cancel the call, then sends the request
     * and reports the answer to the callback on the main thread.
     */
    public void execute(final StringCallback callback) {
        callback.onBefore(this);
        if (call == null || !call.isCanceled()) {
            call = newCall();
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(callback, call, response, new IOException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    deliverError(callback, call, response, e);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body, call, response);
                        callback.onAfter(body, null);
                    }
                });
            }
        });
    }

    private static void deliverError(final StringCallback callback, final Call call, final Response response, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }

    private Call newCall() {
        return client().newCall(buildRequest());
    }

    private OkHttpClient client() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (readTimeOut <= 0 && writeTimeOut <= 0 && connTimeOut <= 0 && certificates == null) {
            return client;
        }
        OkHttpClient.Builder builder = client.newBuilder();
        if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        if (certificates != null) {
            HttpsUtils.SSLParams sslParams;
            synchronized (SSL_PARAMS) {
                sslParams = SSL_PARAMS.get(certificates);
                if (sslParams == null) {
                    sslParams = HttpsUtils.getSslSocketFactory(null, null, certificates);
                    SSL_PARAMS.put(certificates, sslParams);
                }
            }
            builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        }
        return builder.build();
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        if ("GET".equals(method) || "HEAD".equals(method) || "OPTIONS".equals(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    urlBuilder.addQueryParameter(entry.getKey(), value);
                }
            }
            return builder.url(urlBuilder.build()).method(method, null).build();
        }
        return builder.url(url).method(method, buildBody()).build();
    }

    private RequestBody buildBody() {
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value == null ? "" : value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), value == null ? "" : value);
            }
        }
        for (Map.Entry<String, File> entry : params.fileParamsMap.entrySet()) {
            File file = entry.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
        }
        return multipart.build();
    }
}
