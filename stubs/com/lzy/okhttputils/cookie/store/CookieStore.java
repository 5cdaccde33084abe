// Stand-in for the okhttp-utils library (com.lzy.okhttputils): where cookies are kept.
package com.lzy.okhttputils.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Keeps the cookies servers set, and gives back those that go with a url. */
public interface CookieStore {

    void saveCookies(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadCookies(HttpUrl url);
}
