/*
 * Sends a user-online heartbeat from a background loop. run() sleeps SLEEP_TIME milliseconds
 * (300000 by default, five minutes), calls the heartbeat API and repeats while isRunning is true.
 * Building an instance, including the shared one in HOLDER, takes a partial wake lock through the
 * application's PowerManager, so the CPU stays awake between beats; stop(false) releases it. Every
 * heartbeat result, success or failure, is also reported back through a second API call as a log
 * line.
 */
package com.bravobex.mobile.android.track;

import android.content.Context;
import android.os.PowerManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.service.user.UserAPI;

/**
 * 用户在线心跳线程
 */

public class MyHeartSkipRunnable implements Runnable {

    /**
     * In milliseconds, as passed to Thread.sleep. setSleepTime changes it, but a sleep already
     * under way keeps its old length.
     */
    private int SLEEP_TIME = 300000; // 睡眠时间
    /**
     * True means keep running: run() loops while this is true, so stop(false)
     * ends the loop after the next heartbeat.
     */
    private boolean isRunning = true;
    private PowerManager pm;
    private PowerManager.WakeLock wakeLock;

    public static MyHeartSkipRunnable getInstance() {
        return HOLDER.instance;
    }

    public MyHeartSkipRunnable() {
        getPowerManager();
    }

    @Override
    public void run() {
        // Sleep comes before the beat, so the first heartbeat goes out a full interval after run()
        // starts, not at once.
        while (isRunning) {
            try {
                Thread.sleep(SLEEP_TIME);// 默认5分钟
            } catch (InterruptedException e) {
                e.printStackTrace();
                GlobalKit.error("心跳线程休眠失败！");
            }
            this.mHeartSkip();
        }
    }


    public void setSleepTime(int SLEEP_TIME){
        this.SLEEP_TIME = SLEEP_TIME;
    }

    public void stop(boolean isRunning) {
        this.isRunning = isRunning;
        // The wake lock is taken once in the constructor, so releasing it here leaves a later run
        // without one. It goes only when the loop ends (false), and only once.
        if (!isRunning && wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    }

    public boolean isRunning() {
        return isRunning;
    }


    /**
     * Both callbacks forward their outcome to debug(), so each beat can cost two requests.
     */
    private void mHeartSkip() {
        // 未登录（已退出）时不发心跳
        if (BravobexApplication.getInstance().getUserToken() == null) return;
        UserAPI.heartSkip(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GlobalKit.info("心跳完成");
                debug("心跳完成");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalKit.volleyError(error);
                debug("心跳失败！"+error);

            }
        });
    }

    /**
     * 发送日志
     *
     * @param content
     */
    private void debug(String content) {
        UserAPI.debugApi(content, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GlobalKit.debug("发送日志成功");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalKit.debug("发送日志失败");
            }
        });
    }

    public static class HOLDER {
        public static MyHeartSkipRunnable instance = new MyHeartSkipRunnable();
    }

    /**
     * Runs from the constructor, so the lock is held once HOLDER is first loaded, whether or not
     * run() is ever started.
     */
    private void getPowerManager() {
        pm = (PowerManager) BravobexApplication.getInstance()
                .getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "CPUKeepRunning");
        wakeLock.acquire();
    }

}
