/*
 * Opens the park detail screen the way a user does, through tapPark's marker and popup on the find
 * tab, and checks what it shows and sends: the coloured berth counts, the route, navigation, timed
 * refresh, favourites, the error report, the assessment stars and the berth ring. Server answers
 * reach the main looper, so checks wait with waitFor; the 30 s refresh is measured in real time
 * with realWait, which sleeps between looper runs. Writes are read from server.log, so each test
 * expects only its own entries.
 */
package com.pb.stopguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.pb.stopguide.activity.LoginActivity;
import com.pb.stopguide.activity.ParkDetailActivity;
import com.pb.stopguide.demol.ParkInfoVo;
import com.pb.stopguide.views.MapMarkerPopupWindow;
import com.szgis.util.SZGeoPoint;
import com.szgis.views.SZMapView;
import com.szmap.projection.Convertor;
import com.szmap.projection.GeoPoint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Park detail, favourites, error report and assessment, from the find tab's park popup. */
public class DetailJobTest extends JobTestBase {

    @Test // Name, coloured counts, charge, route, refresh (centre button, every 30 s, stops on pause, again on resume), navigation
    public void detailShowsParkRouteRefreshesAndNavigates() throws Exception {
        // The detail is built here rather than with start so that this controller can pause and
        // resume it later.
        ActivityController<ParkDetailActivity> c = Robolectric.buildActivity(ParkDetailActivity.class,
                tapPark(startMain(), "P001", 31.3004, 120.5866)).setup();
        ParkDetailActivity d = c.get();
        TextView charge = d.findViewById(R.id.tvCharge), des = d.findViewById(R.id.tvParkingDes);
        // The charge text is empty until the park info answer arrives.
        waitFor("park info", () -> charge.length() > 0);
        assertEquals("桐泾公园停车场", ((TextView) d.findViewById(R.id.tv_bar_name)).getText().toString());
        assertEquals("首小时5元，之后每小时2元", charge.getText().toString());
        assertEquals("剩余 120 车位\n总共 180 车位\n已停 60 车位", des.getText().toString());
        Spanned s = (Spanned) des.getText();
        // Three spans colour the free, total and parked lines in that order; OR-ing 0xFF000000
        // sets full alpha so the compare ignores the span colour's alpha.
        ForegroundColorSpan[] cs = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        int[] colours = {0xFF22C66D, 0xFFF0A552, 0xFFEB5D49};
        for (int i = 0; i < 3; i++) {
            assertEquals(colours[i], cs[i].getForegroundColor() | 0xFF000000);
        }

        // One polyline runs from the user's location to the park passed in the park_info_vo extra,
        // checked at both ends.
        List<List<LatLng>> lines = ((MapView) d.findViewById(R.id.bmapView)).getMap().getPolylines();
        assertEquals(1, lines.size());
        LatLng from = lines.get(0).get(0), to = lines.get(0).get(lines.get(0).size() - 1);
        ParkInfoVo p = (ParkInfoVo) d.getIntent().getSerializableExtra("park_info_vo");
        assertEquals(StopApplication.getInstance().getUserLocation().getLatitude(), from.latitude, 1e-6);
        assertEquals(p.getLat(), to.latitude, 1e-5);
        assertEquals(p.getLon(), to.longitude, 1e-5);

        View nav = d.findViewById(R.id.ll_right);
        click(nav);
        // Without a baidumap handler the button only shows a toast; after the entries below it
        // starts an intent aimed at that package.
        assertEquals("请先安装百度地图客户端", ShadowToast.getTextOfLatestToast());
        ComponentName bm = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Nav");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(bm);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("baidumap");
        pm.addIntentFilterForActivity(bm, f);
        click(nav);
        Intent go = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", go.getPackage());
        assertTrue(go.getData().getQueryParameter("destination").endsWith("|name:桐泾公园停车场"));

        // Clearing the text and seeing it filled again proves the centre button requested new
        // info.
        charge.setText("");
        click(d.findViewById(R.id.ll_center));
        waitFor("refresh", () -> charge.length() > 0);
        // One real second of looper running lets answers still on their way arrive before the text
        // is cleared, so they can't be taken for the timer's refresh.
        realWait(1000, () -> false);
        charge.setText("");
        long t = realWait(35000, () -> charge.length() > 0);
        // t runs from the clear, not from the timer's start, so the window is wide on both sides
        // of 30 s.
        assertTrue("timer refresh after " + t + " ms", t > 25000 && t < 35000);
        c.pause();
        // Pausing drops the timer field to null; resuming fetches again without waiting for a
        // tick.
        assertNull(ReflectionHelpers.getField(d, "timer"));
        charge.setText("");
        c.resume();
        waitFor("refresh on resume", () -> charge.length() > 0);
    }

    @Test // Login first, tick adds (favadd), the favourites tab pages the list and opens the detail, untick cancels
    public void favouriteAddListOpenCancel() throws Exception {
        get("userregister.ashx?name=13900000000&word=pw1234");
        Activity main = startMain();
        Activity d = start(tapPark(main, "P001", 31.3004, 120.5866));
        CheckBox cb = d.findViewById(R.id.cbAddFav);
        click(cb);
        Activity login = next();
        assertTrue(login instanceof LoginActivity);
        // Ticking while logged out opens the login screen and leaves the box unticked.
        assertFalse(cb.isChecked());
        ((EditText) login.findViewById(R.id.etPhoneNum)).setText("13900000000");
        ((EditText) login.findViewById(R.id.etPassword)).setText("pw1234");
        click(login.findViewById(R.id.btn_login));
        waitFor("login", login::isFinishing);
        click(cb);
        waitFor("favadd", cb::isChecked);
        assertEquals("已收藏", cb.getText().toString());
        assertTrue(server.log.contains("favadd user=U1 obj=P001"));
        // "P0" + i adds P012 to P021, ten more favourites, eleven in all: page 1 holds 10 and page
        // 2 brings the count to 11.
        for (int i = 12; i < 22; i++) {
            get("favadd.ashx?user=U1&obj=P0" + i);
        }

        click(main.findViewById(R.id.ll_right));
        ListView lv = main.findViewById(R.id.lv_collect);
        // The list wraps its rows in a header adapter, so counts are taken from the wrapped one.
        Adapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        waitFor("page 1", () -> rows.getCount() >= 10);
        lv.setSelection(10);
        waitFor("page 2", () -> rows.getCount() == 11);
        lv.setSelection(0);
        idleFor(100);
        // Row 0 is P001, whose detail bears its name.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity d2 = next();
        assertEquals("桐泾公园停车场", ((TextView) d2.findViewById(R.id.tv_bar_name)).getText().toString());
        CheckBox cb2 = d2.findViewById(R.id.cbAddFav);
        // The detail asks the server for the favourite state, so the box ticks only after that
        // answer.
        waitFor("fav state", cb2::isChecked);
        realWait(1000, () -> false); // the start's second refresh (the timer's first run) answers too
        click(cb2);
        waitFor("favcancel", () -> !cb2.isChecked());
        assertTrue(server.log.contains("favcancel user=U1 obj=P001"));
        assertEquals("收藏", cb2.getText().toString());
    }

    @Test // The error report refuses empty text, sends the rest with errorup and thanks
    public void errorReportRefusesEmptyThenSends() {
        Activity d = start(tapPark(startMain(), "P001", 31.3004, 120.5866));
        click(d.findViewById(R.id.tvCheckError));
        Dialog dlg = ShadowDialog.getLatestDialog();
        // Confirming empty text shows a toast and keeps the dialog open.
        click(dlg.findViewById(R.id.dialog_ok));
        assertEquals("请输入错误信息", ShadowToast.getTextOfLatestToast());
        assertTrue(dlg.isShowing());
        ((EditText) dlg.findViewById(R.id.etInputError)).setText("入口改到北门");
        click(dlg.findViewById(R.id.dialog_ok));
        assertFalse(dlg.isShowing());
        waitForToast("感谢您的反馈");
        // user= is empty because nobody logged in; the report is the only write.
        assertEquals("[errorup user= obj=P001 info=入口改到北门]", server.log.toString());
    }

    @Test // Hardware and service stars and the comment go out with upeval; thanks closes the page
    public void assessmentSendsStarsAndComment() {
        Activity a = assess();
        // iv_3 sets hardware to 3 and iv_server4 sets service to 4; the request also carries the
        // park's name.
        click(a.findViewById(R.id.iv_3));
        click(a.findViewById(R.id.iv_server4));
        ((EditText) a.findViewById(R.id.edt_comment)).setText("车位宽");
        click(a.findViewById(R.id.btn_submit));
        waitForToast("感谢您的评价");
        assertTrue(a.isFinishing());
        assertEquals("[upeval user= obj=P001 pname=桐泾公园停车场 hw=3 sv=4 comment=车位宽]", server.log.toString());
    }

    @Test // Rule: a star row's score after taps: untouched 5, star k on a fresh row k, back up, down to 1 (0 unreachable)
    public void starScoresFollowTaps() {
        Activity a = assess();
        // A 0 entry submits without a tap; each later tap adds on the previous ones, so star 1
        // tapped twice stays 1 and star 5 goes back up to 5.
        int[] taps = {0, R.id.iv_2, R.id.iv_4, R.id.iv_1, R.id.iv_1, R.id.iv_5};
        int[] hw = {5, 2, 4, 1, 1, 5};
        for (int i = 0; i < taps.length; i++) {
            if (taps[i] != 0) {
                click(a.findViewById(taps[i]));
            }
            click(a.findViewById(R.id.btn_submit));
            int n = i + 1;
            // n is a final copy of i for the lambda; each submit adds one log entry, so the count
            // marks its answer.
            waitFor("upeval", () -> server.log.size() == n);
            // The service row is never tapped, so it stays 5 throughout.
            assertTrue(server.log.get(i), server.log.get(i).contains(" hw=" + hw[i] + " sv=5 "));
        }
    }

    @Test // Rule: the ring of a park with a live count (free of total, green/red) and without one (暂无, full)
    public void ringWithAndWithoutLiveCount() {
        Activity main = startMain();
        Object r = ring(start(tapPark(main, "P001", 31.3004, 120.5866)));
        // P001 has 120 of 180 free: the ring shows the free count, its max is the total and its
        // progress the 60 parked.
        assertEquals("剩余\n120车位", ReflectionHelpers.getField(r, "text"));
        assertEquals(180, (int) ReflectionHelpers.getField(r, "max"));
        assertEquals(60, (int) ReflectionHelpers.getField(r, "progress"));
        assertEquals(app.getColor(R.color.cicle_green), (int) ReflectionHelpers.getField(r, "cricleColor"));
        assertEquals(app.getColor(R.color.cicle_red), (int) ReflectionHelpers.getField(r, "cricleProgressColor"));
        Activity d = start(tapPark(main, "P004", 31.2968, 120.5860));
        r = ring(d);
        // P004 has no live count: the ring shows 暂无 with progress equal to its max of 40, so it is
        // full, and the description says 暂无 for free and parked.
        assertEquals("暂无", ReflectionHelpers.getField(r, "text"));
        assertEquals(40, (int) ReflectionHelpers.getField(r, "max"));
        assertEquals(40, (int) ReflectionHelpers.getField(r, "progress"));
        assertEquals("剩余 暂无\n总共 40 车位\n已停 暂无", ((TextView) d.findViewById(R.id.tvParkingDes)).getText().toString());
    }

    private Object ring(Activity d) {
        // The ring's fields are set from the park info, so the description filling marks them
        // ready; they are read by reflection, hence the Object.
        TextView des = d.findViewById(R.id.tvParkingDes);
        waitFor("park info", () -> des.length() > 0);
        return d.findViewById(R.id.rpgParking);
    }

    private Activity assess() {
        // The assessment screen opens from the detail's assess link.
        click(start(tapPark(startMain(), "P001", 31.3004, 120.5866)).findViewById(R.id.tvAssess));
        return next();
    }

    /** Taps the park's marker (WGS84 seed position) on the find tab's map, then its popup; returns the detail's intent. */
    private Intent tapPark(Activity main, String code, double lat, double lng) {
        SZMapView map = main.findViewById(R.id.mapView);
        // More than one overlay means park markers beside the user's own.
        waitFor("markers", () -> map.getOverlays().size() > 1);
        // Seed positions are WGS84, so they pass through the Suzhou projection before turning into
        // pixels; the tap lands 15 px above that point.
        GeoPoint g = Convertor.getInstance().fromWGS842SUZHOU(new GeoPoint(lat, lng));
        PointF px = map.getProjection().toPixels(new SZGeoPoint(g.getLat(), g.getLng()));
        tap(map, px.x, px.y - 15);
        MapMarkerPopupWindow w = main.findViewById(R.id.mpwParkInfo);
        // The wait checks the code too, so a popup still showing another park doesn't count.
        waitFor("popup", () -> w.getVisibility() == View.VISIBLE && code.equals(w.getParkInfoVo().getCode()));
        click(w);
        // The detail's intent is returned, not started, so callers can start it with start or
        // their own controller.
        return shadowOf(app).getNextStartedActivity();
    }

    private long realWait(long ms, BooleanSupplier until) throws InterruptedException {
        long t = System.currentTimeMillis();
        // Stops once the condition holds or ms pass, and returns the elapsed time either way
        // without failing; callers judge the result.
        while (!until.getAsBoolean() && System.currentTimeMillis() - t < ms) {
            idle();
            Thread.sleep(20);
        }
        return System.currentTimeMillis() - t;
    }
}
