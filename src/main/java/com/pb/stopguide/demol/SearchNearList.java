/*
 * Plain bean for one search hit carrying two coordinate pairs in different systems;
 * NearSearchAdapter shows only name and address.
 */
package com.pb.stopguide.demol;

/**
 * One place found by the map web service; lat/lon are Suzhou plane Y/X, wgslat/wgslng WGS84.
 */
public class SearchNearList {

    private String name;
    private String address;
    /**
     * Plane coordinates; never mix them with the WGS84 pair when measuring or drawing.
     */
    private double lat;
    private double lon;
    /**
     * Primitive doubles, so a field missing from the answer reads as 0.0.
     */
    private double wgslat;
    private double wgslng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getWgslat() {
        return wgslat;
    }

    public void setWgslat(double wgslat) {
        this.wgslat = wgslat;
    }

    public double getWgslng() {
        return wgslng;
    }

    public void setWgslng(double wgslng) {
        this.wgslng = wgslng;
    }
}
