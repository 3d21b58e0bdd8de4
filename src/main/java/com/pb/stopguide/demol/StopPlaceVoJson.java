/*
 * Wraps one page of recorded spots with page number and total, the same shape as the park page.
 */
package com.pb.stopguide.demol;

import java.util.List;

/**
 * A page of recorded parking spots.
 */
public class StopPlaceVoJson {

    private int page;
    private int total;
    /**
     * Null until set; StopFootAdapter.setPlaceVos accepts it directly and shows null as empty.
     */
    private List<StopPlaceVo> stopList;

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

    public List<StopPlaceVo> getStopList() {
        return stopList;
    }

    public void setStopList(List<StopPlaceVo> stopList) {
        this.stopList = stopList;
    }
}
