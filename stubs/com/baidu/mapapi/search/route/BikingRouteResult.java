// Stand-in for the Baidu map SDK's biking route result (com.baidu.mapapi.search.route.BikingRouteResult):
// the stand-in search plans drive routes only, so none is ever made.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
