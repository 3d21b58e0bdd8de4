/*
 * Drives the account flows through the real screens: registering, logging in and out from settings
 * and favourites, the my-car record list with its paging and navigation, and the validator and
 * register-form rules. Each test starts the main screen or an activity, types with fill, presses
 * with click, follows started activities with next, and uses ret to hand a finished screen's
 * result back to its caller. Server writes are checked through server.log in request order, so its
 * indexes depend on every write made earlier in the same test.
 */
package com.pb.stopguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pb.stopguide.activity.LoginActivity;
import com.pb.stopguide.activity.RegisterActivity;
import com.pb.stopguide.utils.ValidatorUtil;
import com.szgis.util.SZGeoPoint;
import com.szmap.projection.Convertor;
import com.szmap.projection.GeoPoint;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The account and my car, and the rules they rest on. */
public class AccountJobTest extends JobTestBase {

    /**
     * ME passes isMobile and PW has six characters, the shortest password the register form
     * accepts; TJ is the address the record dialog shows for the device's fix.
     */
    static final String ME = "13912345678", PW = "abc123", TJ = "桐泾中路288号";

    // Register from login, auto login, logout on settings, login from favourites.
    @Test
    public void registerLoginLogout() {
        Activity m = startMain();
        openTab(m, 4);
        // These views are looked up once and checked again after login and logout, so the same
        // objects must change state.
        View ic = m.findViewById(R.id.iv_bar_right), out = m.findViewById(R.id.tv_right);
        assertEquals(View.VISIBLE, ic.getVisibility());
        click(m.findViewById(R.id.ll_right));
        Activity l = next();
        click(l.findViewById(R.id.ll_right));
        Activity r = next();
        fill(r, ME, PW, PW);
        // The register screen finishing is the success signal; the server hands the first account
        // the code U1, which later calls rely on.
        waitFor("register", r::isFinishing);
        assertEquals("userregister name=" + ME + " code=U1", server.log.get(0));
        // After ret the login screen holds the registered number, so the result carried it back;
        // the 500 ms idle lets the login screen log in by itself before the wait.
        ret(l, r);
        assertEquals(ME, text(l, R.id.etPhoneNum));
        idleFor(500);
        waitFor("login", l::isFinishing);
        assertEquals("U1", UserShare.getUserCode(app));
        ret(m, l);
        assertEquals(View.GONE, ic.getVisibility());
        assertEquals("注销", ((TextView) out).getText().toString());
        // Once logged in, the same right-hand button logs out, which clears the stored user code
        // to an empty string.
        click(m.findViewById(R.id.ll_right));
        assertEquals("", UserShare.getUserCode(app));
        assertEquals(View.VISIBLE, ic.getVisibility());

        openTab(m, 2);
        // Menu item 2 needs an account, so while logged out it starts the login screen at once.
        l = next();
        click(l.findViewById(R.id.ll_right));
        r = next();
        fill(r, ME, PW, PW);
        // A second registration of the same number is refused and the register screen stays open.
        waitForToast("该账号已被注册");
        assertFalse(r.isFinishing());
        fill(l, ME, "wrong1");
        waitForToast("用户名或密码错误");
        fill(l, ME, PW);
        waitFor("login", l::isFinishing);
        // Login opened from favourites finishes with result code 1001; after ret the main screen
        // shows the favourites title and its fragment tagged "2".
        assertEquals(1001, shadowOf(l).getResultCode());
        ret(m, l);
        assertEquals("我的收藏", text(m, R.id.tv_bar_name));
        assertTrue(((FragmentActivity) m).getSupportFragmentManager().findFragmentByTag("2").isVisible());
    }

    // Record the place after login, list 10 a page, navigate to a record, empty after logout.
    @Test
    public void myCarRecordsListsAndNavigates() throws Exception {
        get("userregister.ashx?name=" + ME + "&word=" + PW);
        // Ten records S1 to S10 go in before the app logs in; with the register call they take log
        // entries 0 to 10, so the app's own record is entry 11. List counts below run one above
        // the rows: 11 for a page of 10, 12 when page 2 adds S1, 1 after logout.
        for (int i = 1; i <= 10; i++) get("stoprecord.ashx?user=U1&lat=0&lon=0&place=S" + i);
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true); // a finger, as on a phone
        Activity m = startMain();
        openTab(m, 1);
        View f = ((FragmentActivity) m).getSupportFragmentManager().findFragmentByTag("1").getView();
        ListView lv = (ListView) f.findViewById(R.id.listView);
        // Recording while logged out opens the login screen first.
        click(f.findViewById(R.id.btnRecordLocation));
        Activity l = next();
        assertTrue(l instanceof LoginActivity);
        fill(l, ME, PW);
        waitFor("login", l::isFinishing);
        ret(m, l);
        waitFor("list", () -> lv.getAdapter().getCount() == 11);

        click(f.findViewById(R.id.btnRecordLocation));
        // The dialog's content view exists only once the address is known, so the test waits for
        // it before reading.
        waitFor("dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("当前地址:" + TJ, ((TextView) d.findViewById(R.id.dialog_content)).getText().toString());
        click(d.findViewById(R.id.dialog_ok));
        waitForToast("记录成功,刷新列表");
        SZGeoPoint u = StopApplication.getInstance().getSZUserPoint();
        assertEquals("stoprecord user=U1 lat=" + u.getLatitude() + " lon=" + u.getLongitude() + " place=" + TJ,
                server.log.get(11));
        // Records list newest first, so TJ is row 0 and the oldest, S1, falls to page 2.
        waitFor("reload", () -> lv.getAdapter().getCount() == 11 && TJ.equals(place(lv, 0)));
        assertFalse(d.isShowing());

        tap(lv, 0);
        // With no app for baidumap links the tap only shows a toast; the package manager entries
        // below add one, so the second tap starts it.
        assertEquals("请先安装百度地图客户端", ShadowToast.getTextOfLatestToast());
        ComponentName bm = new ComponentName("com.baidu.BaiduMap", "Nav");
        IntentFilter fi = new IntentFilter(Intent.ACTION_VIEW);
        fi.addCategory(Intent.CATEGORY_DEFAULT);
        fi.addDataScheme("baidumap");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(bm);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(bm, fi);
        tap(lv, 0);
        Uri nav = shadowOf(app).getNextStartedActivity().getData();
        // The destination carries the record's position converted from Suzhou to BD09 coordinates,
        // then the place name.
        GeoPoint bd = Convertor.getInstance().fromSUZHOU2BD09(new GeoPoint(u.getLatitude(), u.getLongitude()));
        assertEquals("latlng:" + bd.getLat() + "," + bd.getLng() + "|name:" + TJ, nav.getQueryParameter("destination"));

        // Selecting row 10, the first past page 1, loads page 2.
        lv.setSelection(10);
        waitFor("page 2", () -> lv.getAdapter().getCount() == 12 && "S1".equals(place(lv, 10)));
        openTab(m, 4);
        // Logging out on settings leaves the my-car list with no records.
        click(m.findViewById(R.id.ll_right));
        openTab(m, 1);
        assertEquals(1, lv.getAdapter().getCount());
    }

    // Rule: accounts are mobile numbers (1[3-9] + 9 digits) or e-mail addresses.
    @Test
    public void validatorRules() {
        assertTrue(ValidatorUtil.isMobile("13912345678") && ValidatorUtil.isMobile("19000000000"));
        // Rejected in turn: second digit 2, ten digits, twelve digits, and a letter.
        assertFalse(ValidatorUtil.isMobile("12912345678") || ValidatorUtil.isMobile("1391234567")
                || ValidatorUtil.isMobile("139123456789") || ValidatorUtil.isMobile("1391234567a"));
        assertTrue(ValidatorUtil.isEmail("a.b+c@x-y.com.cn"));
        // An e-mail needs an @, a dot in the domain and no spaces.
        assertFalse(ValidatorUtil.isEmail("a@b") || ValidatorUtil.isEmail("ab.com") || ValidatorUtil.isEmail("a b@c.cn"));
    }

    // Rule: the register form's checks in order (empty, format, match, length 6-16); only then a request.
    @Test
    public void registerChecksInOrder() {
        Activity r = start(new Intent(app, RegisterActivity.class));
        String[][] cases = { { "", "1", "2", "请输入用户名或密码" }, { ME, "abcdef", "", "请输入用户名或密码" },
                { "abc", "1", "2", "账户填写格式不正确" }, { "a@b.cn", "12345", "123456", "两次密码输入不一致" },
                { ME, "12345", "12345", "请输入正确位数的密码" }, { ME, "12345678901234567", "12345678901234567", "请输入正确位数的密码" } };
        for (String[] c : cases) {
            fill(r, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Failed checks send nothing to the server.
        assertTrue(server.log.isEmpty());
        // Sixteen characters, the upper bound, are accepted, and registration finishes with result
        // code 6001.
        fill(r, "a@b.cn", "1234567890123456", "1234567890123456");
        waitFor("register", r::isFinishing);
        assertEquals(6001, shadowOf(r).getResultCode());
    }

    void tap(ListView lv, int i) {
        // The short idle lets the list lay out its rows; getChildAt counts only visible rows,
        // hence the offset by the first visible position.
        idleFor(20);
        lv.performItemClick(lv.getChildAt(i - lv.getFirstVisiblePosition()), i, i);
        idle();
    }

    /** Types the fields of the login or register screen in order and presses its button. */
    void fill(Activity a, String... s) {
        int[] ids = { R.id.etPhoneNum, R.id.etPassword, R.id.etPasswordConf };
        // The number of strings decides how many of the three fields are typed; two fill phone and
        // password only.
        for (int i = 0; i < s.length; i++) ((EditText) a.findViewById(ids[i])).setText(s[i]);
        click(a.findViewById(a instanceof LoginActivity ? R.id.btn_login : R.id.btn_register));
    }

    /** Hands a finished activity's result to its caller, which then comes back to the front. */
    void ret(Activity to, Activity from) {
        // Robolectric hands back no result on its own; onResume is protected, so it is called by
        // reflection to let the caller refresh.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        ReflectionHelpers.callInstanceMethod(to, "onResume");
        idle();
    }

    String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    String place(ListView lv, int i) {
        // Rows of the my-car list are StopPlaceVo items; the place is their display name.
        return ((com.pb.stopguide.demol.StopPlaceVo) lv.getAdapter().getItem(i)).getPlace();
    }
}
