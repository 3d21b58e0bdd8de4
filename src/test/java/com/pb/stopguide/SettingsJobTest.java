package com.pb.stopguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pb.stopguide.utils.SZGeocodeToArea;
import com.pb.stopguide.utils.UpdateService;
import com.szgis.util.SZGeoPoint;
import com.szgis.views.SZMapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The settings tab's six entries, against the park server stand-in. */
public class SettingsJobTest extends JobTestBase {

    /** Starts the app and opens the settings tab (left menu item 4); returns its list. */
    private ListView settings() {
        Activity main = startMain();
        openTab(main, 4);
        return main.findViewById(R.id.lv_right);
    }

    private void pick(ListView l, int pos) {
        l.performItemClick(null, pos, pos);
        idle();
    }

    // Empty feedback refused; sent; thanks and the screen closes.
    @Test
    public void feedback() {
        pick(settings(), 1);
        Activity a = next();
        click(a.findViewById(R.id.btn_send));
        assertEquals("请输入您的宝贵意见。", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edt_advice)).setText("很好用");
        click(a.findViewById(R.id.btn_send));
        waitForToast("非常感谢您的宝贵意见。");
        assertEquals("[softback user= info=很好用]", server.log.toString());
        assertTrue(a.isFinishing());
    }

    // Share opens the chooser with the app's share text.
    @Test
    public void share() {
        pick(settings(), 0);
        Intent c = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, s.getAction());
        assertTrue(s.getStringExtra(Intent.EXTRA_TEXT).startsWith("帮停车，帮您停车！下载地址："));
    }

    // Rate opens the market page; a toast when nothing can open it.
    @Test
    public void rate() {
        ListView l = settings();
        pick(l, 2);
        assertEquals(Uri.parse("market://details?id=com.pb.stopguide"), shadowOf(app).getNextStartedActivity().getData());
        shadowOf(app).checkActivities(true);
        pick(l, 2);
        assertEquals("没有对应的软件", ShadowToast.getTextOfLatestToast());
    }

    // About shows the installed version; the agreement link shows the shipped terms.
    @Test
    public void about() throws Exception {
        pick(settings(), 3);
        Activity a = next();
        String v = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertTrue(((TextView) a.findViewById(R.id.tvVersion)).getText().toString().endsWith(" " + v));
        click(a.findViewById(R.id.tvAgreement));
        String terms = new String(Files.readAllBytes(Paths.get("src/main/res/raw/service_term.txt")), "UTF-8");
        assertEquals(terms, ((TextView) next().findViewById(R.id.txt_service)).getText().toString());
    }

    // Map at the user; a tap fills the address; empty info refused; sent; thanks, field cleared.
    @Test
    public void addPark() {
        Location fix = new Location(LocationManager.GPS_PROVIDER); // at 桐泾公园, ~150 m from the map's origin
        fix.setLatitude(31.3002);
        fix.setLongitude(120.5860);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", fix);
        pick(settings(), 4);
        Activity a = next();
        SZMapView m = a.findViewById(R.id.mapView);
        SZGeoPoint u = StopApplication.getInstance().getSZUserPoint(), c = m.getMapCenter();
        assertTrue(u.getLatitude() > 100);
        assertEquals(u.getLatitude(), c.getLatitude(), 0.01);
        assertEquals(u.getLongitude(), c.getLongitude(), 0.01);
        View send = a.findViewById(R.id.btn_send);
        click(send);
        assertEquals("请输入停车场信息...", ShadowToast.getTextOfLatestToast());
        float x = m.getWidth() / 2f, y = m.getHeight() / 2f + 50; // 200 m south of the user, below the pin
        m.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        m.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        EditText info = a.findViewById(R.id.etPlaceInfo);
        waitFor("address", () -> info.length() > 0);
        assertEquals("苏州市姑苏区桐泾中路288号", info.getText().toString());
        click(send);
        waitForToast("感谢您的添加");
        assertEquals(0, info.length());
        String[] f = server.log.get(0).split(" ");
        assertEquals("info=苏州市姑苏区桐泾中路288号", f[4]);
        assertEquals(u.getLatitude() - 200, Double.parseDouble(f[2].substring(4)), 0.01);
        assertEquals(u.getLongitude(), Double.parseDouble(f[3].substring(4)), 0.01);
    }

    // A newer version opens the dialog at start and from settings; OK downloads and opens the installer.
    @Test
    public void update() throws Exception {
        server.setLatest("1.1", "修复问题");
        ListView l = settings();
        waitFor("start dialog", () -> updateDialog() != null);
        Dialog first = updateDialog();
        click(first.findViewById(R.id.dialog_cancle));
        pick(l, 5);
        waitFor("settings dialog", () -> updateDialog() != null);
        click(updateDialog().findViewById(R.id.dialog_ok));
        Intent si = shadowOf(app).getNextStartedService();
        String url = "http://127.0.0.1:" + server.port() + "/park/mobile/download/StopGuide.apk";
        assertEquals(url, si.getStringExtra("apkurl"));
        Robolectric.buildService(UpdateService.class, si).create().startCommand(0, 1);
        waitFor("installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        File f = new File(Environment.getExternalStorageDirectory(), "app/download/StopGuide.apk");
        Intent in = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.fromFile(f), in.getData());
        assertEquals("application/vnd.android.package-archive", in.getType());
        assertTrue(new String(Files.readAllBytes(f.toPath()), "UTF-8").startsWith("StopGuide 1.1 update package"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("下载完成", n.extras.getString(Notification.EXTRA_TEXT));
        // up to date: settings says so
        server.setLatest("1.0", "");
        pick(l, 5);
        waitForToast("您当前是最新版本");
    }

    /** The update dialog showing now, if any. */
    private Dialog updateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.dialog_ok) != null ? d : null;
    }

    // SZGeocodeToArea: a listed code names its district, an unlisted one nothing, empty input the city.
    @Test
    public void geocodeToArea() {
        assertEquals("姑苏区", SZGeocodeToArea.getArea("320508"));
        assertEquals("昆山市", SZGeocodeToArea.getArea("320583"));
        assertEquals("", SZGeocodeToArea.getArea("320584"));
        assertEquals("苏州市", SZGeocodeToArea.getArea(""));
        assertEquals("苏州市", SZGeocodeToArea.getArea(null));
    }
}
