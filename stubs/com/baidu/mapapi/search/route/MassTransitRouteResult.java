// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): the answer to an inter-city transit search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** An inter-city transit search answer; the stand-in never searches inter-city transit. */
public class MassTransitRouteResult extends SearchResult {
}
