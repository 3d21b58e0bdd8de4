// Stand-in for the Suzhou map SDK's ScrollEvent: sent to the MapListener on each drag step of the map.
package com.szgis.events;

public class ScrollEvent {
}
