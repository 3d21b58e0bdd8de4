/*
 * Starts the app-wide location client when the process is created and keeps one static handle to
 * the running Application so screens can reach it. Fixes arrive on the single listener registered
 * in onCreate, which passes each non-null fix to whichever callback was set most recently. A
 * screen calls setLocationCallBack before requestLocation to get the answer. The two saved
 * positions are plain holders: nothing here fills them from a fix, so they change only when a
 * caller saves one.
 */
package com.pb.stopguide;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.pb.stopguide.server.VolleyNetCall;
import com.szgis.util.SZGeoPoint;

/**
 * Holds the location client, the current location callback and the last saved user position.
 */
public class StopApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the Application has been created.
     */
    private static StopApplication instance;

    private LocationClient locationClient;
    private LocationCallBack locationCallBack;
    private SZGeoPoint szUserPoint;
    private BDLocation userLocation;

    public interface LocationCallBack {
        void setLocation(BDLocation location);
    }

    public static StopApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initialised with the Application itself, a context that lives as long as the process.
        VolleyNetCall.getInstance().init(this);
        locationClient = new LocationClient(this);
        // Each fix goes to the callback set last, if any.
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null && locationCallBack != null) {
                    locationCallBack.setLocation(location);
                }
            }
        });
    }

    /**
     * Replaces rather than adds: only one callback receives fixes, and passing null stops
     * delivery.
     */
    public void setLocationCallBack(LocationCallBack locationCallBack) {
        this.locationCallBack = locationCallBack;
    }

    /**
     * Starts the client on first use, so later calls only ask for a fresh fix.
     */
    public void requestLocation() {
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
        locationClient.requestLocation();
    }

    public void saveLocation(SZGeoPoint point) {
        szUserPoint = point;
    }

    public SZGeoPoint getSZUserPoint() {
        return szUserPoint;
    }

    public void saveUserLocation(BDLocation location) {
        userLocation = location;
    }

    public BDLocation getUserLocation() {
        return userLocation;
    }
}
