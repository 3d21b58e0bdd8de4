// Stand-in for the Baidu Map SDK's DrivingRouteOverlay: puts a driving route's line on a BaiduMap and fits the view to it.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private DrivingRouteLine line;

    public DrivingRouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(DrivingRouteLine line) {
        this.line = line;
    }

    public void addToMap() {
        map.addPolyline(line.getPoints());
    }

    public void zoomToSpan() {
        double s = 90, n = -90, w = 180, e = -180;
        for (LatLng p : line.getPoints()) {
            s = Math.min(s, p.latitude);
            n = Math.max(n, p.latitude);
            w = Math.min(w, p.longitude);
            e = Math.max(e, p.longitude);
        }
        // 20% margin, and a small floor so a route whose ends meet still shows a neighbourhood.
        map.showSpan((s + n) / 2, (w + e) / 2, Math.max((n - s) * 1.2, 0.001), Math.max((e - w) * 1.2, 0.001));
    }
}
