/*
 * Exercises the recording rules inside a Robolectric sandbox with the sport and track packages
 * instrumented: the GPS jump filter, the KPI calculator, the one-second clock and the two track
 * drawers. The helper at places each fix a given number of metres due north of one fixed point.
 * The helper saved turns stored points back into whole metres on the same scale, so the assertions
 * can use plain distances. The KPI and clock tests drive the shared singletons and read their
 * results back from SQLite, shared preferences and EventBus. The last test checks the toast each
 * drawer shows when called from a background thread.
 */
package com.bravobex.mobile.android.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.bean.GsonService;
import com.bravobex.mobile.android.bean.UserToken;
import com.bravobex.mobile.android.bean.dao.Kpis;
import com.bravobex.mobile.android.bean.user.X_UserTrail;
import com.bravobex.mobile.android.event.TimerEvent;
import com.bravobex.mobile.android.manager.SharedPreferencesManager;
import com.bravobex.mobile.android.service.DBService;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under recording: the jump filter, the KPIs and the clock. Same sandbox as SportJobsTest. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.bravobex.mobile.android.activity.sport", "com.bravobex.mobile.android.track", "welrodor"})
public class TrackRulesTest {
    // One degree of latitude spans about 111195 m on a sphere of radius 6371008.8 m, so M is about
    // 8.99e-6. A fix 10 m north therefore sits at 39.9 + 10 * M.
    private static final double M = 1 / (6371008.8 * Math.toRadians(1));   // degrees of latitude a metre

    /** A GPS fix the given metres north of 39.9/116.4. */
    private static BDLocation at(double metres, double altitude) {
        BDLocation l = new BDLocation();
        l.setLocType(BDLocation.TypeGpsLocation);
        l.setLatitude(39.9 + metres * M);
        l.setLongitude(116.4);
        l.setAltitude(altitude);
        // 18 km/h, or 5 m/s; the KPI test reads this value back unchanged as k_speed.
        l.setSpeed(18);
        return l;
    }

    private static List<Long> saved() {
        List<Long> out = new ArrayList<>();
        // Rounds each stored latitude back to metres north of 39.9, so a point saved by at(220, 0)
        // comes back as 220L.
        for (LatLng l : DBService.getInstance().queryLocaltion(1, 100)) out.add(Math.round((l.latitude - 39.9) / M));
        return out;
    }

    @Test
    public void jumpFilterDropsJumpsAndKeepsThreeConsistentOnes() {
        FilterLocaltionUtil f = FilterLocaltionUtil.getInstance(X_UserTrail.T_RUN);
        BDLocation start = at(0, 0);
        assertSame(start, f.filterLocal(start));
        assertTrue(f.filterLocal(at(10, 0)) != null);
        assertNull(f.filterLocal(at(70, 0)));                // 60 m from 10: a jump
        assertTrue(f.filterLocal(at(20, 0)) != null);         // a normal fix forgets it
        // A fix with a latitude of Double.MIN_VALUE must be refused like a jump.
        BDLocation failed = at(0, 0);
        failed.setLatitude(Double.MIN_VALUE);
        assertNull(f.filterLocal(failed));

        // Each of these fixes is 200 m or more from the last accepted fix at 20 m, so each one
        // alone counts as a jump. They are 10 m apart from one another, though.
        assertNull(f.filterLocal(at(220, 0)));
        assertNull(f.filterLocal(at(230, 0)));
        assertNull(f.filterLocal(at(240, 0)));               // the third in a row: they become the track
        assertTrue(saved().containsAll(Arrays.asList(220L, 230L, 240L)));
        // 250 is 10 m on from 240, the last adopted point, so it passes normally.
        assertTrue(f.filterLocal(at(250, 0)) != null);

        // Stored points are cleared so that the next count sees only this block's saves.
        DBService.getInstance().deleteAllLocaltion();
        assertNull(f.filterLocal(at(450, 0)));
        assertNull(f.filterLocal(at(650, 0)));               // a phantom between two consistent ones
        assertNull(f.filterLocal(at(455, 0)));
        // 450 and 455 agree with each other, while 650 is about 200 m from both. Only the two
        // consistent points are stored.
        assertEquals(2, saved().size());
        assertTrue(saved().containsAll(Arrays.asList(450L, 455L)));
        // 480 is 25 m from 455, the newly adopted point, so it is accepted.
        assertTrue(f.filterLocal(at(480, 0)) != null);

        // reset comes before asking for another sport's filter, so the new filter starts without
        // the earlier history.
        f.reset();
        f = FilterLocaltionUtil.getInstance(0);               // no sport: 100 m
        f.filterLocal(at(0, 0));
        // 70 m passes with no sport, where the 60 m step above was refused for running.
        assertTrue(f.filterLocal(at(70, 0)) != null);
    }

    @Test
    public void kpisAddDistanceAndClimbsAndGivePaceOverEachHundredMetres() {
        UserToken token = new UserToken();
        token.setUserId("10001");
        BravobexApplication.getInstance().setUserToken(token);
        KpiCalculateManager k = KpiCalculateManager.getInstance();
        long t = System.currentTimeMillis();
        double[] alts = {50, 53, 51, 52};
        Kpis kpis = null;
        for (int i = 0; i <= 34; i++) {                       // 6 m a second
            // Each sample is pinned exactly one second after the previous one, so speed is a clean
            // 6 m/s.
            SystemClock.setCurrentTimeMillis(t + i * 1000L);
            kpis = k.calculateKpis(at(i * 6, i < 4 ? alts[i] : 52));
            // At i = 16 the runner has covered 96 m. Only the first pace sample, at 6 m, exists,
            // so no pace can be given yet.
            if (i == 16) assertEquals(0, kpis.getK_paceSpeed(), 0);
        }
        // 34 steps of 6 m from the start at 0 m give 204 m.
        assertEquals(204, kpis.getK_distance(), 1e-6);
        assertEquals(4, kpis.getK_altitude(), 1e-9);         // gains only: 3 + 1
        assertEquals(18, kpis.getK_speed(), 1e-9);           // the fix's own speed
        // 96 m from 6 m to 102 m took 16 s, and 102 m from 102 m to 204 m took 17 s. Both are 6
        // m/s, so a kilometre takes 1000 / 6, about 166.67 s.
        assertEquals(1000 / 6.0, kpis.getK_paceSpeed(), 1e-6); // samples at 6, 102 and 204 m
        assertEquals(3, DBService.getInstance().queryPaces().size());
        // Runs on to 1200 m at the same 6 m/s, so the pace must not drift as more samples build
        // up.
        for (int i = 35; i <= 200; i++) {                     // past a kilometre of samples
            SystemClock.setCurrentTimeMillis(t + i * 1000L);
            kpis = k.calculateKpis(at(i * 6, 52));
        }
        assertEquals(1000 / 6.0, kpis.getK_paceSpeed(), 1e-6);
    }

    private final List<String> ticks = new ArrayList<>();

    // EventBus 2 finds this handler by its name onEvent once the test registers. Each formatted
    // clock time is collected in order.
    public void onEvent(TimerEvent e) {
        ticks.add(e.getTimer());
    }

    @Test
    public void clockTicksPausesResumesAndStops() throws Exception {
        EventBus.getDefault().register(this);
        TimerTaskManager clock = TimerTaskManager.getInstance();
        clock.start();
        Thread.sleep(1500);
        // Idles the main looper so the tick events queued there are delivered before the first one
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:01", ticks.get(0));
        clock.pause();
        Thread.sleep(100);
        // Reads the time after a short wait so that any tick in flight has landed. From then on
        // the count must stay put while paused.
        int paused = SharedPreferencesManager.getInstance().getTimerTime();
        Thread.sleep(1500);
        assertEquals(paused, SharedPreferencesManager.getInstance().getTimerTime());
        clock.restart();
        Thread.sleep(1500);
        assertTrue(SharedPreferencesManager.getInstance().getTimerTime() > paused);
        clock.stop();
        // stop puts the stored time back to zero.
        assertEquals(0, SharedPreferencesManager.getInstance().getTimerTime());
        clock.start();                                        // again within the second: one loop counts
        Thread.sleep(2500);
        // 2.5 s leaves room for at most about three ticks; a second loop also counting would push
        // the value higher.
        assertTrue(SharedPreferencesManager.getInstance().getTimerTime() <= 3);
        clock.stop();
        // 3725 s is 1 h 2 min 5 s. Hours are not capped at two digits, so 360000 s shows as
        // 100:00:00.
        assertEquals("01:02:05", clock.setTimer(3725));
        assertEquals("100:00:00", clock.setTimer(360000));
    }

    @Test
    public void tracksDrawnOnTheTraceClientsThreadToastAndReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaiduMap map = new TextureMapView(app, null).getMap();
        HistoryTrackManager history = new HistoryTrackManager(app, null, map);
        RealtimeTrackManager race = new RealtimeTrackManager(app, null, map);
        // none has no points. two has two points 0.001 degrees of latitude apart and a distance of
        // 120, which the race toast quotes in metres.
        HistoryTrackData none = GsonService.parseJson("{\"status\":0,\"size\":0,\"points\":[]}", HistoryTrackData.class);
        HistoryTrackData two = GsonService.parseJson("{\"status\":0,\"size\":2,\"distance\":120,\"points\":"
                + "[{\"location\":[116.4,39.9]},{\"location\":[116.4,39.901]}]}", HistoryTrackData.class);
        onTraceThread(() -> history.showHistoryTrack(none), "当前查询无轨迹点");
        onTraceThread(() -> race.showRaceTrack(two), "当前赛道里程为 : 120米");
    }

    /** Runs the drawing as the trace client answers: on a thread of its own, which must end. */
    private static void onTraceThread(Runnable draw, String toast) throws InterruptedException {
        Thread t = new Thread(draw);
        t.start();
        // Waits at most 3 s. A thread still alive after that means the drawing blocked, and the
        // test fails.
        t.join(3000);
        assertFalse(t.isAlive());
        // Any toast posted to the main looper from the drawing thread is shown only after idling,
        // so the looper is idled before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
