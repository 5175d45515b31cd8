/*
 * Signs the sample user in through the launcher and taps through the competition screens: station
 * lists by phase, station details, races, rankings, runner data, the live map and the score
 * screen. The helpers start each next activity from the intent its predecessor sent, scroll rows
 * into view one at a time, and call the lists' refresh and load-more listeners by reflection.
 * Several tests edit the server's shared JSON data and restore it in finally blocks. Some hold the
 * server object's lock while acting, to order replies against tab switches and screen exits.
 */
package com.bravobex.mobile.android.activity.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.bravobex.android.view.expandview.lib.ExpandView;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.TestSupport;
import com.bravobex.mobile.android.activity.LauncherActivity;
import com.bravobex.mobile.android.activity.MainActivity;
import com.bravobex.mobile.android.bean.dao.User;
import com.bravobex.mobile.android.bean.match.X_Station;
import com.bravobex.mobile.android.bean.user.X_UserPKpis;
import com.bravobex.mobile.android.service.DBService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;

/** The competition jobs, tapped through from the main screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CompetJobsTest {

    /**
     * Station list by phase: the first page, paging that stops after a short page, refresh, a
     * phase tab, and an empty list.
     */
    @Test
    public void stationsByPhaseLoadPageRefreshAndShowEmpty() throws Exception {
        CompetMainFragment f = stations(signedIn());
        // The first page holds 20 stations, a full page, so the list may ask for more.
        assertEquals(20, f.adapter.getDataCount());
        assertEquals("西湖国际马拉松|杭州西湖站", text(f.recyclerView, 0, R.id.name));
        int asked = TestSupport.SERVER.calls("get_match_stations.json");
        for (int i = 0; i < 20; i++) {                       // a row at a time, so that rows are reused
            View row = row(f.recyclerView, i);
            int state = ((X_Station) f.adapter.getItemData(i)).getState();
            // Only state 2 shows the sign-up button; the state text is colored by state, with 2
            // the confirmed color, 8 the submit color and any other state gray.
            assertEquals(state == 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.baoming).getVisibility());
            int color = state == 2 ? R.color.myOrder_confirmed_color : state == 8 ? R.color.myOrder_submit_color : R.color.colorGrayHight;
            assertEquals(f.getResources().getColor(color), ((TextView) row.findViewById(R.id.state)).getCurrentTextColor());
        }
        // Scrolling down to the last row started the load of the second page, which adds one
        // station.
        TestSupport.waitFor("second page", () -> f.adapter.getDataCount() == 21);
        assertEquals("千岛湖骑行挑战赛|嘉兴乌镇站", text(f.recyclerView, 20, R.id.name));
        Thread.sleep(300);
        // After a short wait no third request has come: the second page had 1 row, fewer than 20,
        // so paging stopped.
        assertEquals("a short page ends the paging", asked + 1, TestSupport.SERVER.calls("get_match_stations.json"));

        // A refresh reloads only the first page and drops the second page's row.
        refresh(f.recyclerView);
        TestSupport.waitFor("first page again", () -> f.adapter.getDataCount() == 20 && !f.recyclerView.mSwipeRefreshLayout.isRefreshing());
        // Tab item 1 is the racing phase, which has two stations.
        choose(f.expandTab, 1);
        TestSupport.waitFor("racing stations", () -> f.adapter.getDataCount() == 2);
        assertEquals("千岛湖骑行挑战赛|淳安文渊狮城站", text(f.recyclerView, 1, R.id.name));

        // Removes every station with state 16 from the shared data, going backwards so that a
        // removal does not shift indexes still to be checked; the deep copy restores the list
        // afterwards.
        JsonArray all = TestSupport.SERVER.data().getAsJsonArray("stations");
        JsonArray kept = all.deepCopy();
        for (int i = all.size() - 1; i >= 0; i--)
            if (all.get(i).getAsJsonObject().get("state").getAsInt() == 16) all.remove(i);
        try {
            choose(f.expandTab, 2);
            // With no rows the recycler view is set INVISIBLE, which is how the empty view shows.
            TestSupport.waitFor("empty view", () -> f.recyclerView.mRecyclerView.getVisibility() == View.INVISIBLE);
            assertEquals(0, f.adapter.getDataCount());
        } finally {
            TestSupport.SERVER.data().add("stations", kept);
        }
    }

    @Test
    public void stationDetailsLoadIntroWithTokenAndCookieAndShare() throws Exception {
        MainActivity main = signedIn();
        tap(stations(main).recyclerView, 0);
        CompetDetailsActivity d = next(main, CompetDetailsActivity.class);
        // The intro page URL ends with the signed-in user's access token.
        String page = "https://enroll.sportsreg.example/baoming/intro/m1/s01/"
                + BravobexApplication.getInstance().getUserToken().getAccessToken();
        TestSupport.waitFor("intro page", () -> page.equals(shadowOf(d.webView).getLastLoadedUrl()));
        String cookie = GlobalKit.getInstance().getAppCookie().getValue();
        assertTrue(TestSupport.SERVER.sessionOpen(cookie));
        // The app copies its session cookie into the WebView's CookieManager for the server's
        // portal path.
        assertEquals(cookie, CookieManager.getInstance().getCookie(Config.SERVER + "/portal"));

        shadowOf(d).clickMenuItem(R.id.action_share);
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("微信朋友圈", shadowOf(board).getItems()[1]);
        shadowOf(board).clickOnItem(1);
        // The share fails in the test run, and the toast joins the share target's enum name with
        // the shareFaild text.
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE + d.getString(R.string.shareFaild), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stationRacesNotStartedShowsDialogOthersOpenRanking() throws Exception {
        CompetGroupActivity g = races();
        // The row shows group and race name joined by a tab character.
        assertEquals("公开组\t迷你跑", text(g.recyclerView, 1, R.id.name));
        tap(g.recyclerView, 1);
        // Row 1 is race r2, which has not started, so tapping it shows a dialog and starts
        // nothing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(g.getString(R.string.raceNoStart), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(g).getNextStartedActivity());
        tap(g.recyclerView, 2);
        // Row 2, the ended race r3, opens its ranking.
        assertEquals("r3", next(g, RankingActivity.class).race.getId());
    }

    @Test
    public void rankingPagesToTheUnfinishedRunnerAndSearchesByBib() throws Exception {
        // Race index 2 is the ended race r3.
        RankingActivity r = ranking(2);
        assertEquals(r.getString(R.string.title_activity_ranked), r.toolbarTitle.getText().toString());
        assertEquals("B003", text(r.recyclerView, 0, R.id.step));
        assertEquals("1", text(r.recyclerView, 0, R.id.rank));
        assertEquals("用时/01:30:30", text(r.recyclerView, 0, R.id.value));
        // Scrolling to row 19, the last of the first 20 rows, makes the list load the next page.
        text(r.recyclerView, 19, R.id.step);
        TestSupport.waitFor("second page", () -> r.adapter.getDataCount() == 21);
        assertEquals("B006", text(r.recyclerView, 20, R.id.step));
        // Runner B006 has not finished: the value reads DNF and the rank is hidden.
        assertEquals("DNF", text(r.recyclerView, 20, R.id.value));
        assertEquals(View.GONE, row(r.recyclerView, 20).findViewById(R.id.rank).getVisibility());
        for (int i = 19; i >= 0; i--) {                      // back up a row at a time: the DNF row is reused
            assertEquals(View.VISIBLE, row(r.recyclerView, i).findViewById(R.id.rank).getVisibility());
            assertEquals(r.getString(R.string.rankText), text(r.recyclerView, i, R.id.rankText));
        }

        shadowOf(r).clickMenuItem(R.id.action_search);
        RankingSearchActivity s = next(r, RankingSearchActivity.class);
        // An empty search shows a toast and leaves the result list hidden.
        s.search_et_input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(s.getString(R.string.inputBiB), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, s.recyclerView.getVisibility());
        s.search_et_input.setText("B");
        s.search_et_input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The bib prefix B matches 21 runners, shown 20 at a time until scrolling loads the last
        // one.
        TestSupport.waitFor("bibs with B", () -> s.adapter.getDataCount() == 20);
        text(s.recyclerView, 19, R.id.step);
        TestSupport.waitFor("all bibs with B", () -> s.adapter.getDataCount() == 21);
        s.search_et_input.setText("B005");
        // The toolbar's search item starts the same search as the keyboard action.
        shadowOf(s).clickMenuItem(R.id.action_search);
        TestSupport.waitFor("bib B005", () -> s.adapter.getDataCount() == 1);
        assertEquals("2", text(s.recyclerView, 0, R.id.rank));
    }

    @Test
    public void runnerDataShowsCheckpointsAndGpsPageWhileRacing() throws Exception {
        // Race index 0 is r1, still racing.
        RankingActivity r = ranking(0);
        assertEquals("1", text(r.recyclerView, 0, R.id.rank));
        assertEquals("用时/01:30:00", text(r.recyclerView, 0, R.id.value));
        tap(r.recyclerView, 0);
        RealTimeDataActivity d = next(r, RealTimeDataActivity.class);
        UltimateRecyclerView table = (UltimateRecyclerView) d.findViewById(R.id.recyclerView);
        // The checkpoint table has 3 rows; row 1 holds CP1, the row cells() also reads.
        TestSupport.waitFor("checkpoints", () -> table.mRecyclerView.getAdapter() != null
                && table.mRecyclerView.getAdapter().getItemCount() == 3);
        assertEquals("CP1 断桥", text(table, 1, R.id.cpName));
        assertEquals("5.00", text(table, 1, R.id.cpDistance));
        assertEquals("12.60", text(table, 1, R.id.cpSpeed));
        assertEquals("00:23:48", text(table, 1, R.id.cpTimeUsed));

        // The map item is present for this runner in the running race.
        assertNotNull(d.toolbar.getMenu().findItem(R.id.action_map));
        shadowOf(d).clickMenuItem(R.id.action_map);
        idle();
        String gps = TestSupport.SERVER.url() + "/bravobex/gps?race_id=r1&user_id=10002";
        // The GPS page URL carries the race and user ids as query parameters.
        assertEquals(gps, shadowOf((android.webkit.WebView) d.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(d.getString(R.string.gpsTrack), d.toolbarTitle.getText().toString());
        // The cookie is set without blocking the test, so the test waits for it.
        TestSupport.waitFor("cookie", () -> GlobalKit.getInstance().getAppCookie().getValue()
                .equals(CookieManager.getInstance().getCookie(Config.SERVER + "/bravobex")));
    }

    @Test
    public void checkpointTableMarksMissingValuesAndMapMenuNeedsGpsWhileRacing() throws Exception {
        RankingActivity ended = ranking(2);
        // In the ended race, the second runner's checkpoint values all read DNF.
        String[] dnf = cells(open(ended, (X_UserPKpis) ended.adapter.getItemData(1)));
        assertEquals("DNF DNF DNF", String.join(" ", dnf));
        RankingActivity racing = ranking(0);
        RealTimeDataActivity noGps = open(racing, (X_UserPKpis) racing.adapter.getItemData(1));
        // In the running race the same runner's values read -- and no map item is shown.
        assertEquals("-- -- --", String.join(" ", cells(noGps)));
        assertNull(noGps.toolbar.getMenu().findItem(R.id.action_map));
    }

    @Test
    public void liveScreenShowsTrackMarkersAndKpisOfTheRunner() throws Exception {
        RankingActivity r = ranking(0);
        // goToRealTimeDataActivity only sends the intent; the controller builds the activity so
        // the test can pause and resume it.
        RealTimeDataActivity1.goToRealTimeDataActivity(r, r.race, (X_UserPKpis) r.adapter.getItemData(0));
        ActivityController<RealTimeDataActivity1> c = Robolectric.buildActivity(RealTimeDataActivity1.class,
                shadowOf(r).getNextStartedActivity()).setup();
        RealTimeDataActivity1 live = c.get();
        // Four overlays: one polyline for the track and one marker for each of the three runners.
        TestSupport.waitFor("track and 3 runners", () -> live.mBaiduMap.getOverlays().size() == 4);
        for (OverlayOptions o : live.mBaiduMap.getOverlays()) {
            if (o instanceof PolylineOptions) {
                assertEquals(6, ((PolylineOptions) o).getPoints().size());
                continue;
            }
            MarkerOptions m = (MarkerOptions) o;
            View thumb = m.getIcon().getView().findViewById(R.id.thumb);
            // The marker at latitude 30.259 uses ico_myself; every other marker uses ico_others.
            assertEquals(m.getPosition().latitude == 30.259 ? R.mipmap.ico_myself : R.mipmap.ico_others,
                    shadowOf(thumb.getBackground()).getCreatedFromResId());
        }
        // 90分0秒 matches 01:30:00 on the ranking, that is 90 × 60 = 5400 seconds.
        TestSupport.waitFor("live kpis", () -> "90分0秒".equals(((TextView) live.findViewById(R.id.time)).getText().toString()));
        assertEquals("18360.50", ((TextView) live.findViewById(R.id.distance)).getText().toString());
        assertEquals("156.00", ((TextView) live.findViewById(R.id.heartRate)).getText().toString());
        c.pause();
        // Counts taken while paused are the baseline; after resume both the location call and the
        // KPI call must rise above them.
        int places = TestSupport.SERVER.calls("get_race_user_locations.json"), kpis = TestSupport.SERVER.calls("get_race_user_kpis.json");
        c.resume();
        TestSupport.waitFor("polling again on resume", () -> TestSupport.SERVER.calls("get_race_user_locations.json") > places
                && TestSupport.SERVER.calls("get_race_user_kpis.json") > kpis);
        // Paused again so the polling ends before the next test.
        c.pause();
    }

    @Test
    public void liveScreenShowsAFailedTrackQueryAndEndsIt() throws Exception {
        RankingActivity r = ranking(0);
        r.race.getMapId().setEntity("");                     // the track service answers 500
        RealTimeDataActivity1.goToRealTimeDataActivity(r, r.race, (X_UserPKpis) r.adapter.getItemData(0));
        // Threads that exist before the screen starts, so that a new LBSTraceClient thread can be
        // told apart.
        Set<Thread> earlier = Thread.getAllStackTraces().keySet();
        ActivityController<RealTimeDataActivity1> c = Robolectric.buildActivity(RealTimeDataActivity1.class,
                shadowOf(r).getNextStartedActivity()).setup();
        // Waits until the failure toast shows and no new LBSTraceClient thread is still running.
        TestSupport.waitFor("failure shown and query thread ended", () -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith(r.getString(R.string.trackDataFaild)) && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> "LBSTraceClient".equals(t.getName()) && !earlier.contains(t)));
        c.pause();
    }

    @Test
    public void stationRepliesOfAnotherTabOrALeftScreenAreDroppedAndFailuresStopTheSpinner() throws Exception {
        MainActivity main = signedIn();
        CompetMainFragment f = stations(main);
        int asked = TestSupport.SERVER.calls("get_match_stations.json");
        loadMore(f.recyclerView);                            // the first tab's second page...
        answered("get_match_stations.json", asked);
        synchronized (TestSupport.SERVER) {                  // ...comes after the switch to the racing tab,
            choose(f.expandTab, 1);                          // whose own reply waits for the server
            // While the server's lock is held, the first tab's late second page must not appear in
            // the racing tab's list.
            for (int i = 0; i < f.adapter.getDataCount(); i++)
                assertFalse("嘉兴乌镇站".equals(((X_Station) f.adapter.getItemData(i)).getName()));
        }
        TestSupport.waitFor("racing stations", () -> f.adapter.getDataCount() == 2);

        choose(f.expandTab, 0);
        TestSupport.waitFor("first page", () -> f.adapter.getDataCount() == 20);
        // Without stations the next load-more fails; the finally block puts the data back.
        JsonElement kept = TestSupport.SERVER.data().remove("stations");
        try {
            loadMore(f.recyclerView);
            TestSupport.waitFor("failed load-more stops", () -> !f.recyclerView.mSwipeRefreshLayout.isRefreshing());
        } finally {
            TestSupport.SERVER.data().add("stations", kept);
        }
        // A retry asks for the same page and adds its one row.
        loadMore(f.recyclerView);
        TestSupport.waitFor("the same page again", () -> f.adapter.getDataCount() == 21);

        asked = TestSupport.SERVER.calls("get_match_stations.json");
        refresh(f.recyclerView);
        leave(main);                                         // before the reply comes
        answered("get_match_stations.json", asked);
        // The reply is delivered after the screen is gone; the test passes if handling it throws
        // nothing.
        idle();
    }

    @Test
    public void raceListFailureStopsTheSpinnerInBothModes() throws Exception {
        CompetGroupActivity g = races();
        // Starts a second race list for the same station in MODE_USER, started from the first one.
        CompetGroupActivity.goToCompetGroupActivity(g, g.station, CompetGroupActivity.MODE_USER);
        JsonElement kept = TestSupport.SERVER.data().remove("races");
        try {
            // With races removed, both this refresh and the second screen's first load fail, and
            // each must stop its spinner.
            refresh(g.recyclerView);
            TestSupport.waitFor("spinner stops", () -> !g.recyclerView.mSwipeRefreshLayout.isRefreshing());
            CompetGroupActivity mine = next(g, CompetGroupActivity.class);
            TestSupport.waitFor("spinner stops", () -> !mine.recyclerView.mSwipeRefreshLayout.isRefreshing());
        } finally {
            TestSupport.SERVER.data().add("races", kept);
        }
    }

    @Test
    public void rankingLoadMoreFailureStopsTheSpinnerAndARetryAsksTheSamePage() throws Exception {
        RankingActivity r = ranking(2);
        // Without ranks the load-more fails.
        JsonElement kept = TestSupport.SERVER.data().remove("ranks");
        try {
            loadMore(r.recyclerView);
            TestSupport.waitFor("spinner stops", () -> !r.recyclerView.mSwipeRefreshLayout.isRefreshing());
        } finally {
            TestSupport.SERVER.data().add("ranks", kept);
        }
        // The retry gets the second page: 21 rows, ending with B006.
        loadMore(r.recyclerView);
        TestSupport.waitFor("second page", () -> r.adapter.getDataCount() == 21);
        assertEquals("B006", text(r.recyclerView, 20, R.id.step));
    }

    @Test
    public void rankingSearchRefreshesAndAnEmptySearchClearsTheRows() throws Exception {
        RankingActivity r = ranking(2);
        shadowOf(r).clickMenuItem(R.id.action_search);
        RankingSearchActivity s = next(r, RankingSearchActivity.class);
        s.search_et_input.setText("B005");
        shadowOf(s).clickMenuItem(R.id.action_search);
        TestSupport.waitFor("bib B005", () -> s.adapter.getDataCount() == 1);
        int asked = TestSupport.SERVER.calls("search_race_user_ranks.json");
        // A refresh repeats the search on the server.
        refresh(s.recyclerView);
        TestSupport.waitFor("refreshed", () -> TestSupport.SERVER.calls("search_race_user_ranks.json") > asked
                && !s.recyclerView.mSwipeRefreshLayout.isRefreshing());
        // A bib with no match empties the list.
        s.search_et_input.setText("Z9");
        shadowOf(s).clickMenuItem(R.id.action_search);
        TestSupport.waitFor("no bib Z9", () -> s.adapter.getDataCount() == 0);
    }

    @Test
    public void runnerScreenLeftBeforeItsRepliesComeDropsThem() throws Exception {
        RankingActivity r = ranking(0);
        RealTimeDataActivity.goToRealTimeDataActivity(r, r.race, (X_UserPKpis) r.adapter.getItemData(0));
        Intent intent = shadowOf(r).getNextStartedActivity();
        int asked = TestSupport.SERVER.calls("get_race_user_cp_kpis.json");
        synchronized (TestSupport.SERVER) {                  // the checkpoints wait for the server...
            leave(Robolectric.buildActivity(RealTimeDataActivity.class, intent).setup().get());   // ...till it is left
        }
        // The reply arrives after the screen has been destroyed.
        answered("get_race_user_cp_kpis.json", asked);
        idle();
        // A second screen from the same intent opens the map page.
        RealTimeDataActivity d = Robolectric.buildActivity(RealTimeDataActivity.class, intent).setup().get();
        shadowOf(d).clickMenuItem(R.id.action_map);
        d.getSupportFragmentManager().executePendingTransactions();   // the track page starts its cookie task...
        leave(d);                                            // ...and is gone before it ends
        // Leaves time for the cookie task to end after its screen is gone, then delivers its
        // result on the main looper.
        Thread.sleep(300);
        idle();
    }

    @Test
    public void scoreScreenShowsTheRunnersResult() throws Exception {
        RankingActivity r = ranking(2);
        UserScoreActivity.goToUserScoreActivity(r, r.race, (X_UserPKpis) r.adapter.getItemData(0), r.mStation);
        UserScoreActivity s = next(r, UserScoreActivity.class);
        // 90分30秒 matches 01:30:30 on the ranking, 5430 seconds.
        TestSupport.waitFor("kpis", () -> "90分30秒".equals(s.kTimeUsed.getText().toString()));
        assertEquals("西湖国际马拉松 杭州黄龙站", s.station.getText().toString());
        assertEquals("女子组", s.group.getText().toString());
        assertEquals("1", s.rank.getText().toString());
        assertEquals("21097.50", s.kDistance.getText().toString());
        // 21097.50 over 5430 seconds is 3.885…, which shows as 3.89 with two decimals.
        assertEquals("3.89", s.kSpeed.getText().toString());
    }

    // ---- helpers ----

    /** The user leaves the screen: it pauses, stops and is destroyed. */
    static void leave(Activity a) {
        // Goes through the instrumentation, so it works on any activity, including those whose
        // controller was not kept.
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnStop(a);
        i.callActivityOnDestroy(a);
    }

    /** Waits, without running the main looper, until the server has answered one more such call. */
    static void answered(String call, int before) throws Exception {
        // Polls every 10 ms, up to 500 times (about 5 seconds), for the server's count to pass
        // before; the extra 200 ms lets the reply reach the client while the main looper has not
        // delivered it.
        for (int i = 0; i < 500 && TestSupport.SERVER.calls(call) <= before; i++) Thread.sleep(10);
        Thread.sleep(200);
    }

    /** Signs the sample user in through the launcher; returns the main screen (competition tab). */
    public static MainActivity signedIn() throws Exception {
        DBService.getInstance().saveUser(new User("10001", "13800138000", GlobalKit.MD5("123456"), null, 1));
        // The intent names LauncherActivity directly, without the MAIN action or LAUNCHER
        // category.
        return (MainActivity) TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
    }

    /**
     * After sign-in the competition fragment is the first one the fragment manager holds.
     */
    static CompetMainFragment stations(MainActivity main) {
        return (CompetMainFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    /** Main screen, "比赛中", station s13: its races r1 (racing), r2 (not started), r3 (ended). */
    static CompetGroupActivity races() throws Exception {
        // Opens the racing tab, taps its first station, and waits until its three races have
        // loaded.
        MainActivity main = signedIn();
        CompetMainFragment f = stations(main);
        choose(f.expandTab, 1);
        TestSupport.waitFor("racing stations", () -> f.adapter.getDataCount() == 2);
        tap(f.recyclerView, 0);
        CompetGroupActivity g = next(main, CompetGroupActivity.class);
        TestSupport.waitFor("races", () -> g.adapter.getDataCount() == 3);
        return g;
    }

    /**
     * race is the row in the station's race list: 0 is r1 (racing), 1 is r2 (not started) and 2 is
     * r3 (ended); r2 starts no ranking, so next would fail for index 1.
     */
    static RankingActivity ranking(int race) throws Exception {
        CompetGroupActivity g = races();
        tap(g.recyclerView, race);
        RankingActivity r = next(g, RankingActivity.class);
        TestSupport.waitFor("ranks", () -> r.adapter.getDataCount() > 0);
        return r;
    }

    /**
     * Opens runner data for the given runner, starting the screen from the intent sent.
     */
    static RealTimeDataActivity open(RankingActivity r, X_UserPKpis runner) {
        RealTimeDataActivity.goToRealTimeDataActivity(r, r.race, runner);
        return next(r, RealTimeDataActivity.class);
    }

    /** Distance, speed and time of the checkpoint table's first row. */
    static String[] cells(RealTimeDataActivity d) throws Exception {
        // Waits only for the adapter to be set, then reads row 1, the row the other tests read as
        // CP1.
        UltimateRecyclerView t = (UltimateRecyclerView) d.findViewById(R.id.recyclerView);
        TestSupport.waitFor("table", () -> t.mRecyclerView.getAdapter() != null);
        return new String[]{text(t, 1, R.id.cpDistance), text(t, 1, R.id.cpSpeed), text(t, 1, R.id.cpTimeUsed)};
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // No started activity leaves the intent null and the test fails; the assertion checks that
        // the intent names the expected class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    /**
     * Runs 200 ms of the main looper's clock, which delivers replies already posted and pending
     * layout.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static View row(UltimateRecyclerView list, int position) {
        // Scrolling and idling lay the row out; findViewByPosition returns null for rows that are
        // not laid out, so rows are fetched near each other one at a time.
        list.mRecyclerView.scrollToPosition(position);
        idle();
        return list.mRecyclerView.getLayoutManager().findViewByPosition(position);
    }

    static String text(UltimateRecyclerView list, int position, int id) {
        // Fails on a row that is not laid out or has no view with that id.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static void tap(UltimateRecyclerView list, int position) {
        View row = row(list, position);
        // Touches the row's center in the RecyclerView's coordinates; a down and an up 20 ms apart
        // at the same point make a tap.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void choose(ExpandView tab, int position) {
        // The toggle opens the phase menu as a popup window; the latest popup's list takes the
        // click by position.
        tab.findViewById(R.id.toggleButton).performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView);
        // The item click passes a null view and uses the position as the id.
        items.performItemClick(null, position, position);
        idle();
    }

    /** The list reaching its end: the load-more listener the app set. */
    static void loadMore(UltimateRecyclerView list) throws Exception {
        // The listener is a private field of the library class, so it is read by reflection and
        // called with both arguments 0.
        Field f = UltimateRecyclerView.class.getDeclaredField("onLoadMoreListener");
        f.setAccessible(true);
        ((UltimateRecyclerView.OnLoadMoreListener) f.get(list)).loadMore(0, 0);
    }

    /** A pull on the list: the refresh listener the app set. */
    static void refresh(UltimateRecyclerView list) throws Exception {
        // mListener is SwipeRefreshLayout's private listener; calling onRefresh directly stands
        // for the pull gesture without its animation.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(list.mSwipeRefreshLayout)).onRefresh();
    }
}
