// Stand-in for the Suzhou map SDK's ZoomEvent: the map's new zoom level.
package com.szgis.events;

import com.szgis.views.SZMapView;

public class ZoomEvent {
    public final SZMapView source;
    public final int zoomLevel;

    public ZoomEvent(SZMapView source, int zoomLevel) {
        this.source = source;
        this.zoomLevel = zoomLevel;
    }
}
