/*
 * Checks the find tab's map: the user's and parks' markers at their projected pixels with their
 * icons, the marker popup and its distance after the phone moves, the screens reached without a
 * location fix, and MapMarkerPopupWindow's text rules called directly. Seed positions are WGS84
 * and pass through Convertor to the Suzhou projection before the map's projection gives pixels,
 * the same path tapPark in DetailJobTest takes. texts joins the popup's five fields with "|" so
 * one compare checks them all.
 */
package com.pb.stopguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.pb.stopguide.activity.ParkDetailActivity;
import com.pb.stopguide.demol.ParkInfoVo;
import com.pb.stopguide.views.MapMarkerPopupWindow;
import com.szgis.util.SZGeoPoint;
import com.szgis.views.SZMapView;
import com.szgis.views.overlay.PoiOverlay;
import com.szmap.projection.Convertor;
import com.szmap.projection.GeoPoint;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Find parks on the map. */
public class FindParkJobTest extends JobTestBase {

    /** The user and P001-P004 (levels 1-4) in their colours; a marker tap shows the popup, which opens the detail. */
    @Test
    public void nearbyParksShownAndMarkerTapOpensDetail() {
        Activity main = startMain();
        SZMapView map = main.findViewById(R.id.mapView);
        // Seven overlays are expected; the loop below checks five of them, the fix and P001 to
        // P004.
        waitFor("markers", () -> map.getOverlays().size() == 7);
        // Row 0 is the device fix, then P001 to P004, matched by index to the user icon and the
        // green, yellow, red and gray park icons.
        double[][] at = {{FIX_LAT, FIX_LNG}, {31.3004, 120.5866}, {31.2979, 120.5838}, {31.2996, 120.5812}, {31.2968, 120.5860}};
        int[] icons = {R.drawable.icon_center_big, R.drawable.ic_loc_green, R.drawable.ic_loc_yellow, R.drawable.ic_loc_red,
                R.drawable.ic_loc_gray};
        PointF p2 = null;
        for (int i = 0; i < at.length; i++) {
            GeoPoint g = Convertor.getInstance().fromWGS842SUZHOU(new GeoPoint(at[i][0], at[i][1]));
            PointF px = map.getProjection().toPixels(new SZGeoPoint(g.getLat(), g.getLng()));
            // The pixel of index 2, P002, is kept for the tap below.
            p2 = i == 2 ? px : p2;
            int hits = 0;
            for (PoiOverlay o : map.getOverlays()) {
                // An overlay counts when it projects within 1 px of the expected point; exactly
                // one may match each.
                PointF q = map.getProjection().toPixels(ReflectionHelpers.getField(o, "position"));
                if (Math.hypot(q.x - px.x, q.y - px.y) < 1) {
                    hits++;
                    Drawable d = ReflectionHelpers.getField(o, "icon");
                    // Drawables are compared by constant state, since getDrawable gives a new
                    // object each call.
                    assertEquals(main.getResources().getDrawable(icons[i]).getConstantState(), d.getConstantState());
                }
            }
            assertEquals(1, hits);
        }

        tap(map, p2.x, p2.y - 15);
        View pop = main.findViewById(R.id.mpwParkInfo);
        waitFor("popup", () -> pop.getVisibility() == View.VISIBLE);
        // Name, address, charge, free berths and a distance of 188 m from the fix.
        assertEquals("三香广场地下停车场|苏州市姑苏区三香路333号|每小时3元，24小时封顶30元|剩余70车位|188米", texts(pop));

        // The phone moves about 334 m north of P002 and 定位 is tapped: the popup measures from the new position.
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(31.3009);
        moved.setLongitude(120.5838);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, moved);
        click(main.findViewById(R.id.tv_szdw));
        // More than seven overlays means markers near the new position have been added.
        waitFor("markers near the new position", () -> map.getOverlays().size() > 7);
        GeoPoint g2 = Convertor.getInstance().fromWGS842SUZHOU(new GeoPoint(at[2][0], at[2][1]));
        PointF p3 = map.getProjection().toPixels(new SZGeoPoint(g2.getLat(), g2.getLng()));
        tap(map, p3.x, p3.y - 15);
        TextView distance = main.findViewById(R.id.tvDistance);
        // The popup may still show the old 188 m, so the test waits for the text to change before
        // checking 334 m.
        waitFor("distance from the new position", () -> !"188米".equals(distance.getText().toString()));
        assertEquals("334米", distance.getText().toString());

        click(pop);
        Activity detail = next();
        assertTrue(detail instanceof ParkDetailActivity);
        assertEquals("三香广场地下停车场", ((TextView) detail.findViewById(R.id.tv_bar_name)).getText().toString());
    }

    /** No fix yet: after a drag a marker tap shows the popup, whose detail has no route and whose navigation starts nothing; favourites and car records still list. */
    @Test
    public void withoutFixMarkerDetailAndFavouritesOpen() throws Exception {
        // No last known fix, so the app starts without a user position.
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        Activity main = startMain();
        SZMapView map = main.findViewById(R.id.mapView);
        // Each row is action, event time and y; x stays 100, so the drag moves the map 40 px down.
        int[][] drag = {{MotionEvent.ACTION_DOWN, 0, 100}, {MotionEvent.ACTION_MOVE, 50, 140}, {MotionEvent.ACTION_UP, 1000, 140}};
        for (int[] e : drag) map.dispatchTouchEvent(MotionEvent.obtain(0, e[1], e[0], 100, e[2], 0));
        waitFor("markers", () -> map.getOverlays().size() > 1);
        GeoPoint g = Convertor.getInstance().fromWGS842SUZHOU(new GeoPoint(31.2979, 120.5838));
        PointF p = map.getProjection().toPixels(new SZGeoPoint(g.getLat(), g.getLng()));
        tap(map, p.x, p.y - 15);
        View pop = main.findViewById(R.id.mpwParkInfo);
        waitFor("popup", () -> pop.getVisibility() == View.VISIBLE);
        assertTrue(texts(pop).startsWith("三香广场地下停车场|"));
        click(pop);
        Activity detail = next();
        click(detail.findViewById(R.id.ll_right));
        // With no fix the navigation button adds no route line.
        assertEquals(0, ((MapView) detail.findViewById(R.id.bmapView)).getMap().getPolylines().size());

        get("userregister.ashx?name=13900000000&word=pw1234");
        get("favadd.ashx?user=U1&obj=P001");
        // Saving U1 directly logs the app in without the login screen.
        UserShare.saveUserCode(app, "U1");
        click(main.findViewById(R.id.ll_right));
        ListView lv = main.findViewById(R.id.lv_collect);
        // Position 0 must hold a park, not another row kind, before its code is read.
        waitFor("favourites", () -> lv.getCount() > 1 && lv.getItemAtPosition(0) instanceof ParkInfoVo);
        assertEquals("P001", ((ParkInfoVo) lv.getItemAtPosition(0)).getCode());

        get("stoprecord.ashx?user=U1&lat=0&lon=0&place=S1");
        openTab(main, 1);
        ListView cars = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.listView);
        // One record gives a count of 2, one row above the records as on the account screens;
        // tapping it without a fix starts nothing.
        waitFor("records", () -> cars.getCount() == 2);
        cars.performItemClick(cars.getChildAt(0), 0, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Popup rules: metres below 1 km else km; free berths, or the total with no live count; a negative distance uses the park's own. */
    @Test
    public void popupDistanceAndBerthTexts() {
        MapMarkerPopupWindow pop = new MapMarkerPopupWindow(app);
        ParkInfoVo park = new ParkInfoVo();
        park.setBerth(40);
        park.setOverPlus(35);
        // 850 is below 1000, so it stays in metres; 1530 becomes 1.5 km.
        pop.updateViews(park, 850);
        assertTrue(texts(pop).endsWith("|剩余35车位|850米"));
        pop.updateViews(park, 1530);
        assertTrue(texts(pop).endsWith("|1.5公里"));
        park.setOverPlus(null);
        park.setDistance(254.3);
        // A negative distance falls back to the park's own 254.3, and with no live count the total
        // of 40 is shown instead of free berths.
        pop.updateViews(park, -5);
        assertTrue(texts(pop).endsWith("|总共40车位|254.3米"));
        park.setDistance(1530.0);
        pop.updateViews(park, -5);
        assertTrue(texts(pop).endsWith("|1.5公里"));
    }

    private String texts(View pop) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[] {R.id.tvTitle, R.id.tvAddress, R.id.tvCharge, R.id.tvOverPlus, R.id.tvDistance}) {
            s.append("|").append(((TextView) pop.findViewById(id)).getText());
        }
        // Every field is prefixed with "|", so substring(1) drops only the first one.
        return s.substring(1);
    }
}
