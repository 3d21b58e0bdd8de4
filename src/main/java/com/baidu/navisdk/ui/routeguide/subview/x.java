package com.baidu.navisdk.ui.routeguide.subview;

import android.view.MotionEvent;

import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;

/**
 * Map observer of the pick-point view: a tap on the map picks a point.
 */
class x implements BNMapObserver {

    private final u pickPointView;

    x(u view) {
        this.pickPointView = view;
    }

    @Override
    public void onMapClick(MotionEvent event) {
        u.access$1100(pickPointView, event);
    }
}
