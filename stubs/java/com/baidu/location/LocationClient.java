// Stand-in for Baidu location's LocationClient: Android's last known fix (GPS, then network) converted to BD09.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.szmap.projection.Convertor;
import com.szmap.projection.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Here start() only sets the flag and no fix ever arrives by itself; fixes come only from
     * requestLocation(). Baidu's client starts locating on start() and then calls its listeners.
     */
    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    /** While started, posts the last known fix to the listeners on the main looper; without a fix nothing comes. */
    public void requestLocation() {
        if (!started) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (fix == null) {
            return;
        }
        Convertor convertor = Convertor.getInstance();
        GeoPoint bd = convertor.fromSUZHOU2BD09(convertor.fromWGS842SUZHOU(new GeoPoint(fix.getLatitude(), fix.getLongitude())));
        final BDLocation location = new BDLocation();
        location.setLatitude(bd.getLat());
        location.setLongitude(bd.getLng());
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        });
    }
}
