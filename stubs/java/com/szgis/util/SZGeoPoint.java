// Stand-in for the Suzhou map SDK's SZGeoPoint: a point on the SUZHOU plane, latitude = Y north, longitude = X east (metres).
package com.szgis.util;

public class SZGeoPoint {
    private final double latitude;
    private final double longitude;

    public SZGeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
