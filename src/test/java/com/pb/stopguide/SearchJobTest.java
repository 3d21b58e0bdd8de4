/*
 * Runs the search screen against the main activity and the test server, and checks the rules
 * behind search history, voice parsing and paging. Each test opens the search screen from main's
 * pending start-for-result intent and plays it as its own activity. When that screen closes,
 * back() forwards its result code and data to main under the same request intent, so main reacts
 * as it would on a device. Result codes tell main what was picked: 2001 is a plain back, 2002 a
 * park and 2004 a place. List helpers read adapter items and the map helper compares points within
 * a tolerance.
 */
package com.pb.stopguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pb.stopguide.activity.SearchActivity;
import com.pb.stopguide.adapter.ResultSearchAdapter;
import com.pb.stopguide.demol.ParkInfoVo;
import com.pb.stopguide.demol.SearchNearList;
import com.pb.stopguide.utils.JsonParser;
import com.pb.stopguide.utils.Utils;
import com.pb.stopguide.views.MapMarkerPopupWindow;
import com.szgis.util.SZGeoPoint;
import com.szgis.views.SZMapView;
import com.szgis.views.overlay.PoiOverlay;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Search, search history, voice search. */
public class SearchJobTest extends JobTestBase {

    /**
     * The intent of the search screen opened last; back() needs it to deliver the result to main
     * under the matching request.
     */
    private Intent req;

    @Test // A keyword lists parks (two pages) and places; a park or a place is shown on the find tab; back gives 2001
    public void searchShowsParkOrPlaceOnFindTab() {
        Activity m = home();
        SearchActivity s = open(m);
        click(s.findViewById(R.id.ll_left));
        back(s, m, 2001);
        s = open(m);
        // lvResult lists parks page by page; lvNearSearch lists places.
        ListView lv = s.findViewById(R.id.lvResult), near = s.findViewById(R.id.lvNearSearch);
        search(s, "观前");
        waitFor("page 1", () -> rows(lv) >= 10);
        // Selecting the last row loads the next page, so the 12 parks for this keyword arrive as
        // 10 plus 2.
        lv.setSelection(lv.getCount() - 1);
        waitFor("page 2", () -> rows(lv) == 12);
        assertEquals("[观前街]", names(near));
        // The keyword has been stored in the history.
        assertEquals("[观前]", items(s.findViewById(R.id.lvSearchHistory)));
        View row = null;
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Keeps the last row whose tag is a park ViewHolder, which skips rows that carry no
            // park.
            if (lv.getChildAt(i).getTag() instanceof ResultSearchAdapter.ViewHolder) row = lv.getChildAt(i);
        }
        ParkInfoVo p = ((ResultSearchAdapter.ViewHolder) row.getTag()).infoVo;
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        back(s, m, 2002);
        SZMapView map = m.findViewById(R.id.mapView);
        MapMarkerPopupWindow pop = m.findViewById(R.id.mpwParkInfo);
        List<PoiOverlay> o = map.getOverlays();
        // Main shows two overlays after a park is picked. The second one stands on the park, and
        // the map centres on it too.
        assertEquals(2, o.size());
        // A park's Y is compared as latitude and its X as longitude.
        at(map.getMapCenter(), Double.valueOf(p.getY()), Double.valueOf(p.getX()), 1);
        at(ReflectionHelpers.getField(o.get(1), "position"), Double.valueOf(p.getY()), Double.valueOf(p.getX()), 1);
        waitFor("popup", () -> pop.getVisibility() == View.VISIBLE);
        assertEquals(p.getCode(), pop.getParkInfoVo().getCode());

        s = open(m);
        ListView n2 = s.findViewById(R.id.lvNearSearch);
        search(s, "苏州");
        waitFor("places", () -> n2.getCount() == 3);
        // Picks the second of the three places.
        n2.performItemClick(n2.getChildAt(1), 1, 1);
        Intent d = back(s, m, 2004);
        double y = d.getDoubleExtra("sznear_lat", 0), x = d.getDoubleExtra("sznear_lng", 0);
        at(map.getMapCenter(), y, x, 1);
        // Parks near the place load after the centre moves. Every overlay after the first must lie
        // within 500 of the place.
        waitFor("parks near the place", () -> o.size() > 1);
        for (PoiOverlay q : o.subList(1, o.size())) at(ReflectionHelpers.getField(q, "position"), y, x, 500);
    }

    @Test // The search screen's history (3 + more/less, prefix filter, a row searches) and the history tab (tap, delete, clear)
    public void historyInSearchScreenAndTab() {
        // Added oldest first; the lists show the newest first.
        for (String k : new String[] {"桐泾", "观前街", "观前", "姑苏"}) Utils.addSearchHistory(app, k);
        Activity m = home();
        SearchActivity s = open(m);
        ListView h = s.findViewById(R.id.lvSearchHistory), lv = s.findViewById(R.id.lvResult);
        TextView more = s.findViewById(R.id.tvMore);
        assertEquals("[姑苏, 观前, 观前街, 桐泾]", items(h));
        // "More" toggles: one click cuts the list to three rows and sets the label, and a second
        // click shows all four again.
        click(more);
        assertEquals("[姑苏, 观前, 观前街] 更多", items(h) + " " + more.getText());
        click(more);
        assertEquals(4, h.getCount());
        ((EditText) s.findViewById(R.id.etSearch)).setText("前");
        // Filtering works by prefix: "前" lies inside 观前 and 观前街 but starts neither, so nothing is
        // left.
        assertEquals(0, h.getCount());
        ((EditText) s.findViewById(R.id.etSearch)).setText("观");
        assertEquals("[观前, 观前街]", items(h));
        // Row 1 of the filtered list is 观前街, whose search gives three parks.
        h.performItemClick(h.getChildAt(1), 1, 1);
        waitFor("3 parks", () -> rows(lv) == 3);
        // Searching a keyword already in the history adds no entry.
        assertEquals(4, Utils.getAllSearchHistory(app).size());
        click(s.findViewById(R.id.ll_left));
        back(s, m, 2001);

        openTab(m, 3);
        ListView t = m.findViewById(R.id.lv_history);
        assertEquals("[姑苏, 观前, 观前街, 桐泾]", items(t));
        t.getOnItemLongClickListener().onItemLongClick(t, t.getChildAt(0), 0, 0);
        // Long press opens a dialog whose first item deletes the pressed entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("[观前, 观前街, 桐泾]", items(t));
        // Tapping a history row starts the search screen itself, so open() finds that intent
        // already queued and only starts it.
        t.performItemClick(t.getChildAt(0), 0, 0);
        s = open(m);
        assertEquals("观前", ((EditText) s.findViewById(R.id.etSearch)).getText().toString());
        ListView l2 = s.findViewById(R.id.lvResult);
        waitFor("page 1", () -> rows(l2) >= 10);
        l2.setSelection(l2.getCount() - 1);
        waitFor("page 2", () -> rows(l2) == 12);
        click(s.findViewById(R.id.ll_left));
        back(s, m, 2001);
        // Back on the find tab, its star asks a logged-out user to log in.
        click(m.findViewById(R.id.ll_right));
        ShadowActivity.IntentForResult login = shadowOf(m).getNextStartedActivityForResult();
        // A missing start maps to 0, so the test fails on a plain mismatch instead of a null
        // dereference.
        assertEquals(1002, login == null ? 0 : login.requestCode);

        openTab(m, 3);
        click(m.findViewById(R.id.ll_right));
        // On the history tab the right button asks first; OK empties both the list and the stored
        // history.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        assertEquals(0, t.getCount());
        assertTrue(Utils.getAllSearchHistory(app).isEmpty());
    }

    @Test // The mic's words fill the field and run both searches
    public void voiceSearchFillsFieldAndSearches() {
        SearchActivity s = open(home());
        ListView lv = s.findViewById(R.id.lvResult), near = s.findViewById(R.id.lvNearSearch);
        click(s.findViewById(R.id.ivSearch));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(android.R.id.edit)).setText("观前 街");
        click(d.findViewById(android.R.id.button1));
        assertEquals("观前街", ((EditText) s.findViewById(R.id.etSearch)).getText().toString());
        waitFor("parks and places", () -> rows(lv) == 3 && near.getCount() == 1);
    }

    @Test // Rules: history store order, no repeats, delete one, clear; JsonParser joins a multi-word result
    public void historyStoreAndVoiceParse() {
        for (String k : new String[] {"a", "b", "a", "c"}) Utils.addSearchHistory(app, k);
        // A repeated key moves to the front instead of being stored twice, so a, b, a, c reads c,
        // b, a.
        assertEquals("[c, b, a]", Utils.getAllSearchHistory(app).toString());
        Utils.deleteOneSearchHistory(app, "b");
        assertEquals("[c, a]", Utils.getAllSearchHistory(app).toString());
        Utils.clearSearchHistory(app);
        assertTrue(Utils.getAllSearchHistory(app).isEmpty());
        // Each "w" under "ws"/"cw" is appended in order.
        assertEquals("观前街", JsonParser.parseIatResult("{\"ws\":[{\"cw\":[{\"w\":\"观前\"}]},{\"cw\":[{\"w\":\"街\"}]}]}"));
    }

    @Test // Rule: pages = total / 10 rounded up (12 -> 2, 10 -> 1); no match gives an empty list
    public void pageCountAndNoMatch() {
        SearchActivity s = open(home());
        ListView lv = s.findViewById(R.id.lvResult);
        search(s, "观前");
        waitFor("page 1", () -> rows(lv) >= 10);
        // totalPageCount is read from the list by reflection: 12 parks at 10 a page give 2.
        assertEquals(2, (int) ReflectionHelpers.getField(lv, "totalPageCount"));
        search(s, "无此车场");
        // A keyword with no match changes no row, so its arrival in the history serves as the sign
        // that the search has run.
        waitFor("answer", () -> Utils.getAllSearchHistory(app).contains("无此车场"));
        assertEquals(0, rows(lv));
        search(s, "停车场");
        waitFor("10 parks", () -> (int) ReflectionHelpers.getField(lv, "total") == 10);
        // Exactly 10 parks fit in a single page.
        assertEquals(1, (int) ReflectionHelpers.getField(lv, "totalPageCount"));
    }

    /**
     * Starts main and drops whatever it started for result at launch, so the queue holds only what
     * the test triggers.
     */
    private Activity home() {
        Activity m = startMain();
        shadowOf(m).getNextStartedActivityForResult();
        return m;
    }

    private SearchActivity open(Activity m) {
        // Clicks the bar's centre only when main has not already queued a start of its own.
        if (shadowOf(m).peekNextStartedActivityForResult() == null) click(m.findViewById(R.id.ll_center));
        ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(2001, r.requestCode);
        req = r.intent;
        return (SearchActivity) start(req);
    }

    /**
     * Checks that the search screen closed with the expected code, then hands its result intent to
     * main and lets main's looper run. Returns that intent so callers can read its extras.
     */
    private Intent back(Activity s, Activity m, int code) {
        assertTrue(s.isFinishing());
        assertEquals(code, shadowOf(s).getResultCode());
        Intent d = shadowOf(s).getResultIntent();
        shadowOf(m).receiveResult(req, code, d);
        idle();
        return d;
    }

    private void search(Activity s, String key) {
        EditText e = s.findViewById(R.id.etSearch);
        e.setText(key);
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private static int rows(ListView lv) {
        // Takes two off the adapter count for the list's extra non-park rows, so rows == 12 means
        // a count of 14.
        return lv.getCount() - 2;
    }

    private static String items(ListView l) {
        List<Object> r = new ArrayList<>();
        for (int i = 0; i < l.getCount(); i++) r.add(l.getItemAtPosition(i));
        return r.toString();
    }

    private static String names(ListView l) {
        List<Object> r = new ArrayList<>();
        for (int i = 0; i < l.getCount(); i++) r.add(((SearchNearList) l.getItemAtPosition(i)).getName());
        return r.toString();
    }

    private static void at(Object p, double y, double x, double m) {
        SZGeoPoint g = (SZGeoPoint) p;
        // Plain Euclidean distance on the raw coordinates, in their own units, must be at most m;
        // a failure message shows the actual point.
        assertTrue(g.getLatitude() + "," + g.getLongitude(), Math.hypot(g.getLatitude() - y, g.getLongitude() - x) <= m);
    }
}
