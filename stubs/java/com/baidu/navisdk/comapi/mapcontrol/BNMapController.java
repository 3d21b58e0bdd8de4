// Stand-in for the navigation engine's map controller: a linear projection around the screen centre, and map taps
// handed to the registered observers.
package com.baidu.navisdk.comapi.mapcontrol;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class BNMapController {
    // Map centre (central Suzhou, BD09 microdegrees) shown at the screen centre, and microdegrees per pixel
    private static final int CENTRE_LAT_E6 = 31300000;
    private static final int CENTRE_LNG_E6 = 120620000;
    private static final int E6_PER_PIXEL = 10;

    private static final BNMapController INSTANCE = new BNMapController();

    private final List<BNMapObserver> observers = new ArrayList<BNMapObserver>();

    public static BNMapController getInstance() {
        return INSTANCE;
    }

    // The controller is its own map controller
    public BNMapController getMapController() {
        return this;
    }

    public void addObserver(BNMapObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void deleteObserver(BNMapObserver observer) {
        observers.remove(observer);
    }

    // The host's part: a tap on the guidance map
    public void onMapClick(MotionEvent event) {
        for (BNMapObserver observer : new ArrayList<BNMapObserver>(observers)) {
            observer.onMapClick(event);
        }
    }

    public GeoPoint getGeoPosByScreenPos(int x, int y) {
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        return new GeoPoint(CENTRE_LAT_E6 - (y - screen.heightPixels / 2) * E6_PER_PIXEL,
                CENTRE_LNG_E6 + (x - screen.widthPixels / 2) * E6_PER_PIXEL);
    }

    public Point getScreenPosByGeoPos(GeoPoint point) {
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        return new Point(screen.widthPixels / 2 + (point.getLongitudeE6() - CENTRE_LNG_E6) / E6_PER_PIXEL,
                screen.heightPixels / 2 - (point.getLatitudeE6() - CENTRE_LAT_E6) / E6_PER_PIXEL);
    }
}
