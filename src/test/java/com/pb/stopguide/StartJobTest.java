/*
 * Follows a first run end to end: the splash screen waits about two seconds, then starts the
 * guide. By then the start-up has stored the device fix as the user's position. Clicking through
 * to the guide's last page starts main, records the app state and initialises the engine, and the
 * main screen is saved as a PNG. A second start skips the guide and goes straight to main.
 */
package com.pb.stopguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pb.stopguide.activity.GuideActivity;
import com.pb.stopguide.activity.MainActivity;
import com.pb.stopguide.activity.WelcomeActivity;
import com.pb.stopguide.constants.ShareParaAppState;
import com.szgis.util.SZGeoPoint;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** Splash, the guide on a first run, the main screen; the start saves the position and starts the engine. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobTest extends JobTestBase {

    @Test
    public void firstRunShowsGuideThenMainAndSavesPosition() throws Exception {
        assertTrue(startApp() instanceof WelcomeActivity);
        // The next screen must not start by 1900 ms but must start by 2000 ms.
        idleFor(1900);
        assertNull(shadowOf(app).peekNextStartedActivity());
        idleFor(100);
        Activity guide = next();
        assertTrue(guide instanceof GuideActivity);

        // the fix (the projection's origin) was saved as the user's position
        SZGeoPoint user = StopApplication.getInstance().getSZUserPoint();
        assertEquals(0, user.getLatitude(), 1);
        assertEquals(0, user.getLongitude(), 1);

        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last of the three pages, then clicks any child with a click listener, which
        // starts main.
        pager.setCurrentItem(2, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                click(pager.getChildAt(i));
            }
        }
        Activity main = next();
        assertTrue(main instanceof MainActivity);
        // After the guide has been seen, the stored app state is 1, and this is what sends the
        // second start straight to main.
        assertEquals(1, ShareParaAppState.getAppState(app));
        assertTrue((Boolean) ReflectionHelpers.getField(main, "mIsEngineInitSuccess"));
        saveScreen(main, "main-screen.png");

        // the guide is not shown again
        startApp();
        idleFor(2000);
        // This time the splash leads to main, not the guide.
        assertTrue(next() instanceof MainActivity);
    }

    /** What the README's start command leaves under target/: the main screen as a phone shows it. */
    private void saveScreen(Activity activity, String name) throws Exception {
        // The class's NATIVE graphics mode lets draw() fill the bitmap with real pixels. The PNG
        // is written at full quality into target/.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
