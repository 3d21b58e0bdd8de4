/*
 * Drives the main activity under Robolectric to check its frame. The left menu shifts the main
 * container aside and back, and each menu item swaps the tab and the top bar. The favourites item
 * goes through the login screen first, the bar's centre starts the search screen, and back has to
 * be pressed twice to close. The login step is played by hand: main is paused, the login activity
 * is built from main's pending intent and filled in, and its result code is fed back to main
 * before main resumes.
 */
package com.pb.stopguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pb.stopguide.activity.LoginActivity;
import com.pb.stopguide.activity.MainActivity;
import com.pb.stopguide.activity.SearchActivity;
import com.pb.stopguide.fragment.MyCollcetFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The left menu, its five tabs and the top bar, favourites behind a login, search, double back to exit. */
public class MainFrameJobTest extends JobTestBase {

    @Test
    public void menuSwitchesTabsAndBarAndBackTwiceExits() throws Exception {
        Activity main = startMain();
        // Saved now so that main can still be paused and resumed after the login activity has been
        // started.
        ActivityController<? extends Activity> mainController = controller;
        TextView title = (TextView) main.findViewById(R.id.tv_bar_name);
        View left = main.findViewById(R.id.tv_left);

        toggleMenu(main);
        assertEquals(View.VISIBLE, left.getVisibility());
        // With the menu open, the container's left margin equals the menu's width, so the menu
        // pushes the screen aside rather than covering it.
        assertEquals(main.findViewById(R.id.layout_left).getWidth(),
                ((RelativeLayout.LayoutParams) main.findViewById(R.id.rl_main_container).getLayoutParams()).leftMargin);
        toggleMenu(main);
        assertEquals(View.GONE, left.getVisibility());

        // Indexed by menu item; a null entry marks a tab whose bar shows the centre image instead
        // of a title. The loop ends on item 0.
        String[] titles = {null, "我的爱车", null, "历史搜索", "设置"};
        for (int item : new int[] {1, 3, 4, 0}) {
            openTab(main, item);
            assertEquals(View.GONE, left.getVisibility());
            if (titles[item] != null) {
                assertEquals(titles[item], title.getText().toString());
                assertEquals(View.VISIBLE, title.getVisibility());
            } else {
                assertEquals(View.VISIBLE, main.findViewById(R.id.iv_bar_center).getVisibility());
                assertEquals(View.GONE, title.getVisibility());
            }
        }

        // favourites need a login: the menu item opens login, whose success opens the favourites tab
        get("userregister.ashx?name=13800000000&word=secret1");
        // No one is logged in, so item 2 starts login for a result instead of switching the tab;
        // the account registered just above is the one typed in below.
        openTab(main, 2);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        // Main is paused while login is in front and gets the result before it resumes.
        mainController.pause();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        Activity loginActivity = start(login.intent);
        ((EditText) loginActivity.findViewById(R.id.etPhoneNum)).setText("13800000000");
        ((EditText) loginActivity.findViewById(R.id.etPassword)).setText("secret1");
        click(loginActivity.findViewById(R.id.btn_login));
        // The login answer arrives asynchronously, so the test waits until the screen finishes
        // itself.
        waitFor("login", loginActivity::isFinishing);
        // Only the result code is passed on, with no data intent.
        shadowOf(main).receiveResult(login.intent, shadowOf(loginActivity).getResultCode(), null);
        mainController.resume();
        idle();
        assertEquals("我的收藏", title.getText().toString());
        // Tab fragments are tagged with their menu index, so tag "2" is the favourites tab.
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentByTag("2") instanceof MyCollcetFragment);

        // top centre opens the search screen
        openTab(main, 0);
        click(main.findViewById(R.id.ll_center));
        ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        // 2001 is the request code the search screen is started with; SearchJobTest relies on it
        // too.
        assertEquals(2001, search.requestCode);

        main.onBackPressed();
        assertEquals(app.getString(R.string.str_double_close), ShadowToast.getTextOfLatestToast());
        // The first back only shows the toast.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Taps the bar's left button and lets 400 ms of clock time pass, so the menu's show or hide is
     * finished before the caller reads the menu's visibility and the margins.
     */
    private void toggleMenu(Activity main) {
        click(main.findViewById(R.id.ll_left));
        idleFor(400);
    }
}
