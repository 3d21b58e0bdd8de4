// Stand-in for the Baidu Map SDK's WalkingRouteResult (this stand-in never plans walking routes).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
