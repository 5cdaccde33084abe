/*
 * Holds one process-wide OkHttp client builder plus request factories and app-wide settings. init
 * stores the Application that getContext and isAppForeground read. getInstance lazily creates the
 * singleton, whose constructor installs the platform hostname check and 10-second timeouts. The
 * chained setters mutate that one builder, so only clients built afterwards through
 * getOkHttpClient see the changes. The static get/post factories set their own timeouts and the
 * certificates from setCertificates2, and executePost adds account-status handling before passing
 * the response on to the caller's callback.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.cookie.CookieJarImpl;
import com.lzy.okhttputils.cookie.store.CookieStore;
import com.lzy.okhttputils.https.HttpsUtils;
import com.lzy.okhttputils.interceptor.LoggerInterceptor;
import com.lzy.okhttputils.model.HttpHeaders;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.DeleteRequest;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.HeadRequest;
import com.lzy.okhttputils.request.OptionsRequest;
import com.lzy.okhttputils.request.PostRequest;
import com.lzy.okhttputils.request.PutRequest;
import com.lzy.okhttputils.utils.OkLogger;

import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.model.bean.TypeBean;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * OkHttp客户端管理器 封装OkHttp部分方法
 *
 */
public class HttpManager {
    /**
     * Milliseconds, so 10000 is 10 seconds; used for the builder's three timeouts and again on
     * every request from getRequest and postRequest.
     */
    public static final int     DEFAULT_TIMEOUT = 10000;
    private static HttpManager  instance;

    private okhttp3.OkHttpClient.Builder okHttpBuilder;
    private HttpParams                  commonParams;
    private HttpHeaders                 commonHeaders;
    private CacheMode                   cacheMode;
    /**
     * Starts at -1, the same floor that setCacheTime clamps to.
     */
    private long                        cacheTime   = -1L;
    private CookieJarImpl               cookieJar;
    private Handler                     mainHandler;
    private static Application         application;
    /**
     * Static, so every getRequest and postRequest shares it; it stays null until setCertificates2
     * is called.
     */
    private static InputStream[] certificates;

    /**
     * 判断app是否处于前台
     */
    public static boolean isAppForeground() {
        // Reads the Application stored by init, so init must run first.
        return NetworkUtils.isAppForeground(application);
    }

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        if (application != null) return application;
        // Fails loudly instead of returning null when init has not been called.
        throw new IllegalStateException("请先在全局Application中调用 OkHttpUtils.init() 初始化！");
    }

    private HttpManager() {
        okHttpBuilder = new okhttp3.OkHttpClient.Builder();
        okHttpBuilder.hostnameVerifier(new SystemHostnameVerifier());
        okHttpBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);     //全局的连接超时时间
        okHttpBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);        //全局的读取超时时间
        okHttpBuilder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);       //全局的写入超时时间

        // Bound to the main looper so callers can post work back to the UI thread through
        // getMainHandler.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static HttpManager getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public okhttp3.OkHttpClient getOkHttpClient() {
        // Each call builds a new client from the builder's current state.
        return okHttpBuilder.build();
    }

    public okhttp3.OkHttpClient.Builder getOkHttpBuilder() {
        return okHttpBuilder;
    }

    /**
     * 对 Get形式的请求进行封装
     */
    public static GetRequest getRequest(String url) {
        // Static and independent of the singleton's builder, so the per-request timeouts are set
        // here again; certificates may be null.
        return new GetRequest(url)
                .readTimeOut(DEFAULT_TIMEOUT)
                .connTimeOut(DEFAULT_TIMEOUT)
                .writeTimeOut(DEFAULT_TIMEOUT).setCertificates(certificates);
    }

    /**
     * 对 Post形式的请求进行封装
     */
    public static PostRequest postRequest(String url) {
        return new PostRequest(url)
                .readTimeOut(DEFAULT_TIMEOUT)
                .connTimeOut(DEFAULT_TIMEOUT)
                .writeTimeOut(DEFAULT_TIMEOUT).setCertificates(certificates);
    }

    // 设置 getRequest/postRequest 使用的证书
    public void setCertificates2(InputStream... certificates) {
        // Assigns the static field, so the change reaches every later getRequest and postRequest.
        this.certificates = certificates;
    }

    /**
     * 执行 Post 请求，并按返回的 status 处理账号状态
     */
    public static void executePost(final Context context, String url, HttpParams params, final StringCallback callback) {
        // The context must be a BaseActivity, because both callbacks cast it to one to turn off
        // loading.
        postRequest(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, okhttp3.Response response) {
                        TypeBean bean = JsonUtils.fromJson(s, TypeBean.class);
                        if (bean != null) {
                            // Status -1 forces logout with type 0 and returns early, so the
                            // caller's onSuccess never runs and loading is not reset here.
                            if (bean.status == -1) {
                                AccountUtils.showForcedLogout(context, 0);
                                return;
                            } else if (bean.status == -2) {
                                AccountUtils.showForcedLogout(context, 1);
                            }
                            ((BaseActivity) context).setLoading(false);
                        }
                        // When parsing yields null, the loading state is left as is and the raw
                        // string still goes to the callback.
                        callback.onSuccess(s, call, response);
                    }

                    @Override
                    public void onError(okhttp3.Call call, okhttp3.Response response, Exception e) {
                        ((BaseActivity) context).setLoading(false);
                        // Loading is cleared before the error is forwarded.
                        callback.onError(call, response, e);
                    }
                });
    }

    /**
     * 对 Put形式的请求进行封装
     */
    public static PutRequest putRequest(String url) {
        // Unlike get and post, these factories return bare requests without the default timeouts
        // or certificates.
        return new PutRequest(url);
    }

    /**
     * 对 Head形式的请求进行封装
     */
    public static HeadRequest headRequest(String url) {
        return new HeadRequest(url);
    }

    /**
     * 对 Delete形式的请求进行封装
     */
    public static DeleteRequest deleteRequest(String url) {
        return new DeleteRequest(url);
    }

    /**
     * 对 Options形式的请求进行封装
     */
    public static OptionsRequest optionsRequest(String url) {
        return new OptionsRequest(url);
    }

    /**
     * 全局的日志拦截器
     */
    public HttpManager enableLog(String tag) {
        return addLogger(tag, true);
    }

    /**
     * 全局的日志拦截器
     */
    public HttpManager addLogger(String tag, boolean debug) {
        // The interceptor always receives true; the debug flag only reaches OkLogger.debug.
        LoggerInterceptor loggingInterceptor = new LoggerInterceptor(tag, true);
        okHttpBuilder.addInterceptor(loggingInterceptor);
        OkLogger.debug(debug);
        return this;
    }

    /**
     * 全局的主机验证
     */
    public HttpManager setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        okHttpBuilder.hostnameVerifier(hostnameVerifier);
        return this;
    }


    /**
     * https的全局访问规则
     */
    public HttpManager setSslCertificates(InputStream... certificates) {
        // Passes no key store or password, so only the given certificates shape the socket factory
        // and trust manager.
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(null, null, certificates);
        okHttpBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        return this;
    }

    public HttpManager setCertificateStrings(String... certificateStrings) {
        // Each string is written as UTF-8 into an okio Buffer and exposed as an InputStream in the
        // same position.
        InputStream[] inputStreams = new InputStream[certificateStrings.length];
        for (int i = 0; i < certificateStrings.length; i++) {
            okio.Buffer buffer = new okio.Buffer();
            buffer.writeUtf8(certificateStrings[i]);
            inputStreams[i] = buffer.inputStream();
        }
        // An empty argument list leaves the existing SSL setup untouched.
        if (inputStreams.length > 0) {
            setSslCertificates(inputStreams);
        }
        return this;
    }


    public HttpManager setSslParams(InputStream bksCertificate, String bksPassword, InputStream... certificates) {
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(bksCertificate, bksPassword, certificates);
        okHttpBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        return this;
    }


    /**
     * 全局cookie存取规则
     */
    public HttpManager setCookieStore(CookieStore cookieStore) {
        // Each call replaces the cookie jar; getCookieJar returns null until this runs.
        cookieJar = new CookieJarImpl(cookieStore);
        okHttpBuilder.cookieJar(cookieJar);
        return this;
    }

    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }

    /**
     * 全局读取超时时间
     *
     * @param readTimeout 毫秒
     */
    public HttpManager setReadTimeout(int readTimeout) {
        // All three timeout setters change only the shared builder, so requests from getRequest
        // and postRequest keep their own DEFAULT_TIMEOUT values.
        okHttpBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        return this;
    }

    /**
     * 全局写入超时时间
     *
     * @param writeTimeout 毫秒
     */
    public HttpManager setWriteTimeout(int writeTimeout) {
        okHttpBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        return this;
    }

    /**
     * 全局连接超时时间
     *
     * @param connectTimeout 毫秒
     */
    public HttpManager setConnectTimeout(int connectTimeout) {
        okHttpBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        return this;
    }

    /**
     * 全局的缓存模式
     */
    public HttpManager setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /**
     * 全局的缓存过期时间
     */
    public HttpManager setCacheTime(long cacheTime) {
        // Any value at or below -1 is stored as -1, so -5 becomes -1, while 0 and positive values
        // are kept.
        if (cacheTime <= -1) cacheTime = -1;
        this.cacheTime = cacheTime;
        return this;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    /**
     * 添加全局公共请求参数
     */
    public HttpManager addCommonParams(HttpParams commonParams) {
        // Created on first use and then merged into, so repeated calls add up instead of replacing
        // earlier params.
        if (this.commonParams == null) {
            this.commonParams = new HttpParams();
        }
        this.commonParams.put(commonParams);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    /**
     * 添加全局公共请求头
     */
    public HttpManager addCommonHeaders(HttpHeaders commonHeaders) {
        // Same lazy create-then-merge rule as addCommonParams, applied to headers.
        if (this.commonHeaders == null) {
            this.commonHeaders = new HttpHeaders();
        }
        this.commonHeaders.put(commonHeaders);
        return this;
    }

    public HttpManager addInterceptor(@Nullable okhttp3.Interceptor interceptor) {

        // Interceptors run in the order they were added, after any added earlier, such as the
        // logger.
        okHttpBuilder.addInterceptor(interceptor);
        return this;
    }

    /**
     * 根据Tag取消请求
     */
    public void cancelTag(Object tag) {
        // Queued calls are cancelled before running ones. The tag must be non-null because equals
        // is called on it, and calls whose tag is null never match.
        for (okhttp3.Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (okhttp3.Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public class SystemHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Delegates every check to the platform's default HTTPS hostname verifier.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }


}
