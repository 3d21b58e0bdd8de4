// Stand-in for the navigation engine's map point bubble: a text card placed at a point's screen position.
package com.baidu.navisdk.ui.routeguide.subview.widget;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class b {
    private final TextView view;
    private BNMapController mapController;
    private GeoPoint point;

    public b(Activity activity) {
        view = new TextView(activity);
        view.setBackgroundColor(0xFFFFFFFF);
        view.setTextColor(0xFF333333);
        view.setVisibility(View.GONE);
    }

    // Whether the bubble takes taps
    public void a(boolean clickable) {
        view.setClickable(clickable);
    }

    public void a(BNMapController mapController) {
        this.mapController = mapController;
    }

    public View d() {
        return view;
    }

    public void a(GeoPoint point, String text, String detail, int iconId, boolean show,
            View.OnClickListener listener) {
        this.point = point;
        view.setText(detail == null ? text : text + "\n" + detail);
        view.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        view.setOnClickListener(listener);
        if (mapController != null) {
            Point screen = mapController.getScreenPosByGeoPos(point);
            view.setTranslationX(screen.x);
            view.setTranslationY(screen.y);
        }
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean b() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void c() {
        view.setVisibility(View.GONE);
    }

    public GeoPoint a() {
        return point;
    }
}
