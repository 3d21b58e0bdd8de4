// Stand-in for the Suzhou map SDK's SZMapView: draws the SUZHOU plane (plain colour) and its markers, pans, zooms, taps.
package com.szgis.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.szgis.events.MapListener;
import com.szgis.events.ScrollEvent;
import com.szgis.events.ZoomEvent;
import com.szgis.tileprovider.tilesource.SZTileSourceFactory;
import com.szgis.util.SZGeoPoint;
import com.szgis.views.overlay.OverlayManager;
import com.szgis.views.overlay.PoiOverlay;

import java.util.List;

public class SZMapView extends View {
    public interface OnClickListener {
        boolean onPressEvent(PointF point);
    }

    public interface OnScrollListener {
        boolean onScrollEvent(PointF pt1, PointF pt2, float distanceX, float distanceY);
    }

    public interface OnFlingListener {
        boolean onFlingEvent(PointF pt1, PointF pt2, float velocityX, float velocityY);
    }

    /** Pixels <-> plane for the view as it was when fetched: screen centre = map centre, Y grows up the screen. */
    public static class SZProjection {
        private final double centerY, centerX, metresPerPixel;
        private final float halfWidth, halfHeight;

        SZProjection(double centerY, double centerX, double metresPerPixel, float halfWidth, float halfHeight) {
            this.centerY = centerY;
            this.centerX = centerX;
            this.metresPerPixel = metresPerPixel;
            this.halfWidth = halfWidth;
            this.halfHeight = halfHeight;
        }

        public SZGeoPoint fromPixels(float x, float y) {
            return new SZGeoPoint(centerY - (y - halfHeight) * metresPerPixel, centerX + (x - halfWidth) * metresPerPixel);
        }

        public PointF toPixels(SZGeoPoint p) {
            return new PointF((float) (halfWidth + (p.getLongitude() - centerX) / metresPerPixel),
                    (float) (halfHeight - (p.getLatitude() - centerY) / metresPerPixel));
        }
    }

    private final OverlayManager overlays = new OverlayManager();
    private SZTileSourceFactory tileSource = SZTileSourceFactory.SZ_MAP;
    private double centerY, centerX;
    private int zoom;
    private OnClickListener pressListener;
    private OnScrollListener scrollListener;
    private OnFlingListener flingListener;
    private MapListener mapListener;
    private final ScaleGestureDetector pinch;
    private final GestureDetector gestures;
    private float pinchScale;

    public SZMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                pinchScale = 1;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Whole levels: spreading the fingers to twice the distance zooms in one level.
                pinchScale *= detector.getScaleFactor();
                if (pinchScale >= 2) {
                    pinchScale /= 2;
                    setZoom(zoom + 1);
                } else if (pinchScale <= 0.5f) {
                    pinchScale *= 2;
                    setZoom(zoom - 1);
                }
                return true;
            }
        });
        pinch.setQuickScaleEnabled(false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (pinch.isInProgress()) {
                    return false;
                }
                centerX += distanceX * metresPerPixel();
                centerY -= distanceY * metresPerPixel();
                invalidate();
                if (scrollListener != null) {
                    scrollListener.onScrollEvent(point(e1), point(e2), distanceX, distanceY);
                }
                if (mapListener != null) {
                    mapListener.onScroll(new ScrollEvent());
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (flingListener != null) {
                    flingListener.onFlingEvent(point(e1), point(e2), velocityX, velocityY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = overlays.size() - 1; i >= 0; i--) {
                    if (overlays.get(i).onTap(e.getX(), e.getY())) {
                        return true;
                    }
                }
                if (pressListener != null) {
                    pressListener.onPressEvent(point(e));
                }
                return true;
            }
        });
        // A tap is reported on its ACTION_UP, never held back as a possible double tap or long press.
        gestures.setOnDoubleTapListener(null);
        gestures.setIsLongpressEnabled(false);
    }

    private static PointF point(MotionEvent e) {
        return new PointF(e.getX(), e.getY());
    }

    private double metresPerPixel() {
        return 512 / Math.pow(2, zoom);
    }

    /** Reached only when the app's View.OnTouchListener did not consume the event. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pinch.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(tileSource.color);
        for (PoiOverlay overlay : overlays) {
            overlay.draw(canvas);
        }
    }

    void setZoom(int level) {
        if (level == zoom) {
            return;
        }
        zoom = level;
        invalidate();
        if (mapListener != null) {
            mapListener.onZoom(new ZoomEvent());
        }
    }

    void setCenter(SZGeoPoint point) {
        centerY = point.getLatitude();
        centerX = point.getLongitude();
        invalidate();
    }

    public int getZoomLevel() {
        return zoom;
    }

    public SZGeoPoint getMapCenter() {
        return new SZGeoPoint(centerY, centerX);
    }

    public SZProjection getProjection() {
        return new SZProjection(centerY, centerX, metresPerPixel(), getWidth() / 2f, getHeight() / 2f);
    }

    public List<PoiOverlay> getOverlays() {
        return overlays;
    }

    public OverlayManager getOverlayManager() {
        return overlays;
    }

    public void setBaseTileSource(SZTileSourceFactory source) {
        tileSource = source;
        invalidate();
    }

    public void setOnClickListener(OnClickListener listener) {
        pressListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnFlingListener(OnFlingListener listener) {
        flingListener = listener;
    }

    public void setMapListener(MapListener listener) {
        mapListener = listener;
    }
}
