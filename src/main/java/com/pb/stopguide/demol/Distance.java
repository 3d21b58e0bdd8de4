/*
 * Holds one distance read from an answer; reads 0 until set.
 */
package com.pb.stopguide.demol;

/**
 * Distance answer in metres.
 */
public class Distance {

    private double distance;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
