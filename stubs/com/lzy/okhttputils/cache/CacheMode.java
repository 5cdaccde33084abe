// Stand-in for the okhttp-utils library (com.lzy.okhttputils): the cache mode of requests.
package com.lzy.okhttputils.cache;

/** How a request uses a response cache; this stand-in keeps no cache, so every request goes out. */
public enum CacheMode {
    NO_CACHE
}
