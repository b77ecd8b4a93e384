// Stand-in for the Baidu search SDK's SearchResult: the outcome of a search.
package com.baidu.mapapi.search.core;

/** Base of the search results. */
public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error;
}
