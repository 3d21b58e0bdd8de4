/*
 * Plain bean for one park; being Serializable lets a whole park go into an Intent or Bundle as one
 * object.
 */
package com.pb.stopguide.demol;

import java.io.Serializable;

/**
 * One park as the server sends it. x/y are Suzhou plane coordinates as strings, lat/lon BD09;
 * overPlus is null when the park has no live count.
 */
public class ParkInfoVo implements Serializable {

    private String code;
    private String parkName;
    private String address;
    private String charge;
    /**
     * Total berths; the list row shows it alone, or after the free count when overPlus is set.
     */
    private int berth;
    /**
     * Boxed so a missing count stays null instead of reading as 0 free berths.
     */
    private Integer overPlus;
    private int isFav;
    private int parkLevel;
    /**
     * Kept as strings, unlike lat/lon, so they must be parsed before any use as numbers.
     */
    private String x;
    private String y;
    /**
     * Primitive, so a value absent from the answer reads as 0.0, not null.
     */
    private double lat;
    private double lon;
    /**
     * Boxed so an unknown distance stays null; ResultSearchAdapter then leaves the distance text
     * empty.
     */
    private Double distance;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public int getBerth() {
        return berth;
    }

    public void setBerth(int berth) {
        this.berth = berth;
    }

    public Integer getOverPlus() {
        return overPlus;
    }

    public void setOverPlus(Integer overPlus) {
        this.overPlus = overPlus;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public int getParkLevel() {
        return parkLevel;
    }

    public void setParkLevel(int parkLevel) {
        this.parkLevel = parkLevel;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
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

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }
}
