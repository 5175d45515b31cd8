/*
 * Runs a live sport-tracking screen. onCreate reads the sport type, keeps the screen on, binds
 * views and calls init, which builds the map, trace client, track manager and control fragment,
 * starts a countdown and binds TrackService in the background. When the countdown ends, the screen
 * leaves full screen and asks the connected service to start locating. Location events from
 * EventBus update the satellite count and periodically reload track points through
 * LoadLocationTask, whose result comes back as message 101 to the handler that draws it through
 * the track manager. Control events record start and stop times and the sport flag in
 * SharedPreferencesManager, and EventBus delivers them only between onResume and onPause.
 */
package com.bravobex.mobile.android.activity.sport;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.Trace;
import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.activity.BaseActivity;
import com.bravobex.mobile.android.activity.BaseFragment;
import com.bravobex.mobile.android.event.LocaltionControlEvent;
import com.bravobex.mobile.android.event.RelaTimeLocation;
import com.bravobex.mobile.android.manager.SharedPreferencesManager;
import com.bravobex.mobile.android.service.LoadLocationTask;
import com.bravobex.mobile.android.track.RealtimeTrackManager;
import com.bravobex.mobile.android.track.TrackService;
import com.bravobex.mobile.android.view.CountDownTimerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时轨迹Activity
 */
public class RealTimeTrackActivity extends BaseActivity {


    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.toolbarTitle)
    TextView toolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.fragmentContent)
    FrameLayout fragmentContent;


    /**
     * Starts this screen with the sport type as the int extra INTENT_DATA, which getIntentData
     * reads back with 0 as the default.
     */
    public static void goToRealTimeTrackActivity(Context context, int sport) {
        Intent intent = new Intent(context, RealTimeTrackActivity.class);
        intent.putExtra("INTENT_DATA", sport);
        context.startActivity(intent);
    }


    protected Trace trace = null;// 鹰眼轨迹对象
    protected String entityName = null;// entity标识
    /**
     * Passed with Config.serviceId and entityName into the Trace built in init; nothing here
     * changes it, so the trace always gets 0.
     */
    private int traceType = 0;
    protected LBSTraceClient client = null;

    @Bind(R.id.gps_num)
    TextView gps_num;

    @Bind(R.id.messageText)
    TextView messageText;

    protected TextureMapView bmapView;
    public BaiduMap mBaiduMap = null;

    // 定位周期
    private int gatherInterval = Config.gatherInterval;


    // 鹰眼Track监听接口
    protected OnStartTraceListener startTraceListener = null;// 开启轨迹服务监听器
    protected OnStopTraceListener stopTraceListener = null;// 停止轨迹服务监听器


    @Bind(R.id.countDownTimerView)
    CountDownTimerView countDownTimerView;
    /**
     * 0 means no sport type was given, and init then falls back to the stored one.
     */
    private int sportType = 0;
    //分页请求
    int page = 1;
    private RealTimeControlFragment mRealTimeControlFragment;
    protected RealtimeTrackManager mRealtimeTrackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData(getIntent());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setFullScreen(true);
        setContentView(R.layout.activity_real_time_track);
        ButterKnife.bind(this);
        init();

        // Receives the points that loadLocation posts. Message code 101 carries a serialized
        // LatLng list and any other code is ignored; a null or empty list draws nothing.
        uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        List<LatLng> lls = (List<LatLng>) msg.getData().getSerializable(HANDLE_GET_DATA_KEY);
                        // The manager is gone once onDestroy has run.
                        if (lls != null && !lls.isEmpty() && mRealtimeTrackManager != null) {
                            if (msg.arg1 == HANDLE_DATA_TYPE_NO_MORE) {
                            }
                            mRealtimeTrackManager.showRealtimeTrack(lls);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * A missing extra yields 0, which init treats as absent.
     */
    public void getIntentData(Intent intent) {
        sportType = intent.getIntExtra("INTENT_DATA", 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Called from onCreate, and again from onResume whenever the map view, map, track manager,
     * trace or client is null. Each run rebuilds the map and trace objects, replaces the control
     * fragment, restarts the countdown and binds the service again, but creates the track manager
     * only when it is null.
     */
    private void init() {
        // The toolbar is hidden yet still installed as the action bar, with its navigation icon
        // calling onBackPressed.
        toolbar.setVisibility(View.GONE);
        setTitleText(toolbar, getResources().getString(R.string.title_activity_real_time_track));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
       if(sportType <= 0){
           sportType = SharedPreferencesManager.getInstance().getSportType();
       }
        // Runs after the fallback above, so a missing intent extra keeps the stored sport type.
        saveTemporaryData();
        // The user id from the app's token names this device's entity in the Trace.
        entityName = BravobexApplication.getInstance().getUserToken().getUserId();
        bmapView = (TextureMapView) findViewById(R.id.bmapView);
        client = new LBSTraceClient(getApplicationContext());
        mBaiduMap = bmapView.getMap();
        bmapView.showZoomControls(false);
        trace = new Trace(getApplicationContext(), Config.serviceId,
                entityName, traceType);
        // 初始化轨迹管理类
        if (mRealtimeTrackManager == null) {
            mRealtimeTrackManager = new RealtimeTrackManager(getApplicationContext(), client, mBaiduMap);
        }
        fragmentManager = getSupportFragmentManager();
        mRealTimeControlFragment = RealTimeControlFragment.newInstance(sportType);
        addFragment(mRealTimeControlFragment);
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
            }
        });

        // onStop fires when the countdown animation ends; if the service has not connected by
        // then, startLocaltion does nothing.
        countDownTimerView.setOnAnimationListener(new CountDownTimerView.OnAnimationListener() {
            @Override
            public void onStart(View view) {
            }

            @Override
            public void onStop(View view) {
                setFullScreen(false);
                startLocaltion();
            }
        });
        countDownTimerView.startAnimation();
        // The service binds in the background; trackService stays null until onServiceConnected
        // runs.
        bindTrackService();
    }


    /**
     * The first location is drawn straight away as a one-point track; later ones only count toward
     * the next reload, tracked by times.
     */
    private boolean isFirstLocal = true;
    private int times = 0;

    /***
     * 位置变化更新
     */
    public void onEvent(RelaTimeLocation location) {
        GlobalKit.debug(getLocalClassName() + ";onEvent = [location]=" + location);
        BDLocation lo = location.getLocation();
        int num = lo.getSatelliteNumber();
        // A negative satellite count is shown as 0.
        num = num < 0 ? 0 : num;
        gps_num.setText(getResources().getString(R.string.nowGpsNumbers) + num);
        if (isFirstLocal) {
            LatLng ll = new LatLng(location.getLocation().getLatitude(),
                    location.getLocation().getLongitude());
            List<LatLng> lls = new ArrayList<LatLng>();
            lls.add(ll);
            mRealtimeTrackManager.showRealtimeTrack(lls);
            isFirstLocal = false;
        } else {
            // The first update does not count. Updates two to six raise times from 1 to 5, so the
            // sixth calls loadLocation, and after the reset every fifth update reloads.
            times++;
            // 每5次位置更新重新请求一次轨迹
            if (times >= 5) {
                times = 0;
                loadLocation();
            }
        }
    }

    /***
     * 运动状态改变事件
     */
    public void onEvent(LocaltionControlEvent event) {
        // Types 1 and 2 start the trace and set the sport flag, but only 1 stores a start time.
        // Type 3 stores a stop time and stops the trace, leaving the flag as it is; type 4 stops
        // the trace and clears the flag. Times are whole seconds, e.g. 12,345 ms becomes 12. Any
        // other type, including the 5 and 6 this activity posts to itself, matches no branch.
        int type = event.getType();
        if (type == 1) {
            SharedPreferencesManager.getInstance().updateTrackStartTime((System.currentTimeMillis() / 1000));
            startTrace();
            SharedPreferencesManager.getInstance().updateSportFlat(true);
        }
        if (type == 3) {
            SharedPreferencesManager.getInstance().updateTrackStopTime((System.currentTimeMillis() / 1000));
            stopTrace();
        }
        if (type == 2) {
            startTrace();
            SharedPreferencesManager.getInstance().updateSportFlat(true);
        }
        if (type == 4) {
            stopTrace();
            SharedPreferencesManager.getInstance().updateSportFlat(false);
        }
    }

    @Override
    public void onStart() {
        // Reloads the first page of track points before the trace client is configured. The start
        // and stop listeners are created only once however often onStart runs, and the interval
        // and protocol are set before startTrace.
        resetPage();
        loadLocation();
        super.onStart();
        //初始化listener
        initListener();
        setInterval();// 设置轨迹采集周期
        setRequestType();// 设置轨迹上报协议
        startTrace();// 开启轨迹服务
    }

    @Override
    public void onResume() {
        if (bmapView == null || mBaiduMap == null || mRealtimeTrackManager == null || trace == null || client == null) {
            init();
        }

        bmapView.onResume();
        // Registered here and unregistered in onPause, so a screen back from behind a dialog gets
        // its events again.
        EventBus.getDefault().register(this);
        // Posted after register, so this activity also receives type 6 and ignores it, as it does
        // the 5 posted in onPause before unregister.
        EventBus.getDefault().post(new LocaltionControlEvent(6));
        super.onResume();
    }

    @Override
    protected void onPause() {
        bmapView.onPause();
        EventBus.getDefault().post(new LocaltionControlEvent(5));
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The trace is stopped while client still exists, before client.onDestroy. The fields are
        // then nulled, which is why the handler checks the manager.
        stopTrace();// 关闭轨迹服务
        client.onDestroy();
        bmapView.onDestroy();
        trace = null;
        bmapView = null;
        mBaiduMap = null;
        mRealtimeTrackManager = null;
        finish();
        // Unbinds only when a connection was made, because isBound is set in onServiceConnected.
        unBind();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Shows the exit hint for every key press and returns false without passing the key to the
        // superclass handler.
        Toast.makeText(this, getResources().getString(R.string.pressEndExit), Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 暂存
     */
    private void saveTemporaryData() {
        // Marks a sport as in progress and stores sportType, so a later launch without the extra
        // finds it.
        SharedPreferencesManager.getInstance().updateSportFlat(true);
        SharedPreferencesManager.getInstance().updateSportType(sportType);
    }


    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to TrackService.MyBinder, so the service must return that type;
            // isBound is set only here.
            TrackService.MyBinder binder = (TrackService.MyBinder) service;
            trackService = binder.getService();
            isBound = true;
        }
    };
    private boolean isBound = false;
    TrackService trackService;

    private void bindTrackService() {
        //绑定服务
        Intent intent = new Intent(getApplicationContext(), TrackService.class);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    private void unBind() {
        if (isBound) {
            unbindService(conn);
            isBound = false;
        }
    }

    private void startLocaltion() {
        // Covers the case where the countdown ends before onServiceConnected has run.
        if (trackService != null) {
            trackService.startLocaltion(sportType);
        }
    }

    /**************************************************以下Fragment相关***************************************************/
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    /**
     * Replaces whatever is in fragmentContent with the given fragment and clears the map click
     * listener. commitAllowingStateLoss lets the commit go through even after the state is saved,
     * and any other exception is only printed. A null fragment is logged and nothing changes.
     */
    void addFragment(BaseFragment fragment) {
        if (null == fragment) {
            GlobalKit.error("replaceFragment , fragment is null ?!");
        } else {
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragmentContent, fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            mBaiduMap.setOnMapClickListener(null);
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /*****
     * 获取轨迹信息
     */
    private void loadLocation() {
        LoadLocationTask task = new LoadLocationTask();
        // Requests page number page with LoadLocationTask.defaultCount points. The callback
        // forwards the list as message 101 so the handler draws it, always marked with
        // HANDLE_DATA_TYPE_NO_MORE.
        int pageSize = LoadLocationTask.defaultCount;
        task.loadLocations(page, pageSize, new LoadLocationTask.OnLoadedLisener() {
            @Override
            public void loaded(ArrayList<LatLng> lls) {
                GlobalKit.debug("loadLocation;lls=" + lls);
                sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, lls, 101, HANDLE_DATA_TYPE_NO_MORE);
            }
        });
    }

    private void resetPage() {
        page = 1;
    }


    /*************************************************以下轨迹操作代码****************************************************/
    /**
     * 开启轨迹采集
     */
    protected void startTrace() {
    }

    /**
     * 停止轨迹采集
     */
    protected void stopTrace() {
    }

    /**
     * 设置轨迹采集周期
     */
    private void setInterval() {
        gatherInterval = Config.gatherInterval;
        // The pack interval is twice the gather interval, e.g. 5 gives 10.
        int packInterval = Config.gatherInterval * 2;
        client.setInterval(gatherInterval, packInterval);
    }

    /**
     * 设置轨迹上报协议
     */
    private void setRequestType() {
        // Protocol type 0 is passed to the client unchanged.
        int type = 0;
        // 设置协议类型
        client.setProtocolType(type);
    }


    /*************************************************以上轨迹操作代码****************************************************/

    /**
     * 初始化监听器
     */
    private void initListener() {
        GlobalKit.debug("initListener==  初始化Track监听接口。。。");
        initOnStartTraceListener();
        initOnStopTraceListener();
    }

    /**
     * 初始化开启轨迹服务监听器
     */
    private void initOnStartTraceListener() {
        // 初始化开启轨迹服务监听器
        if (null == startTraceListener) {
            startTraceListener = new OnStartTraceListener() {
                // 开启轨迹服务回调接口（arg0 : 消息编码，arg1 : 消息内容）
                @Override
                public void onTraceCallback(int arg0, String arg1) {
                    // Only codes 0, 10006 and 10008 are logged as a successful start; other codes
                    // produce no output.
                    if (0 == arg0 || 10006 == arg0 || 10008 == arg0) {
                        GlobalKit.debug("鹰眼轨迹服务启动成功！【arg0】=" + arg0 + ";【arg1】=" + arg1);
                    }
                }

                // 轨迹服务推送接口（arg0 : 消息类型，arg1 : 消息内容）
                @Override
                public void onTracePushCallback(byte arg0, String arg1) {
                    // Every push message is logged with its type and content.
                    GlobalKit.debug("鹰眼轨迹服务启动失败！[消息类型 : " + arg0 + "，消息内容 : " + arg1 + "]");
                }
            };
        }
    }

    /**
     * 初始化停止轨迹服务接口
     */
    private void initOnStopTraceListener() {
        // 初始化停止轨迹服务接口
        if (null == stopTraceListener) {
            // Both outcomes are only logged; neither changes any state here.
            stopTraceListener = new OnStopTraceListener() {
                // 轨迹服务停止成功
                @Override
                public void onStopTraceSuccess() {
                    GlobalKit.debug("鹰眼轨迹服务停止成功！");
                }

                // 轨迹服务停止失败（arg0 : 错误编码，arg1 : 消息内容）
                @Override
                public void onStopTraceFailed(int arg0, String arg1) {
                    GlobalKit.debug("鹰眼轨迹服务停止失败  [错误编码 : " + arg0 + "，消息内容 : " + arg1 + "]");
                }
            };
        }
    }


}
