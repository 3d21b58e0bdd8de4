/*
 * Wraps the single geocoded address, null until set.
 */
package com.pb.stopguide.demol;

/**
 * Geocoder answer.
 */
public class SZAddressResult {

    private SZAddressVo address;

    public SZAddressVo getAddress() {
        return address;
    }

    public void setAddress(SZAddressVo address) {
        this.address = address;
    }
}
