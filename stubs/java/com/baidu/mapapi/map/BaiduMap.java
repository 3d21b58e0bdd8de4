// Stand-in for the Baidu Map SDK's BaiduMap: holds the polylines and the visible span its MapView draws.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    /** The stand-in draws no markers, so such a listener is never called. */
    public interface OnMarkerClickListener {
    }

    private final MapView view;
    final List<List<LatLng>> polylines = new ArrayList<>();
    double centerLat, centerLng, spanLat = 180, spanLng = 360;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public List<List<LatLng>> getPolylines() {
        return polylines;
    }

    public void addPolyline(List<LatLng> points) {
        polylines.add(points);
        view.invalidate();
    }

    /** Makes the view show at least the given degrees around the given centre. */
    public void showSpan(double centerLat, double centerLng, double spanLat, double spanLng) {
        this.centerLat = centerLat;
        this.centerLng = centerLng;
        this.spanLat = spanLat;
        this.spanLng = spanLng;
        view.invalidate();
    }
}
