// Stand-in for the navigation engine's pick-mode controller: leaving pick mode clears the pick type and is counted.
package com.baidu.navisdk.ui.routeguide.a;

import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;

public class c {
    private static final c INSTANCE = new c();

    private int pickModeLeft;

    public static c a() {
        return INSTANCE;
    }

    // Clears the pick type
    public void l() {
        RGCacheStatus.sPickPointType = 0;
    }

    // Records that pick mode was left
    public void m() {
        pickModeLeft++;
    }

    public int getPickModeLeftCount() {
        return pickModeLeft;
    }
}
