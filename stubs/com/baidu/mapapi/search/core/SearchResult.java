// Stand-in for the Baidu map SDK (com.baidu.mapapi.search): the base of all search results.
package com.baidu.mapapi.search.core;

/** A search result; {@link #error} tells whether it holds an answer. */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
