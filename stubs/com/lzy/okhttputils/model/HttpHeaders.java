// Stand-in for the okhttp-utils library (com.lzy.okhttputils): a set of request headers.
package com.lzy.okhttputils.model;

import java.util.LinkedHashMap;

/** Request headers by name, in the order they were put. */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }
}
