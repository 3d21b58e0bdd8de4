/*
 * Carries the places a search returned; the list can go straight to NearSearchAdapter.setData,
 * which shows null as empty.
 */
package com.pb.stopguide.demol;

import java.util.List;

/**
 * Map web service search answer.
 */
public class ParkNearSearchVo {

    private List<SearchNearList> data;

    public List<SearchNearList> getData() {
        return data;
    }

    public void setData(List<SearchNearList> data) {
        this.data = data;
    }
}
