package com.baidu.navisdk.ui.routeguide.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.pb.stopguide.JobTestBase;

import org.junit.Test;

/** The route-guidance pick-point view; the test does the host's part (creates u, sends map taps). */
public class PickPointJobTest extends JobTestBase {

    private final RoutePlanModel plan = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
    private FrameLayout box;

    private u show(int type) {
        plan.setViaPoint(null);
        plan.setEndPoint(null);
        RGCacheStatus.sPickPointType = type;
        box = new FrameLayout(startMain());
        u view = new u((android.app.Activity) box.getContext(), box, new b());
        view.d();
        return view;
    }

    private void tapMap() {
        BNMapController.getInstance().onMapClick(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 170, 200, 0));
    }

    /** A map tap shows the end-point bubble; confirm hands the tapped point to the engine as end point. */
    @Test
    public void tapThenConfirmSetsEndPoint() {
        u view = show(2);
        tapMap();
        TextView bubble = (TextView) box.getChildAt(1);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("设为终点", bubble.getText().toString());
        click(box.findViewById(R.id.btn_confirm_pickpoint));
        assertEquals(31300350, plan.getEndPoint().getLatitudeE6());
        assertEquals(120620100, plan.getEndPoint().getLongitudeE6());
        view.c();
    }

    /** Confirm hands nothing on before a tap, nor for a pick type other than via or end. */
    @Test
    public void confirmHandsNothingBeforeTapOrForOtherType() {
        u view = show(2);
        View ok = box.findViewById(R.id.btn_confirm_pickpoint);
        click(ok);
        RGCacheStatus.sPickPointType = 0;
        tapMap();
        assertEquals("选点", ((TextView) box.getChildAt(1)).getText().toString());
        click(ok);
        assertNull(plan.getEndPoint());
        assertNull(plan.getViaPoint());
        view.c();
    }
}
