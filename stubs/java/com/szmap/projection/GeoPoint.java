// Stand-in for the Suzhou projection library's GeoPoint: a (lat, lng) pair in degrees, or (Y, X) metres on the SUZHOU plane.
package com.szmap.projection;

public class GeoPoint {
    private final double lat;
    private final double lng;

    public GeoPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
