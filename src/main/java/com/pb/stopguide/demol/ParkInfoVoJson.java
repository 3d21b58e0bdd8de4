/*
 * Wraps one page of parks with its page number and a total count, the values a paged list needs to
 * decide whether more can be loaded.
 */
package com.pb.stopguide.demol;

import java.util.List;

/**
 * A page of parks.
 */
public class ParkInfoVoJson {

    private int page;
    private int total;
    /**
     * Null until set; nothing here substitutes an empty list.
     */
    private List<ParkInfoVo> parkList;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ParkInfoVo> getParkList() {
        return parkList;
    }

    public void setParkList(List<ParkInfoVo> parkList) {
        this.parkList = parkList;
    }
}
