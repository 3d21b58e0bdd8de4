// Stand-in for the navigation engine's route-guidance state: the pick type (1 via point, 2 end point).
package com.baidu.navisdk.ui.routeguide.model;

public class RGCacheStatus {
    public static int sPickPointType;
}
