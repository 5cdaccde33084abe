// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode): the answer to a reverse geocoding request.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** The address at a point; the stand-in never makes reverse requests. */
public class ReverseGeoCodeResult extends SearchResult {
}
