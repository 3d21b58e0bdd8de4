// Stand-in for the Suzhou map SDK's PoiOverlay: a marker icon at a SUZHOU plane point, placed by its anchor.
package com.szgis.views.overlay;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.szgis.util.SZGeoPoint;
import com.szgis.views.SZMapView;

public class PoiOverlay {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(PoiOverlay marker, SZMapView mapView);
    }

    private final SZMapView map;
    private SZGeoPoint position;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private Drawable icon;
    private OnMarkerClickListener listener;

    public PoiOverlay(SZMapView map) {
        this.map = map;
    }

    public void setPosition(SZGeoPoint position) {
        this.position = position;
    }

    /** Fraction of the icon's width and height that sits on the point: (0.5, 1) is bottom centre. */
    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.listener = listener;
    }

    public void setDraggable(boolean draggable) {
        // Markers are not dragged in this stand-in.
    }

    public void setPopupEnable(boolean enable) {
        // No popup of its own: the app shows its own window on a marker click.
    }

    public void draw(Canvas canvas) {
        place();
        icon.draw(canvas);
    }

    /** A tap at pixel (x, y) inside the drawn icon calls the click listener; false if not hit or none is set. */
    public boolean onTap(float x, float y) {
        if (listener == null || !place().contains(Math.round(x), Math.round(y))) {
            return false;
        }
        listener.onMarkerClick(this, map);
        return true;
    }

    private Rect place() {
        PointF p = map.getProjection().toPixels(position);
        int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
        int left = Math.round(p.x - anchorU * w), top = Math.round(p.y - anchorV * h);
        icon.setBounds(left, top, left + w, top + h);
        return icon.getBounds();
    }
}
