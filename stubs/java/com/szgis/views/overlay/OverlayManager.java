// Stand-in for the Suzhou map SDK's OverlayManager: the map's markers, bottom first.
package com.szgis.views.overlay;

import java.util.ArrayList;

public class OverlayManager extends ArrayList<PoiOverlay> {
}
