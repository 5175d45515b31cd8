/*
 * Drives the sport tab under Robolectric. signIn logs in through AuthAPI and opens MainActivity on
 * the sport tab. record taps start, then builds RealTimeTrackActivity against a TrackService whose
 * binding is set up by hand. move and fix feed GPS fixes a fixed step north and advance the main
 * looper one second for each. Tests read the screen's figures, the map overlays, the foreground
 * notification and what TestSupport.SERVER received. The fields service and screen hold the
 * session record built last, which finishSession and the lifecycle calls act on. lat and alt keep
 * rising across the sessions of one test. endAndSave writes end, endAfter and clock, and
 * assertTrail reads them, so the two must run in that order.
 */
package com.bravobex.mobile.android.activity.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.TestSupport;
import com.bravobex.mobile.android.activity.MainActivity;
import com.bravobex.mobile.android.activity.my.TrackDetailsActivity;
import com.bravobex.mobile.android.bean.BeanFactory;
import com.bravobex.mobile.android.bean.user.X_UserTrail;
import com.bravobex.mobile.android.manager.SharedPreferencesManager;
import com.bravobex.mobile.android.service.comment.AuthAPI;
import com.bravobex.mobile.android.track.TimerTaskManager;
import com.bravobex.mobile.android.track.TrackService;
import com.bravobex.mobile.android.util.DateUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The sport tab's jobs as a user goes. The tracking classes are instrumented so that their wall
 * clock is the test's clock, which moves one second a GPS fix.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.bravobex.mobile.android.activity.sport", "com.bravobex.mobile.android.track", "welrodor"})
public class SportJobsTest {
    private static final double STEP = 0.00005;            // degrees north a fix: 5.56 m
    // The mean earth radius in metres times STEP in radians gives the metres one step covers,
    // about 5.56.
    private static final double STEP_M = 6371008.8 * Math.toRadians(STEP);
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private ServiceController<TrackService> service;
    private ActivityController<RealTimeTrackActivity> screen;
    // Start of the simulated track. Every fix made by move is one STEP further north and 0.5 m
    // higher than the one before.
    private double lat = 39.9, alt = 50;

    @Before
    public void setUp() {
        // Starts the shadow wall clock at the host's current time, so now() and the trail's time
        // strings start near real time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Fine location is granted, so the tracking code can register for GPS updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // Stops the shared timer after every test, so a clock left running cannot tick into the
        // next test.
        TimerTaskManager.getInstance().stop();
    }

    @Test
    public void sportHomeShowsTotalsOffersGpsSettingsAndOpensThePageSport() throws Exception {
        MainActivity main = signIn("13800138000");
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // Waits until the adapter has two pages. The distances read next are the signed-in user's
        // totals on each page.
        TestSupport.waitFor("totals", () -> pager.getAdapter() != null && pager.getChildCount() == 2);
        assertEquals("0.56", text(pager.getChildAt(0), R.id.totalDistance));
        assertEquals("15.20", text(pager.getChildAt(1), R.id.totalDistance));

        // Baseline for the server's echo count. With GPS off, the start tap must only lead to the
        // location settings screen and send nothing.
        int echoes = TestSupport.SERVER.echoCount();
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        main.findViewById(R.id.startButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(echoes, TestSupport.SERVER.echoCount());

        // Page 1 is the ride page, so the tracking intent carries T_BIKE, and this start sends one
        // echo.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        pager.setCurrentItem(1);
        main.findViewById(R.id.startButton).performClick();
        Intent track = next(main);
        assertEquals(RealTimeTrackActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(X_UserTrail.T_BIKE, track.getIntExtra("INTENT_DATA", 0));
        assertEquals(echoes + 1, TestSupport.SERVER.echoCount());

        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        int asked = TestSupport.SERVER.calls("get_user_trail_stat.json");
        synchronized (TestSupport.SERVER) {                  // a slow server: the totals come after the screen goes
            closed.get().findViewById(R.id.layout_yd).performClick();
            idle(100);
            closed.pause().stop().destroy();
        }
        // Waits until the totals request reaches the server, then lets its answer be delivered to
        // the destroyed screen.
        TestSupport.waitFor("totals asked", () -> TestSupport.SERVER.calls("get_user_trail_stat.json") > asked);
        idleForOneSecond();
    }

    @Test
    public void recordingShowsClockKpisAndTrackAndTheNotificationLeadsBack() throws Exception {
        RealTimeTrackActivity track = record(signIn("13800138000"));
        screen.pause().resume();                             // a moment behind a dialog: paused, not stopped
        move(19);
        fix(lat + 0.01, alt);                                // a jump of 1.1 km is dropped
        // The dropped jump shows a message starting with the abnormal-point text. The figures
        // below still count only the 18 regular steps.
        assertTrue(text(track, R.id.messageText2).startsWith("异常点"));
        assertEquals("0.10", text(track, R.id.distance));    // 18 steps of 5.56 m
        assertEquals("3'00\"", text(track, R.id.speed));     // 5.56 m a second
        assertEquals("9.00", text(track, R.id.heights));     // 18 climbs of 0.5 m
        TestSupport.waitFor("clock", () -> !"00:00:00".equals(text(track, R.id.totalTime)));
        List<OverlayOptions> map = track.mBaiduMap.getOverlays();
        // Two overlays: the path polyline and a marker. Their order is not fixed, so each one is
        // picked by its type.
        TestSupport.waitFor("path", () -> map.size() == 2);
        PolylineOptions path = (PolylineOptions) (map.get(0) instanceof PolylineOptions ? map.get(0) : map.get(1));
        MarkerOptions me = (MarkerOptions) (map.get(0) instanceof MarkerOptions ? map.get(0) : map.get(1));
        assertTrue(path.getPoints().size() >= 15);           // reloaded at the 16th fix; the first is the reference
        // The marker sits on the path's first point.
        assertEquals(path.getPoints().get(0).latitude, me.getPosition().latitude, 1e-9);

        // The notification is taken while the screen is showing, and sent after the screen is
        // stopped and one more fix has arrived.
        Notification note = shadowOf(service.get()).getLastForegroundNotification();
        long started = SharedPreferencesManager.getInstance().getTrackStartTime();
        screen.pause().stop();
        move(1);
        note.contentIntent.send();
        Intent back = shadowOf(app).getNextStartedActivity();
        // Robolectric keeps no task: as the platform does, a single-top intent goes to the screen on top
        if ((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) screen.newIntent(back).restart().resume();
        else countdown(Robolectric.buildActivity(RealTimeTrackActivity.class, back).setup().get());
        idle(100);
        // The fix made while stopped counts: 19 steps × 5.56 m ≈ 105.6 m shows as 0.11 km.
        assertEquals("0.11", text(track, R.id.distance));
        // The start time is unchanged, so coming back continued the session instead of starting a
        // new one.
        assertEquals(started, SharedPreferencesManager.getInstance().getTrackStartTime());
        int before = SharedPreferencesManager.getInstance().getTimerTime();
        Thread.sleep(3000);
        // A clock that ticks once a second moves about 3 in 3 s. If a second timer were running
        // after the return, it would go past 4.
        assertTrue(SharedPreferencesManager.getInstance().getTimerTime() - before <= 4);
    }

    @Test
    public void pauseStopsClockAndIntakeCancelResumesEndWithoutSavingCloses() throws Exception {
        RealTimeTrackActivity track = record(signIn("13800138000"));
        String paused = pause(track);
        // Pausing before any distance is recorded and choosing end and save gives the
        // nothing-to-save toast, and the clock runs on.
        dialogTap(R.id.end_save);
        assertEquals(app.getString(R.string.nowNoSaving), ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor("clock after nothing to save", () -> !paused.equals(text(track, R.id.totalTime)));

        // The first fix is the reference, so two fixes make one 5.56 m step, which shows as 0.01
        // km.
        move(2);
        assertEquals("0.01", text(track, R.id.distance));
        String clock = pause(track);
        // During the pause, 1.5 s of wall time and one fix leave both the clock and the distance
        // where they were.
        Thread.sleep(1500);
        move(1);
        assertEquals(clock, text(track, R.id.totalTime));
        assertEquals("0.01", text(track, R.id.distance));
        // Cancel resumes the session: the clock moves again and the pause button is back.
        dialogTap(R.id.cancle);
        TestSupport.waitFor("clock again", () -> !clock.equals(text(track, R.id.totalTime)));
        assertEquals(View.VISIBLE, track.findViewById(R.id.pasue).getVisibility());
        move(1);
        assertEquals("0.02", text(track, R.id.distance));

        String last = pause(track);
        ShadowDialog.getLatestDialog().onBackPressed();      // no choice made: resume, save and end at hand
        for (int id : new int[]{R.id.replay, R.id.save, R.id.end})
            assertEquals(View.VISIBLE, track.findViewById(id).getVisibility());
        assertEquals(View.GONE, track.findViewById(R.id.pasue).getVisibility());
        track.findViewById(R.id.replay).performClick();
        TestSupport.waitFor("clock on resume", () -> !last.equals(text(track, R.id.totalTime)));
        // Pausing and then confirming ends without saving. The screen finishes, the GPS listener
        // is removed and the stored timer is reset to 0.
        track.findViewById(R.id.pasue).performClick();
        dialogTap(R.id.sure);
        assertTrue(track.isFinishing());
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());
        assertEquals(0, SharedPreferencesManager.getInstance().getTimerTime());
        // After the end without saving, the server lists two trails for user 10001.
        assertEquals(2, TestSupport.SERVER.trails("10001").size());

        SQLiteDatabase db = BravobexApplication.getInstance().getDaoSession().getDatabase();
        db.beginTransaction();                               // a slow disk: the track loads after the screen goes
        ActivityController<RealTimeTrackActivity> bare = Robolectric.buildActivity(RealTimeTrackActivity.class).setup();
        // Built with no sport extra, the screen takes the stored sport type, T_RUN, and shows the
        // running control view.
        assertEquals(X_UserTrail.T_RUN, SharedPreferencesManager.getInstance().getSportType());   // no extra: the stored sport
        assertTrue(((ViewGroup) bare.get().findViewById(R.id.contentView)).getChildAt(0) instanceof RuningControlView);
        bare.pause().stop().destroy();
        // The transaction is released only after the screen is destroyed, so the track load
        // completes with no screen. The idle then lets its answer arrive.
        db.endTransaction();
        idleForOneSecond();
    }

    @Test
    public void endAndSaveUploadsTheTrackSavesTheTrailAndDoesSoAgain() throws Exception {
        // A newly registered user starts with no trails and no track points, so the counts below
        // are exact.
        String phone = register();
        MainActivity main = signIn(phone);
        String me = BravobexApplication.getInstance().getUserToken().getUserId();
        // t0 and t1 bracket the start, so the trail's startTime must fall between them.
        long t0 = now();
        RealTimeTrackActivity track = record(main);
        long t1 = now();
        // Twelve fixes: the first is the reference, so 11 steps are recorded, and 11 points are
        // uploaded.
        move(12);
        Map<String, String> run = endAndSave(track, 0);
        assertTrail(run, X_UserTrail.T_RUN, 11, t0, t1);
        List<double[]> points = TestSupport.SERVER.trackPoints(me);
        assertEquals(11, points.size());
        // Index 1 of each uploaded point is the latitude. The last one equals the latest fix's
        // latitude.
        assertEquals(lat, points.get(10)[1], 1e-9);
        Intent opened = next(track);
        Fragment control = track.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
        finishSession();
        assertFalse(EventBus.getDefault().isRegistered(control));
        TrackDetailsActivity details = Robolectric.buildActivity(TrackDetailsActivity.class, opened).setup().get();
        // 11 climbs of 0.5 m give a height of 5.5 on the details screen.
        assertEquals("5.5", text(details, R.id.heights));
        TestSupport.waitFor("history", () -> details.mBaiduMap.getOverlays().size() >= 2);

        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        t0 = now();
        track = record(main);
        t1 = now();
        move(151);                                           // 150 points after the reference fix
        // The ride shows the fix's reported 5 m/s as km/h: 5 × 3.6 = 18.00.
        assertEquals("18.00", text(track, R.id.speed));
        View kpis = track.findViewById(R.id.kpiLayout), speed = track.findViewById(R.id.ll_speed);
        kpis.performClick();                                 // the speed and climb panels fold away, and back
        assertEquals(View.GONE, speed.getVisibility());
        kpis.performClick();
        assertEquals(View.VISIBLE, speed.getVisibility());
        // 161 points = the run's 11 + the ride's 150. They are uploaded while the ride is still
        // going.
        TestSupport.waitFor("upload while riding", () -> TestSupport.SERVER.trackPoints(me).size() == 161);
        Map<String, String> ride = endAndSave(track, 1);     // right after the upload: no point left to send
        assertTrail(ride, X_UserTrail.T_BIKE, 150, t0, t1);
        assertEquals(161, TestSupport.SERVER.trackPoints(me).size());
        assertEquals(2, TestSupport.SERVER.trails(me).size());
        finishSession();

        // A third session is saved and then left before the save finishes. It passes if finishing
        // with nothing showing throws nothing.
        RealTimeTrackActivity left = record(main);
        move(3);
        pause(left);
        dialogTap(R.id.end_save);
        screen.pause().stop().destroy();                     // left while the save runs
        idleForOneSecond();
        service.unbind().destroy();
    }

    /** Pause, then save ("end and save", or the paused panel's save); returns the trail saved, once the details open. */
    private Map<String, String> endAndSave(RealTimeTrackActivity track, int before) throws Exception {
        // Waits until the clock has ticked once, so assertTrail's time used is above zero.
        TestSupport.waitFor("clock", () -> !"00:00:00".equals(text(track, R.id.totalTime)));
        // end and endAfter bracket the pause, so the trail's endTime must fall between them.
        end = now();
        clock = pause(track);
        endAfter = now();
        // before is the number of trails the user had, so 0 means this is the run, which is saved
        // through the pause dialog's end-and-save.
        if (before == 0) dialogTap(R.id.end_save);
        else {                                               // the ride: the paused panel's own save
            ShadowDialog.getLatestDialog().onBackPressed();
            track.findViewById(R.id.save).performClick();
        }
        // Saving finishes the screen and opens the details. Waiting for that start ensures the
        // trail is on the server.
        TestSupport.waitFor("details", () -> shadowOf(track).peekNextStartedActivity() != null);
        assertTrue(track.isFinishing());
        String me = BravobexApplication.getInstance().getUserToken().getUserId();
        assertEquals(before + 1, TestSupport.SERVER.trails(me).size());
        return TestSupport.SERVER.trails(me).get(0);
    }

    // Written by endAndSave and read by assertTrail for the same trail.
    private long end, endAfter;
    private String clock;

    private static String pause(Activity track) throws InterruptedException {
        track.findViewById(R.id.pasue).performClick();
        Thread.sleep(100);                                   // a tick under way as the clock paused
        idle(100);
        return text(track, R.id.totalTime);
    }

    private void assertTrail(Map<String, String> t, int type, int steps, long t0, long t1) {
        // The distance must be steps × STEP_M within 1 cm, and the altitude must be steps × 0.5 m.
        assertEquals(String.valueOf(type), t.get("type"));
        double distance = Double.parseDouble(t.get("distance"));
        assertEquals(steps * STEP_M, distance, 0.01);
        assertEquals(steps * 0.5, Double.parseDouble(t.get("altitude")), 1e-6);
        // The paused clock "hh:mm:ss" is turned into seconds, for example "00:01:05" → 65. The
        // trail's timeUsed must equal it, and its speed must equal distance / seconds.
        String[] hms = clock.split(":");
        int seconds = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
        assertTrue(seconds > 0);
        assertEquals(seconds, Double.parseDouble(t.get("timeUsed")), 1e-6);
        assertEquals(distance / seconds, Double.parseDouble(t.get("speed")), 1e-3);
        String start = t.get("startTime");
        // DateUtils.longToTime takes whole seconds, so the millisecond bounds are divided by 1000
        // and the results compared as strings.
        assertTrue(start, start.compareTo(DateUtils.longToTime((int) (t0 / 1000))) >= 0
                && start.compareTo(DateUtils.longToTime((int) (t1 / 1000))) <= 0);
        String stop = t.get("endTime");
        assertTrue(stop, stop.compareTo(DateUtils.longToTime((int) (end / 1000))) >= 0
                && stop.compareTo(DateUtils.longToTime((int) (endAfter / 1000))) <= 0);
    }

    /** Signs in as LauncherActivity does, opens MainActivity and taps the sport tab. */
    private MainActivity signIn(String phone) throws Exception {
        Reply r = new Reply();
        // The same Reply object serves as both listeners. Its body becomes the token that
        // MainActivity and the tracking code run under.
        AuthAPI.loginByPhone(phone, GlobalKit.MD5("123456"), null, r, r);
        BravobexApplication.getInstance().setUserToken(BeanFactory.getInstance().constructUserToken(new JSONObject(r.await())));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_yd).performClick();
        // The idle lets the tab switch run before the caller reads the sport views.
        idle(100);
        return main;
    }

    private static String register() throws Exception {
        // The phone is "139" and the low eight digits of nanoTime, zero-padded; for example, a
        // remainder of 1234 gives 13900001234.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
        TestSupport.register(phone, "123456");
        return phone;
    }

    /**
     * Taps start and runs the tracking screen as the system does: the bind creates TrackService,
     * which answers the screen's connection; returns once the countdown has started the GPS intake.
     */
    private RealTimeTrackActivity record(MainActivity main) throws Exception {
        service = Robolectric.buildService(TrackService.class);
        // Makes a bind to TrackService return this service's binder, standing in for the system's
        // connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TrackService.class),
                service.get().new MyBinder());
        main.findViewById(R.id.startButton).performClick();
        // The screen is only created at first. The service is created and bound before the screen
        // starts, so the connection is in place when it resumes.
        screen = Robolectric.buildActivity(RealTimeTrackActivity.class, next(main)).create();
        service.create().bind();
        countdown(screen.start().postCreate(null).resume().visible().get());
        // The countdown ends by starting the GPS intake. A registered location listener marks that
        // moment.
        TestSupport.waitFor("countdown", () -> !shadowOf(gps).getLocationUpdateListeners().isEmpty());
        return screen.get();
    }

    /** Draws the countdown as the device does: each running view animation takes the frame's time. */
    private static void countdown(Activity track) {
        View countdown = track.findViewById(R.id.countDownTimerView), digit = ((ViewGroup) countdown).getChildAt(0);
        // Up to 500 frames of 16 ms, about 8 s, run until the countdown view is gone. Computing
        // each animation's transformation at the current uptime advances it, as drawing would.
        for (int frame = 0; countdown.getVisibility() != View.GONE && frame < 500; frame++) {
            idle(16);
            for (View v : new View[]{digit, countdown})
                if (v.getAnimation() != null) v.getAnimation().getTransformation(SystemClock.uptimeMillis(), new Transformation());
        }
    }

    /** The screen has finished: the system destroys it, and with its only client gone, the service. */
    private void finishSession() {
        screen.pause().stop().destroy();
        service.unbind().destroy();
    }

    private void move(int fixes) {
        // lat and alt are raised before each fix, so each fix is one step north of the last.
        for (int i = 0; i < fixes; i++) fix(lat += STEP, alt += 0.5);
    }

    /** One GPS fix at 116.4 E, running at 5 m/s; then a second passes. */
    private void fix(double latitude, double altitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(116.4);
        l.setAltitude(altitude);
        l.setSpeed(5);
        l.setTime(now());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(gps).simulateLocation(l);
        // Advances the main looper and the shadow clock by a second, so fixes are a second apart.
        idle(1000);
    }

    private static void dialogTap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle(100);
    }

    private static Intent next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity also removes the intent, and the array lets the lambda keep it
        // once found.
        TestSupport.waitFor("next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String text(Object in, int id) {
        // Accepts either an Activity or a View, so pager pages and screens are read the same way.
        TextView v = (TextView) (in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id));
        return v.getText().toString();
    }

    private static long now() {
        // The shadow clock that the instrumented tracking classes also read, so fix times and the
        // trail's times share one clock.
        return ShadowSystem.currentTimeMillis();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper for a second, as answers from the server's threads come in. */
    private static void idleForOneSecond() throws Exception {
        // Measured in wall time, so server threads get a real second to answer while waitFor runs.
        long end = System.currentTimeMillis() + 1000;
        TestSupport.waitFor("a second", () -> System.currentTimeMillis() > end);
    }

    private static class Reply implements Response.Listener<String>, Response.ErrorListener {
        /**
         * volatile so that the polling in await sees the writes, whichever thread makes them.
         */
        volatile String body;
        volatile boolean done;

        @Override
        public void onResponse(String response) {
            body = response;
            done = true;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // An error sets done but leaves body null, so await then returns null.
            done = true;
        }

        String await() throws Exception {
            TestSupport.waitFor("reply", () -> done);
            return body;
        }
    }
}
