// Stand-in for the Baidu Map SDK's MapView: a plain background with its BaiduMap's polylines, projected linearly.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.rgb(0x3A, 0x7B, 0xD5));
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        // One scale for both axes, so the span fits in the view and stays centred.
        double scale = Math.min(getWidth() / map.spanLng, getHeight() / map.spanLat);
        for (List<LatLng> line : map.polylines) {
            Path path = new Path();
            for (LatLng p : line) {
                float x = (float) (getWidth() / 2.0 + (p.longitude - map.centerLng) * scale);
                float y = (float) (getHeight() / 2.0 - (p.latitude - map.centerLat) * scale);
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
