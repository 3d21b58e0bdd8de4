// Stand-in for the navigation engine's map observer: told of each tap on the guidance map.
package com.baidu.navisdk.comapi.mapcontrol;

import android.view.MotionEvent;

public interface BNMapObserver {
    void onMapClick(MotionEvent event);
}
