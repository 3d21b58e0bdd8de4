// Stand-in for the Baidu Map SDK's RoutePlanSearch: plans a straight driving line, answered later on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Arrays;
import java.util.Collections;

/**
 * Answers one route of just the two ends, unlike the SDK, whose search returns road routes from
 * Baidu's servers.
 */
public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        LatLng a = option.from == null ? null : option.from.location;
        LatLng b = option.to == null ? null : option.to.location;
        final DrivingRouteResult result = a == null || b == null
                ? new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, Collections.<DrivingRouteLine>emptyList())
                : new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(
                        new DrivingRouteLine(Arrays.asList(a, b))));
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetDrivingRouteResult(result));
    }
}
