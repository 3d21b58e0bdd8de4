/*
 * Plain bean for one recorded spot; StopFootAdapter shows only place.
 */
package com.pb.stopguide.demol;

/**
 * A recorded parking spot; lat/lon are Suzhou plane Y/X.
 */
public class StopPlaceVo {

    /**
     * Boxed, so a spot without a position keeps null coordinates rather than 0.0.
     */
    private Double lat;
    private Double lon;
    private String place;

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
