// Stand-in for the Suzhou map SDK's ScrollEvent: one drag step of the map, in pixels (GestureDetector's distances).
package com.szgis.events;

import com.szgis.views.SZMapView;

public class ScrollEvent {
    public final SZMapView source;
    public final float dx;
    public final float dy;

    public ScrollEvent(SZMapView source, float dx, float dy) {
        this.source = source;
        this.dx = dx;
        this.dy = dy;
    }
}
