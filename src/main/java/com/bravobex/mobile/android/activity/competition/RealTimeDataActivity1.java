/*
 * Shows one race live for one runner: the race's recorded track and the latest positions of race
 * users on a map, plus a KPI fragment in fragmentContent. onCreate reads the race and KPIs from
 * the intent, binds views and builds the trace client, track manager and track listener, then
 * waits for the map to load. After loading, the track is fetched page by page and a RefreshThread
 * polls user locations every three seconds; each result reaches uiHadler as message 101 and is
 * drawn there. onPause stops the polling and the fragment's refresh, and onResume restarts them.
 */
package com.bravobex.mobile.android.activity.competition;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnTrackListener;
import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseActivity;
import com.bravobex.mobile.android.activity.BaseFragment;
import com.bravobex.mobile.android.bean.ErrorMsg;
import com.bravobex.mobile.android.bean.GsonService;
import com.bravobex.mobile.android.bean.match.X_MapId;
import com.bravobex.mobile.android.bean.match.X_Race;
import com.bravobex.mobile.android.bean.user.X_UserLocation;
import com.bravobex.mobile.android.bean.user.X_UserPKpis;
import com.bravobex.mobile.android.bean.wrapper.UserLocationWrapper;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.track.HistoryTrackData;
import com.bravobex.mobile.android.track.RealtimeTrackManager;
import com.bravobex.mobile.android.util.exception.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 实时赛况页面，包含实时位置、实时KPIs
 */
public class RealTimeDataActivity1 extends BaseActivity {

    //定位
    public String entityName = null;
    private int traceType = 2;

    //地图
    @Bind(R.id.bmapView)
    MapView bmapView;

    /**
     * Draws the track and the user markers on mBaiduMap; it is built in init once the map and the
     * trace client exist.
     */
    RealtimeTrackManager mRealtimeTrackManager;

    @Bind(R.id.fragmentContent)
    FrameLayout fragmentContent;

    /**
     * Created in init, shared with the track manager and released in onDestroy.
     */
    public LBSTraceClient client = null;
    public OnTrackListener trackListener = null;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    public BaiduMap mBaiduMap = null;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.toolbarTitle)
    TextView toolbarTitle;

    private static final String BUNDLE_DATA_KEY_RACE = "RACE";
    private static final String BUNDLE_DATA_KEY_KPI = "KPI";

    X_Race race;
    X_UserPKpis pKpis;
    /**
     * User id of the runner this screen is about; it picks which location gets the true flag and
     * is sent as the user ids of every location poll.
     */
    String currentUserId;

    private RealTimeKpisFragment1 mRealTimeKpisFragment;


    /**
     * Starts the real-time screen for one race and one user's KPIs; if either is null it logs and
     * returns without starting anything. The intent carries both objects in a bundle under
     * "INTENT_DATA".
     */
    public static void goToRealTimeDataActivity(Context context, X_Race race, X_UserPKpis pKpis){
        if (race == null || pKpis == null){
            GlobalKit.error("goToRealTimeDataActivity ; race=" + race + ";pKpis=" + pKpis);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_DATA_KEY_RACE, race);
        bundle.putSerializable(BUNDLE_DATA_KEY_KPI, pKpis);
        Intent intent=new Intent(context, RealTimeDataActivity1.class);
        intent.putExtra("INTENT_DATA", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTintColor();
        // Intent data must be read before init, which uses pKpis for the title and the fragment,
        // and setContentView must come before ButterKnife.bind, which looks the views up in that
        // layout.
        getIntentData(getIntent());
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_real_time_data);
        ButterKnife.bind(this);
        init();
        // Message 101 carries the polled location list under HANDLE_GET_DATA_KEY; other codes,
        // such as the 102 sent on a failed poll, are ignored here.
        uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        Bundle bundle = msg.getData();
                        ArrayList<X_UserLocation> locations = (ArrayList<X_UserLocation>) bundle.getSerializable(HANDLE_GET_DATA_KEY);
                        if (locations != null){
                            updateUserLocation(locations);
                        }
                        break;
                }
            }
        };
    }

    /**
     * If the "INTENT_DATA" bundle is missing, race and pKpis stay null and init() will fail on
     * pKpis. currentUserId takes the runner's user id.
     */
    public void getIntentData(Intent intent){
        Bundle bundle = intent.getBundleExtra("INTENT_DATA");
        if (bundle != null){
            race = (X_Race) bundle.getSerializable(BUNDLE_DATA_KEY_RACE);
            pKpis = (X_UserPKpis) bundle.getSerializable(BUNDLE_DATA_KEY_KPI);
            currentUserId = pKpis.getUserId();
        }
    }

    @Override
    protected void onPause() {
        // Stops both refresh threads while the screen is away; onResume starts them again.
        startRefreshThread(false);
        mRealTimeKpisFragment.startRefreshThread(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the map has loaded, onMapLoaded starts the location polling instead.
        if (mapLoaded) {
            startRefreshThread(true);
        }
        mRealTimeKpisFragment.startRefreshThread(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        client.onDestroy();
    }

    private void init(){
        // Requires pKpis from the intent; the runner's name becomes the toolbar title.
        setTitleText(toolbar, pKpis.getUserName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        client = new LBSTraceClient(
                this);                     // 轨迹服务客户端
        fragmentManager = getSupportFragmentManager();
        mBaiduMap = bmapView.getMap();
        bmapView.showZoomControls(false);

        // The manager draws on mBaiduMap and queries through client, so both must exist before
        // this line.
        mRealtimeTrackManager = new RealtimeTrackManager(this, client, mBaiduMap);
        // trackListener must be set before the map loads, because onMapLoaded passes it into the
        // first track query.
        initOnTrackListener();

        // Loading triggers everything map-based: mapLoaded lets onResume restart polling, the
        // first track page is requested, and startOrPause starts the location thread since none
        // runs yet.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                                             @Override
                                             public void onMapLoaded() {
                                                 mapLoaded = true;
                                                 requestTrack(false);
                                                 startOrPause();
                                             }
                                         }
        );

        mRealTimeKpisFragment = RealTimeKpisFragment1.newInstance(race, pKpis);
        addFragment(mRealTimeKpisFragment);
    }

    /**
     * Replaces whatever is in fragmentContent with fragment; a null fragment is logged and
     * ignored.
     */
    void addFragment(BaseFragment fragment) {
        if (fragment == null) {
            GlobalKit.error("replaceFragment , fragment is null ?!");
            return;
        }
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentContent,
                fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        try {
            // commitAllowingStateLoss lets the commit go through even after the activity state was
            // saved, though that change is then not kept in the saved state; any exception is
            // printed and swallowed.
            transaction.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the callbacks the trace service calls back on; requestTrack hands this listener to
     * the track manager with every page request.
     */
    private void initOnTrackListener() {

        trackListener = new OnTrackListener() {

            @Override
            public void onRequestFailedCallback(final String message) {
                // The callback may arrive off the main thread, so the Toast is shown on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RealTimeDataActivity1.this,
                                getResources().getString(R.string.trackDataFaild)+message,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onQueryHistoryTrackCallback(String result) {
                super.onQueryHistoryTrackCallback(result);
                // Each page is drawn as it arrives. A page holding at least Default_PageSize
                // points counts as full, so the next page is requested with isLoadMore true; a
                // shorter page ends the chain.
                HistoryTrackData historyTrackData = GsonService.parseJson(result, HistoryTrackData.class);
                showRaceTrack(historyTrackData);
                if (historyTrackData.getSize() >= RealtimeTrackManager.Default_PageSize) {
                    requestTrack(true);
                }
            }

            @Override
            public Map<String, String> onTrackAttrCallback() {

                Map<String, String> map = new HashMap<String, String>();

                map.put("column1", "testColumnValue1");
                map.put("column2", "testColumnValue2");

                return map;
            }
        };

    }


    /**
     * 查询、显示赛况轨迹
     */
    private void requestTrack(boolean isLoadMore) {
        // Races without a map id get no track query; isLoadMore is passed through, false for the
        // first page and true for later ones.
        X_MapId mapId = race.getMapId();
        if (mapId != null){
            queryRaceTrack(mapId, isLoadMore);
        }
    }

    private void queryRaceTrack(X_MapId mapId, boolean isLoadMore){
        GlobalKit.debug("queryRaceTrack ;mapId=" + mapId);
        if (mapId != null){
            // Start and end times are strings on X_MapId; parseInt throws NumberFormatException if
            // either is not a plain integer, and nothing here catches it.
            int startTime = Integer.parseInt(mapId.getStartTime());
            int endTime = Integer.parseInt(mapId.getEndTime());
            mRealtimeTrackManager.queryRaceTrack(mapId.getEntity(), startTime, endTime, isLoadMore, trackListener);
        }
    }

    private void showRaceTrack(HistoryTrackData historyTrackData){
        mRealtimeTrackManager.showRaceTrack(historyTrackData);
    }

    /**
     * Sends every polled location to the track manager, flagging with true only the one whose user
     * id equals currentUserId. For example, with currentUserId "7" and locations for users "3" and
     * "7", "3" goes with false and "7" with true. currentUserId must be non-null, as equals is
     * called on it.
     */
    private void updateUserLocation(ArrayList<X_UserLocation> userLocations){
        for (int i = 0; i < userLocations.size(); i++) {
            X_UserLocation userLocation = userLocations.get(i);
            if (currentUserId.equals(userLocation.getUserId())){
                mRealtimeTrackManager.updateUserLocation(userLocation, true);
            }else {
                mRealtimeTrackManager.updateUserLocation(userLocation, false);
            }
        }
    }

    /** 轨迹刷新线程 */
    protected RefreshThread refreshThread = null;
    /** 轨迹刷新时间间隔 */
    private int sleepTime = 3 * 1000;
    /** 刷新线程是否在运行 */
    private boolean isRunning = false;
    /** Whether the map has loaded, after which the location polling runs while the screen shows. */
    private boolean mapLoaded = false;

    /**
     * 开启、停止刷新线程
     */
    public void startOrPause() {
        // Flips the state: running stops, stopped starts.
        startRefreshThread(!isRunning());
    }

    /**
     * 返回刷新线程是否在运行的标识
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 启动/停止刷新线程
     *
     * @param isStart
     *            true : 启动 ； false : 停止
     */
    protected void startRefreshThread(boolean isStart) {
        // A thread can be started only once, so stopping drops the reference and the next start
        // builds a fresh RefreshThread; the old one finishes its sleep, sees refresh false and
        // exits without another query.
        if (refreshThread == null) {
            refreshThread = new RefreshThread();
        }
        // Setting refresh false lets the running loop end after its current sleep.
        refreshThread.refresh = isStart;
        // Starting while a live thread exists only turns its refresh flag back on.
        if (isStart) {
            if (!refreshThread.isAlive()) {
                refreshThread.start();
                // isRunning is set only when a thread was actually started here.
                isRunning = true;
            }
        } else {
            isRunning = false;
            refreshThread = null;
        }
    }
    /**
     * 刷新线程
     */
    protected class RefreshThread extends Thread {
        /**
         * volatile so the loop sees a stop set from the main thread on its next check.
         */
        protected volatile boolean refresh = true;

        @Override
        public void run() {
            // Each pass queries first and then sleeps sleepTime (3000 ms), so a stop takes effect
            // up to three seconds later and a fresh thread queries at once.
            while (refresh) {
                queryRealtimeLocation(race.getId(), currentUserId);
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    GlobalKit.debug("线程休眠失败");
                }
            }
        }

    }

    /**
     * The list is not drawn here but posted to uiHadler as message 101, whose handler updates the
     * map.
     */
    private void queryRealtimeLocation(String raceId, String userIds){
        GlobalKit.debug("queryRealtimeLocation; raceId=" + raceId);
        UserAPI.getRaceUserLocations(raceId, userIds, Config.TOP_N, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<X_UserLocation> userLocations;
                // If the response does not yield a wrapper, an empty list is sent, which the
                // handler loops over without changing anything.
                UserLocationWrapper locationWrapper = X_UserLocation.initList(response);
                if (locationWrapper != null) {
                    userLocations = (ArrayList<X_UserLocation>) locationWrapper.getUserLocations();
                } else {
                    GlobalKit.error("getRaceUserLocations , UserLocationWrapper is null ! ");
                    userLocations = new ArrayList<>();
                }
                sendHandleSerializableMessage(HANDLE_GET_DATA_KEY,
                        userLocations,
                        101,
                        HANDLE_DATA_TYPE_NO_MORE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalKit.volleyError(error);
                // A failure that AppException turns into an ErrorMsg goes no further here;
                // otherwise a 102 message with the loginFial text is sent, which this activity's
                // handler does not act on.
                ErrorMsg msg = AppException.getInstance().handleException(RealTimeDataActivity1.this,
                        error);
                if (msg != null) {
                    msg.getErrorCode();
                } else {
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY,
                            getResources().getString(R.string.loginFial), 102);
                }
            }
        });
    }

}
