/*
 * Plain bean for one geocoded address.
 */
package com.pb.stopguide.demol;

/**
 * Geocoder address; lat/lng are Suzhou plane Y/X as strings, geocode the area code.
 */
public class SZAddressVo {

    /**
     * Strings, so they must be parsed to numbers before any distance or map calculation.
     */
    private String lat;
    private String lng;
    private String geocode;
    private String address;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getGeocode() {
        return geocode;
    }

    public void setGeocode(String geocode) {
        this.geocode = geocode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
