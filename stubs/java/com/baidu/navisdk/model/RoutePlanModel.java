// Stand-in for the navigation engine's route plan: the node being picked, and the via and end points set.
package com.baidu.navisdk.model;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class RoutePlanModel {
    private final Node pointSelectNode = new Node();
    private GeoPoint viaPoint;
    private GeoPoint endPoint;

    public static class Node {
        private int from;

        public void setFrom(int from) {
            this.from = from;
        }
    }

    public Node getPointSelectNode() {
        return pointSelectNode;
    }

    public GeoPoint getViaPoint() {
        return viaPoint;
    }

    public void setViaPoint(GeoPoint viaPoint) {
        this.viaPoint = viaPoint;
    }

    public GeoPoint getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(GeoPoint endPoint) {
        this.endPoint = endPoint;
    }
}
