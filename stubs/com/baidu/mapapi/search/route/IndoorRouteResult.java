// Stand-in for the Baidu map SDK's indoor route result (com.baidu.mapapi.search.route.IndoorRouteResult):
// the stand-in search plans drive routes only, so none is ever made.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
