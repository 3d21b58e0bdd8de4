// Stand-in for the navigation engine's route-guidance plan controller: puts a picked point into the route plan.
package com.baidu.navisdk.ui.routeguide.a;

import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    // Sets the point as the via point
    public void a(GeoPoint point) {
        routePlan().setViaPoint(point);
    }

    // Sets the point as the end point
    public void b(GeoPoint point) {
        routePlan().setEndPoint(point);
    }

    private static RoutePlanModel routePlan() {
        return (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
    }
}
