// Stand-in for the Suzhou map SDK's MapListener: told when the map is dragged or its zoom level changes.
package com.szgis.events;

public interface MapListener {
    boolean onScroll(ScrollEvent event);

    boolean onZoom(ZoomEvent event);
}
