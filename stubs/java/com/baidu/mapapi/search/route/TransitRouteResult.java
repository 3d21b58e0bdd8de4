// Stand-in for the Baidu Map SDK's TransitRouteResult (this stand-in never plans transit routes).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
