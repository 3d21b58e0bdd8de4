// Stand-in for the Suzhou map SDK's ZoomEvent: sent to the MapListener when the map's zoom level changes.
package com.szgis.events;

public class ZoomEvent {
}
