// Stand-in for the Suzhou map SDK's SZMapController: sets a map's zoom level and centre.
package com.szgis.views;

import com.szgis.util.SZGeoPoint;

public class SZMapController {
    private final SZMapView map;

    public SZMapController(SZMapView map) {
        this.map = map;
    }

    public void setZoom(int level) {
        map.setZoom(level);
    }

    public void setCenter(SZGeoPoint point) {
        map.setCenter(point);
    }
}
