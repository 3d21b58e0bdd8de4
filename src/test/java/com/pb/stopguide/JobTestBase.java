package com.pb.stopguide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.pb.stopguide.constants.ShareParaAppState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import parkserver.ParkServer;

/**
 * Runs the app as a phone would: the park server stand-in on 127.0.0.1, a location fix in central Suzhou, the
 * manifest's launcher started by Robolectric, and the activities the app starts followed one by one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    /** WGS84 fix the device reports: central Suzhou, the projection's origin. */
    protected static final double FIX_LAT = 31.2990, FIX_LNG = 120.5853;

    protected ParkServer server;
    protected Application app;
    /** The controller of the activity started last, to pause or resume it as the phone would. */
    protected ActivityController<? extends Activity> controller;

    @Before
    public void startServer() throws Exception {
        // AppApi reads its addresses once per class loader, so every test reuses the first free port found.
        String url = System.getProperty("stopguide.url");
        server = ParkServer.start(url == null ? 0 : Integer.parseInt(url.replaceAll(".*:(\\d+)/.*", "$1")));
        String base = "http://127.0.0.1:" + server.port() + "/";
        System.setProperty("stopguide.url", base + "park/mobile/");
        System.setProperty("stopguide.mapurl", base);
        app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(FIX_LAT);
        fix.setLongitude(FIX_LNG);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the manifest's launcher activity. */
    protected Activity startApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher in the manifest", launch);
        return start(launch);
    }

    /** Starts the launcher on a phone that has already seen the guide and follows the splash to the main screen. */
    protected Activity startMain() {
        ShareParaAppState.saveAppState(app, 1);
        startApp();
        idleFor(2000);
        return next();
    }

    /** Builds, starts and shows the activity that the app asked for last. */
    protected Activity next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    protected Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper run until the condition holds: server answers arrive there. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    /** Opens the left menu from the top bar and picks its item, which shows that tab (4 is settings). */
    protected void openTab(Activity main, int item) {
        click(main.findViewById(R.id.ll_left));
        idleFor(400);
        ListView menu = main.findViewById(R.id.lv_left);
        menu.performItemClick(menu.getChildAt(item), item, item);
        idleFor(400);
    }

    /** A finger down and up at the view's point. */
    protected void tap(View view, float x, float y) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        idle();
    }

    /** Calls the park server directly, as another phone would (e.g. to register an account). */
    protected void get(String query) throws Exception {
        new URL(System.getProperty("stopguide.url") + query).openStream().close();
    }
}
