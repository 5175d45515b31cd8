/*
 * Foreground service that keeps Baidu location updates running during a workout, with a
 * notification that reopens RealTimeTrackActivity. Control arrives as LocaltionControlEvent on
 * EventBus; startLocaltion sets up filtering and then posts a start event that this service
 * receives itself. Each fix from the listener passes through FilterLocaltionUtil. While not
 * paused, GPS fixes yield KPIs that are saved and posted, and filtered fixes are stored and posted
 * as RelaTimeLocation. Posts are suppressed while the UI is in the background. Binding wipes the
 * previous workout's stored data and takes a partial wake lock, and onDestroy clears the data
 * again and releases the lock.
 */
package com.bravobex.mobile.android.track;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.sport.RealTimeTrackActivity;
import com.bravobex.mobile.android.bean.dao.Kpis;
import com.bravobex.mobile.android.bean.dao.Localtion;
import com.bravobex.mobile.android.event.KpiEvent;
import com.bravobex.mobile.android.event.LocaltionControlEvent;
import com.bravobex.mobile.android.event.RelaTimeLocation;
import com.bravobex.mobile.android.manager.SharedPreferencesManager;
import com.bravobex.mobile.android.service.DBService;

import de.greenrobot.event.EventBus;

import welrodor.TrackCache;

public class TrackService extends Service {

    public final static String TAG = "TrackService";
    private static final int NOTIFICATION_ID = 1;
    public LocationClient mLocationClient = null;
    /**
     * Created as a field initializer, before onCreate registers it with the client.
     */
    public BDLocationListener myListener = new MyLocationListener();
    KpiCalculateManager kpiManager;
    private TimerTaskManager mTimerTaskManager;
    private FilterLocaltionUtil util;
    private BDLocation lastLocation;
    /**
     * This only gates the listener. pauseLocation leaves the client running, so fixes keep
     * arriving and are dropped.
     */
    private boolean isPause = false;//是否暂停定位
    private boolean isBackground = false;//当前界面是否进入后端
    private int sportType = 0;
    private TrackCache mTrackCache;//设备离线缓存数据管理类
    private PowerManager pm;
    private PowerManager.WakeLock wakeLock;
    private MyBinder myBinder = new MyBinder();
    /**
     * Starts at high accuracy for the request made in onCreate. startLocaltion switches it to
     * device sensors.
     */
    private LocationClientOption.LocationMode mLocationMode = LocationClientOption.LocationMode.Hight_Accuracy;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.setLocOption(initLocation());
        mTimerTaskManager = TimerTaskManager.getInstance();
        mTrackCache = TrackCache.getInstance();

        Intent notificationIntent = new Intent(this, RealTimeTrackActivity.class);
        // The sport type is read once, at creation, so later changes do not reach the
        // notification's intent.
        notificationIntent.putExtra("INTENT_DATA", SharedPreferencesManager.getInstance().getSportType());
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        Notification notification = new Notification.Builder(this)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("正在运动中...")
                .setSmallIcon(R.mipmap.ico_launcher)
                .setContentIntent(pendingIntent)
                .build();
        startForeground(NOTIFICATION_ID, notification);
        mLocationClient.requestLocation();
        GlobalKit.debug("TrackService-- onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GlobalKit.debug("TrackService-- onStartCommand");
        // START_STICKY asks the system to recreate the service after killing it; the intent is
        // then null, which this method ignores.
        return START_STICKY;
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        GlobalKit.debug("TrackService-- onStart");
    }


    /**
     * 进入更新位置界面
     */
    public void startLocaltion(int sportType) {
        this.sportType = sportType;
        // The listener calls util on every fix, so this must be set before fixes are processed.
        util = FilterLocaltionUtil.getInstance(sportType);
        mLocationMode = LocationClientOption.LocationMode.Device_Sensors;
        mLocationClient.setLocOption(initLocation());
        // This service registered itself in onCreate, so it receives this type-1 event and starts
        // the timer and location updates.
        EventBus.getDefault().post(new LocaltionControlEvent(1));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        GlobalKit.debug("TrackService-- onBind");
        // Order matters: caches and database tables are cleared first, and TrackCache is
        // initialised before its files are deleted. Each bind therefore starts with no stored
        // workout.
        resetCache();
        mTrackCache.init(this);
        mTrackCache.deleteAllFile();
        getPowerManager();
        return myBinder;
    }

    @Override
    public void onDestroy() {
        mLocationClient.stop();
        EventBus.getDefault().unregister(this);
        // Both calls reach the same singleton, since mTimerTaskManager came from getInstance();
        // the second repeats the same reset.
        TimerTaskManager.getInstance().stop();
        mTimerTaskManager.stop();
        resetCache();
        if (mTrackCache != null) {
            mTrackCache.deleteAllFile();
        }
        if (kpiManager != null) {
            kpiManager.reset();
        }
        if (util != null) {
            util.reset();
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    /**
     * The types are checked independently, but an event carries one type, so at most one branch
     * runs; unknown types are ignored.
     */
    public void onEvent(LocaltionControlEvent event) {
        int type = event.getType();
        // 1 开始, 3 暂停, 2 继续, 4 停止, 5 进入后台, 6 进入前台
        if (type == 1) {
            mTimerTaskManager.start();
            startLocation();
        }

        if (type == 3) {
            mTimerTaskManager.pause();
            pauseLocation();
        }

        // Resume: the timer continues from its current count, and start() is called on the client
        // again in case a stop had ended it.
        if (type == 2) {
            mTimerTaskManager.restart();
            startLocation();
        }

        if (type == 4) {
            mTimerTaskManager.stop();
            stopLocation();
        }

        if (type == 5) {
            inBackground();
        }

        if (type == 6) {
            inForeground();
        }
    }


    public class MyBinder extends Binder {
        public TrackService getService() {
            return TrackService.this;
        }
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        GlobalKit.info("startLocation;开始定位");
        mLocationClient.start();
        isPause = false;
    }

    /**
     * 暂停定位
     */
    public void pauseLocation() {
        GlobalKit.info("pauseLocation;暂停定位");
        isPause = true;
    }

    /**
     * 结束定位服务
     */
    public void stopLocation() {
        GlobalKit.info("stopLocation;停止定位");
        // Unlike pause, this stops the client, so no fixes arrive until a start or resume calls
        // start() again.
        mLocationClient.stop();
        isPause = true;
    }

    /**
     * 进入后台
     */
    public void inBackground() {
        GlobalKit.info("inBackground;界面进入后端");
        isBackground = true;
    }

    /**
     * 进入前端
     */
    public void inForeground() {
        GlobalKit.info("inForeground;界面进入前端");
        isBackground = false;
        // sendKpiEvent posts nothing while in the background, so the latest KPIs are republished
        // on return, when any exist.
        Kpis kpi = this.kpiManager != null ? this.kpiManager.getLastKpis() : null;
        if (kpiManager != null && kpi != null) {
            sendKpiEvent(kpi);
        }
    }

    /**
     * Called on bind and on destroy. It clears the timer cache, the sport flag and the KPI,
     * location and pace tables.
     */
    public void resetCache() {
        TimerTaskManager.resetTimerCache();//重置计时器缓存
        SharedPreferencesManager.getInstance().updateSportFlat(false);//重置运动状态
        DBService.getInstance().deleteAllKpis();//清空轨迹运动数据
        DBService.getInstance().deleteAllLocaltion();//清空本地位置
        DBService.getInstance().deleteAllPaceData();//清楚本地配速数据
    }

    private void getPowerManager() {
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "CPUKeepRunning");
        wakeLock.acquire();
    }

    private LocationClientOption initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(mLocationMode);//可选，默认高精度，设置定位模式，高精度，低功耗，设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // In milliseconds: the client delivers a fix about once per second while started.
        option.setScanSpan(1000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.disableCache(true);//可选，默认false,禁止启用缓存定位
        return option;
    }

    /**
     * 保存Localtion到sqlite数据库
     *
     * @param location
     */
    private void saveLocaltionToDB(BDLocation location) {
        Localtion l = new Localtion();
        l.setLatitude(location.getLatitude());
        l.setLongitude(location.getLongitude());
        // Stores the time of saving, not the fix's own time.
        l.setTime(GlobalKit.getTimeInMillis());
        // The first fix is only kept as lastLocation and never stored. Later ones are skipped if
        // their coordinates equal the previous fix. A non-GPS fix is not stored but still becomes
        // lastLocation. So after A (GPS), then B (network), then C (GPS), only C is stored.
        if (lastLocation != null) {
            if (lastLocation.getLongitude() == location.getLongitude()
                    && lastLocation.getLatitude() == location.getLatitude()) {
                return;
            }
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                DBService.getInstance().addLocaltion(l);
                mTrackCache.addLocaltion(location);
            }
        }
        lastLocation = location;
        GlobalKit.info("saveToDB 保存点成功 ！");
    }

    /**
     * send RealTimeLocation
     */
    private void sendRealTimeLocationEvent(BDLocation location) {
        if (isBackground == false) {
            EventBus.getDefault().post(new RelaTimeLocation(location));
        }
    }

    /**
     * saveKpisToDB
     */
    private void saveKpisToDB(Kpis kpis) {
        DBService.getInstance().saveKpis(kpis);
    }

    private void sendKpiEvent(Kpis kpis) {
        if (isBackground == false) {
            EventBus.getDefault().post(new KpiEvent(kpis));
        }

    }

    /**
     * 实时定位监听
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            GlobalKit.info("MyLocationListener;location=" + location);
            // The filter may return null to drop a fix; it also sees fixes while paused.
            BDLocation filterLocal = util.filterLocal(location);
            if (filterLocal != null) {
                if (!isPause) {
                    int locType = filterLocal.getLocType();
                    kpiManager = KpiCalculateManager.getInstance();
                    // KPIs come only from GPS fixes, while every unpaused filtered fix still goes
                    // to saveLocaltionToDB and the real-time event.
                    if (locType == BDLocation.TypeGpsLocation) {//gps locate can get Kpis
                        Kpis kpis = kpiManager.calculateKpis(filterLocal);
                        saveKpisToDB(kpis);
                        sendKpiEvent(kpis);
                    }
                    saveLocaltionToDB(filterLocal);
                    sendRealTimeLocationEvent(filterLocal);
                }
            }
        }
    }

}
