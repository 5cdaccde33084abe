// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): the answer to an indoor route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** An indoor route search answer; the stand-in never searches indoor routes. */
public class IndoorRouteResult extends SearchResult {
}
