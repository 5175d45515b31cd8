package com.bravobex.mobile.android.track;

import android.os.Handler;
import android.os.Message;

import com.bravobex.mobile.android.event.TimerEvent;
import com.bravobex.mobile.android.manager.SharedPreferencesManager;

import de.greenrobot.event.EventBus;

/**
 * 计时器线程
 */

public class TimerTaskManager implements Runnable {

    private static final int defaultTimer = 0;
    /**
     * Pause only stops counting; the thread keeps waking once a second until stop.
     */
    boolean isPause = false;
    boolean isStop = false;
    /**
     * Seconds counted so far; each count is also saved so the value can be read back after a
     * restart.
     */
    int lastTimer = 0;
    /**
     * The loop that counts: start replaces it, and any other loop ends at its next pass.
     */
    private volatile Thread thread;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String timer = formatTimer(msg.what);
            sendTimerEvent(timer);
        }
    };

    public TimerTaskManager() {
       init();
    }

    public static TimerTaskManager getInstance() {
        return TimerTaskManager.HOLDER.instance;
    }

    private void init() {}


    public void start() {
        // A new thread is started each call and the one before stops counting, so a stop followed
        // soon by a start, or a second start, never leaves two loops counting.
        thread = new Thread(this);
        isPause= false;
        isStop = false;
        if(thread == null) {
            init();
        }
        thread.start();
    }

    public void pause() {
        isPause = true;
    }

    public void restart() {
        this.isPause = false;
    }

    /**
     * 停止计时
     */
    public synchronized void stop() {
        // Zeroing lastTimer here, then clearing the saved value, under the lock a tick takes,
        // keeps a loop still running from writing a stale count.
        this.isPause = true;
        this.isStop = true;
        lastTimer =0;
        resetTimerCache();//重置计时缓存
    }

    public String setTimer(int time) {
        lastTimer = time;
        return formatTimer(lastTimer);
    }

    @Override
    public void run() {
        while (!isStop && thread == Thread.currentThread()) {
            Message message = new Message();
            synchronized (this) {
                if(!isPause) {
                    // Ticks are one second apart by sleep, so drift builds up over a long session.
                    lastTimer++;
                    cacheTimer(lastTimer);
                    message.what = lastTimer;
                    // Posts to the handler so the event goes out on the thread that created the
                    // handler rather than this worker.
                    handler.sendMessage(message);
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 格式化时间
     *
     * @param time
     */
    private String  formatTimer(int time) {
        // Example: 3725 seconds gives 01:02:05; hours are not capped at 24.
        int second = time % 60;
        int min = time / 60 % 60;
        int hour = time / 60 / 60;
        String secondStr = second < 10 ? "0" + second : second + "";
        String min_str = min < 10 ? "0" + min : min + "";
        String hour_str = hour < 10 ? "0" + hour : hour + "";
        String time_str = hour_str + ":" + min_str + ":" + secondStr;
        return time_str;
    }

    /**
     * 发送时间改变事件
     * @param timeString
     */
    private void sendTimerEvent(String timeString) {
        EventBus.getDefault().post(new TimerEvent(timeString));
    }

    /**
     * cacheTimer
     */
    public static void cacheTimer(int timer) {
        SharedPreferencesManager.getInstance().updateTimerTime(timer);
    }

    /**
     * 获取上一次保存的缓存
     * @return lastTimer
     */
    public static int getLastTimer() {
        return SharedPreferencesManager.getInstance().getTimerTime();
    }

    /**
     * resetTimerCache
     */
    public static void resetTimerCache() {
        SharedPreferencesManager.getInstance().updateTimerTime(defaultTimer);
    }

    public static class HOLDER {
        public static TimerTaskManager instance = new TimerTaskManager();
    }

}
