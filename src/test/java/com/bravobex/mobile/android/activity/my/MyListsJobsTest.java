/*
 * Robolectric tests that sign in a stored user, open rows of the My tab, and check the lists and
 * detail screens they show against expected values. myTab saves the user and taps into the tab,
 * open turns a row click into the started screen, and rows blocks until a list holds an exact item
 * count and has laid out children. tap, pull and the two texts helpers then drive and read that
 * list. Every wait polls through TestSupport.waitFor, because screen content and server answers
 * arrive asynchronously. Calls a test makes to the server itself count their answers in an
 * AtomicInteger, so the test can wait for them before it relies on their effect.
 */
package com.bravobex.mobile.android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.baidu.mapapi.map.PolylineOptions;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.TestSupport;
import com.bravobex.mobile.android.activity.LauncherActivity;
import com.bravobex.mobile.android.activity.competition.CompetDetailsActivity;
import com.bravobex.mobile.android.bean.dao.User;
import com.bravobex.mobile.android.bean.match.X_Station;
import com.bravobex.mobile.android.service.DBService;
import com.bravobex.mobile.android.service.comment.AuthAPI;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.stub.BackendServer;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** The My tab's lists (races, sign-ups, tracks, awards, album, about) as a signed-in user taps through them. */
@RunWith(RobolectricTestRunner.class)
public class MyListsJobsTest {

    /** Signs the user in through the launcher (stored credentials) and opens the My tab. */
    private static Activity myTab(String phone) throws Exception {
        // The phone number fills both of the first two User fields, and the password is stored as
        // the MD5 of "123456", so the launcher finds stored credentials.
        DBService.getInstance().saveUser(new User(phone, phone, GlobalKit.MD5("123456"), null, 1));
        final Activity main = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        // The click alone does not guarantee the tab is built, so the poll below returns only once
        // the myRace row can be found and clicked by callers.
        main.findViewById(R.id.layout_gr).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.myRace) != null;
            }
        });
        return main;
    }

    /** Taps a row of the My tab and returns the screen it opens. */
    private static Activity open(Activity main, int row) throws Exception {
        main.findViewById(row).performClick();
        // Robolectric only records started activities, so the intent the click produced is fetched
        // and handed to TestSupport.launch; if the row started nothing, the intent is null.
        return TestSupport.launch(shadowOf(main).getNextStartedActivity());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        TestSupport.waitFor("the screen", condition);
    }

    /** The list of a screen once it holds count rows and has laid them out. */
    private static RecyclerView rows(Activity a, final int count) throws Exception {
        // Reads the inner RecyclerView field of UltimateRecyclerView directly.
        final RecyclerView rv = ((UltimateRecyclerView) a.findViewById(R.id.recyclerView)).mRecyclerView;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The count must match exactly, and at least one child must be attached, so texts
                // and tap never read a list that is empty or not yet laid out.
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0;
            }
        });
        return rv;
    }

    /** The text of view id in each row on screen, top to bottom. */
    private static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // Only attached children are read, so rows scrolled off screen are absent; each row must
        // hold a TextView with this id.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    private static List<String> texts(Activity a, int... ids) {
        List<String> out = new ArrayList<>();
        // Looks ids up in the whole activity and keeps the order in which they were passed.
        for (int id : ids) out.add(((TextView) a.findViewById(id)).getText().toString());
        return out;
    }

    /** Taps a row as a finger does; returns the screen the tap starts. */
    private static Intent tap(Activity a, RecyclerView rv, int position) {
        // findViewByPosition gives null for a row that is not laid out, so the position must be on
        // screen.
        View row = rv.getLayoutManager().findViewByPosition(position);
        // Centre of the row in list coordinates: a row with left 0 and width 480 gives x = 240.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 20 ms apart, go through the list's own touch
        // handling rather than calling a click listener directly.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        // Returns null when the tap started no activity.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Pulls the list down, as the user does to refresh, and waits until the spinner stops. */
    private static void pull(Activity a) throws Exception {
        final SwipeRefreshLayout swipe = ((UltimateRecyclerView) a.findViewById(R.id.recyclerView)).mSwipeRefreshLayout;
        // SwipeRefreshLayout exposes no getter for its listener, so the private mListener field is
        // read by reflection; if that name is absent, getDeclaredField throws
        // NoSuchFieldException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        // If the refresh never sets the spinner, this condition already holds and the wait ends at
        // once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
    }

    /** Waits for n answers of calls made with the returned listener. */
    private static Response.Listener<String> counting(final AtomicInteger answers) {
        // Only successful responses count; callers pass a null error listener, so a failed call
        // never increments and await keeps waiting.
        return new Response.Listener<String>() {
            public void onResponse(String response) {
                answers.incrementAndGet();
            }
        };
    }

    private static void await(final AtomicInteger answers, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Equality rather than at-least, so n must be the running total when one counter
                // is shared across calls.
                return answers.get() == n;
            }
        });
    }

    @Test
    public void myRacesOpenDetailsOrOwnRaces() throws Exception {
        Activity a = open(myTab("13800138000"), R.id.myRace);
        RecyclerView rv = rows(a, 3);
        // Row order is part of the expectation; the third row's state is read from the same
        // position as its name.
        assertEquals(Arrays.asList("千岛湖骑行挑战赛|绍兴柯桥站", "西湖国际马拉松|杭州黄龙站", "西湖国际马拉松|杭州西湖站"), texts(rv, R.id.name));
        assertEquals(Arrays.asList("报名中", "比赛中", "已结束"), texts(rv, R.id.state));
        Intent details = tap(a, rv, 0);
        assertEquals(CompetDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The first row sends its station as a serialized X_Station under INTENT_DATA.
        assertEquals("s05", ((X_Station) details.getSerializableExtra("INTENT_DATA")).getId());
        // The finished race's row passes MODE "USER" instead.
        assertEquals("USER", tap(a, rv, 2).getStringExtra("MODE"));
        // Station s13 has three races; the user ran only one of them.
        Activity own = TestSupport.launch(tap(a, rv, 1));
        // The own-race screen's list must settle at exactly one row.
        assertEquals(Arrays.asList("男子组\t全程马拉松"), texts(rows(own, 1), R.id.name));
        // A refresh while still signed in must leave the three rows.
        pull(a);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Signed out on the server: a refused refresh stops the spinner and keeps the rows.
        AtomicInteger answers = new AtomicInteger();
        // Waiting for the single answer makes sure the server has signed the user out before the
        // next pull.
        AuthAPI.logout(counting(answers), null);
        await(answers, 1);
        pull(a);
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    @Test
    public void mySignUpOpensItsOrder() throws Exception {
        Activity a = open(myTab("13800138000"), R.id.mySignUp);
        RecyclerView rv = rows(a, 3);
        assertEquals(Arrays.asList("西湖国际马拉松|杭州黄龙站", "西湖国际马拉松|杭州西湖站", "千岛湖骑行挑战赛|绍兴柯桥站"), texts(rv, R.id.name));
        // Fees are read row by row; this list's order differs from the races list.
        assertEquals(Arrays.asList("120.0", "100.0", "60.0"), texts(rv, R.id.fee));
        Activity d = TestSupport.launch(tap(a, rv, 0));
        // The detail screen's fields are compared in the order of the ids passed below.
        assertEquals(Arrays.asList("杭州黄龙站", "西湖国际马拉松", "男子组", "全程马拉松", "王小明", "330106199005010011", "A001",
                "¥120.0", "o1", "2016-03-05 10:12:00", "2016-03-05 10:15:00", "待确认", "支付宝"),
                texts(d, R.id.station_name, R.id.race_name, R.id.name_group, R.id.classify_name, R.id.name, R.id.id_number,
                        R.id.bib, R.id.fee, R.id.raceId, R.id.submitTime, R.id.confirmTime, R.id.state, R.id.payStyle));
    }

    @Test
    public void myTrackShowsItsFiguresAndDrawsItsPoints() throws Exception {
        Activity a = open(myTab("13800138000"), R.id.myTrack);
        RecyclerView rv = rows(a, 2);
        assertEquals(Arrays.asList("9'00\"", "22.68"), texts(rv, R.id.speed));
        final TrackDetailsActivity d = (TrackDetailsActivity) TestSupport.launch(tap(a, rv, 0));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The third overlay is later cast to PolylineOptions, so the wait is for exactly
                // three.
                return d.mBaiduMap.getOverlays().size() == 3;
            }
        });
        assertEquals(Arrays.asList("0:05:00", "0.56", "9:00", "配速(分:秒/公里)", "12.5"),
                texts(d, R.id.time, R.id.distance, R.id.speed, R.id.text_speed, R.id.heights));
        // The cast fails if the third overlay is not a polyline.
        assertEquals(6, ((PolylineOptions) d.mBaiduMap.getOverlays().get(2)).getPoints().size());
    }

    @Test
    public void myAwardsShowEachAwardOnceWithTotal() throws Exception {
        Activity a = open(myTab("13800138000"), R.id.myAward);
        assertEquals(Arrays.asList("完赛证书", "参赛奖牌"), texts(rows(a, 2), R.id.name));
        // The total is a single view read from the activity, not from a row.
        assertEquals("共获奖2次", texts(a, R.id.awardTotal).get(0));
    }

    @Test
    public void aboutAndAlbum() throws Exception {
        Activity main = myTab("13800138000");
        // Each open consumes the next started intent, so the About intent is taken before the
        // album row is tapped.
        assertEquals(Arrays.asList("关于", "版本 1.0"), texts(open(main, R.id.about), R.id.toolbarTitle, R.id.version));
        assertEquals(Arrays.asList("我的相册"), texts(open(main, R.id.myAlbum), R.id.toolbarTitle));
    }

    /** A ride's details show its speed; a time window the track service holds no points for draws nothing. */
    @Test
    public void rideDetailsShowSpeedAndEmptyWindowDrawsNothing() throws Exception {
        Activity a = open(myTab("13800138000"), R.id.myTrack);
        TrackDetailsActivity d = (TrackDetailsActivity) TestSupport.launch(tap(a, rows(a, 2), 1));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits on the latest toast text rather than on list contents.
                return "当前查询无轨迹点".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(Arrays.asList("0:40:12", "15.20", "22.68", "速度(公里/小时)", "85.0"),
                texts(d, R.id.time, R.id.distance, R.id.speed, R.id.text_speed, R.id.heights));
        // With no points returned, the map must hold no overlay at all.
        assertEquals(0, d.mBaiduMap.getOverlays().size());
    }

    /** A new user's empty list, then 21 saved trails: a refresh shows the first page, scrolling to its end the last row. */
    @Test
    public void emptyListRefreshAndPaging() throws Exception {
        // nextInt(89999999) gives 0 to 89999998, so the suffix runs from 10000000 to 99999998 and
        // always has eight digits; a random number keeps repeated runs from registering the same
        // phone.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        AtomicInteger answers = new AtomicInteger();
        AuthAPI.requestSmsCode(phone, counting(answers), null);
        await(answers, 1);
        // The SMS code is read back from the stub server so registration can complete.
        AuthAPI.registryByPhone(phone, GlobalKit.MD5("123456"), BackendServer.smsCode(phone), counting(answers), null);
        await(answers, 2);
        Activity a = open(myTab(phone), R.id.myTrack);
        // For a user with no trails, noRank must become visible.
        final View noRank = a.findViewById(R.id.noRank);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return noRank.getVisibility() == View.VISIBLE;
            }
        });
        // Trails are saved under the server's user_id for this phone.
        String entity = TestSupport.SERVER.profile(phone).get("user_id");
        // Trail i starts at 08:i:00 and ends 20 seconds later; for example, i = 5 gives
        // "2016-01-01 08:05:00", and i runs from 0 to 20, giving 21 trails.
        for (int i = 0; i < 21; i++)
            UserAPI.saveUserTrail(entity, 1, 1000 + i, 5, 200, 10, String.format("2016-01-01 08:%02d:00", i),
                    String.format("2016-01-01 08:%02d:20", i), counting(answers), null);
        // 23 = 2 answers from registration + 21 saves.
        await(answers, 23);
        pull(a);
        // After the refresh, exactly 20 rows must load even though 21 exist.
        final RecyclerView list = rows(a, 20);
        assertEquals(View.GONE, noRank.getVisibility());
        // Scrolling to the page's last row is what must bring the list to 21.
        list.scrollToPosition(19);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 21;
            }
        });
        // The new row must also be laid out before its text can be read.
        list.scrollToPosition(20);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getLayoutManager().findViewByPosition(20) != null;
            }
        });
        // Compares only the first 16 characters, so a time shaped like the saved ones, "2016-01-01
        // 08:20:00", matches a row showing "2016-01-01 08:20".
        String last = TestSupport.SERVER.trails(entity).get(20).get("startTime");
        assertEquals(last.substring(0, 16), ((TextView) list.getLayoutManager().findViewByPosition(20).findViewById(R.id.startTime)).getText().toString());
    }
}
