/*
 * Shows one runner's live race figures by polling the server on a background thread and passing
 * each result to the UI. onCreate reads the race and runner from the arguments, builds the handler
 * and starts RefreshThread, which calls queryRealtimeKpis every sleepTime milliseconds. The
 * response listener sends the parsed KPIs as message 101, and the handler hands them to
 * setViewData. Polling starts before the views exist and can outlive them, so setViewData checks
 * its views first, and onDestroy stops the thread.
 */
package com.bravobex.mobile.android.activity.competition;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseFragment;
import com.bravobex.mobile.android.bean.ErrorMsg;
import com.bravobex.mobile.android.bean.match.X_Race;
import com.bravobex.mobile.android.bean.user.X_UserEKpis;
import com.bravobex.mobile.android.bean.user.X_UserPKpis;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.util.exception.AppException;

import java.text.DecimalFormat;

public class RealTimeKpisFragment1 extends BaseFragment {

    public static final String ARG_Fragment_ID = "RealTimeKpisFragment";

    /**
     * Polling interval in milliseconds, used as the starting value of sleepTime.
     */
    protected static final int DEFAULT_REFRESH_TIME = 3000;

    // the fragment initialization parameters
    private static final String ARG_RACE = "param1";
    private static final String ARG_KPIS = "param2";

    @Bind(R.id.time)
    TextView time ;

    @Bind(R.id.distance)
    TextView distance ;

    @Bind(R.id.speed)
    TextView speed ;

    @Bind(R.id.heartRate)
    TextView heartRate ;

    @Bind(R.id.stampRate)
    TextView stampRate ;

    @Bind(R.id.powerRate)
    TextView powerRate ;


    /**
     * Created on the first start and dropped on stop, because a Thread object cannot be started
     * twice.
     */
    protected RefreshThread refreshThread = null;

    private X_Race race;
    private X_UserPKpis pKpis;
    /**
     * Milliseconds that RefreshThread sleeps between requests; setSleepTime may change it while
     * polling runs.
     */
    private int sleepTime = DEFAULT_REFRESH_TIME;

    /**
     * True from starting the thread until stopping it; startOrPause uses it to choose which way to
     * toggle.
     */
    private boolean isRunning = false;


    @Override
    public String getFragmentID() {
        return ARG_Fragment_ID;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param race the race to follow.
     * @param pKpis the runner whose KPIs are shown.
     * @return A new instance of fragment RealTimeKpisFragment1.
     */
    public static RealTimeKpisFragment1 newInstance(X_Race race, X_UserPKpis pKpis) {
        RealTimeKpisFragment1 fragment = new RealTimeKpisFragment1();
        Bundle args = new Bundle();
        args.putSerializable(ARG_RACE, race);
        args.putSerializable(ARG_KPIS, pKpis);
        fragment.setArguments(args);
        return fragment;
    }

    public RealTimeKpisFragment1() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            race = (X_Race) getArguments().getSerializable(ARG_RACE);
            pKpis = (X_UserPKpis) getArguments().getSerializable(ARG_KPIS);
        }

        uiHadler = new Handler(){
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    // 101 is the code queryRealtimeKpis sends with parsed KPIs; 102, sent with
                    // error text, falls to the default branch and is dropped here.
                    case 101:
                        // 处理从接口获取到的数据
                        X_UserEKpis eKpis = (X_UserEKpis)msg.getData().getSerializable(HANDLE_GET_DATA_KEY);
                        if(eKpis != null)
                            setViewData(eKpis);
                        break;
                    default:
                        break;

                }

            }

        };

        // Polling begins here, before onCreateView has bound any views.
        startOrPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_real_time_kpis, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // Stops the refresh thread that onCreate started.
        startRefreshThread(false);
        super.onDestroy();
    }

    private void setViewData(X_UserEKpis eKpis) {

        // The refresh thread keeps running after onDestroyView, when unbind has set these fields
        // to null, so a late result is skipped.
        if(time == null || distance == null || speed == null || heartRate == null || stampRate == null || powerRate == null)
            return;

        DecimalFormat df=new DecimalFormat("0.00");//格式化小数，不足的补0

        // Rounds the seconds to the nearest whole number: 125.4 becomes 125, shown as 2分5秒, while
        // values under 60 show only the seconds.
        int use_time = (int)Math.floor(eKpis.getK_timeUsed()+0.5);
        if(use_time < 60) {
            time.setText(use_time + "秒");
        } else {
            time.setText(use_time / 60 + "分" + use_time % 60 + "秒");
        }

        // Each value is rounded half up to two decimals before formatting. For example, 3.456
        // gives 345.6 + 0.5 = 346.1, floor 346, divided by 100 is 3.46. The 0.00 pattern keeps
        // trailing zeros, so 2.5 shows as 2.50.
        distance.setText(df.format(Math.floor(eKpis.getK_distance() * 100 + 0.5) / 100));
        speed.setText(df.format(Math.floor(eKpis.getK_speed() * 100 + 0.5) / 100));
        heartRate.setText(df.format(Math.floor(eKpis.getK_heartRate()* 100 + 0.5) / 100));
        stampRate.setText(df.format(Math.floor(eKpis.getK_stampRate() * 100 + 0.5) / 100));
        powerRate.setText(df.format(Math.floor(eKpis.getK_powerRate() * 100 + 0.5) / 100));

    }


    /**
     * 开始获取实时KPI
     */
    public  void startOrPause() {

        // Toggles: starts polling when stopped and stops it when running.
        startRefreshThread(!isRunning());

    }

    public boolean isRunning()
    {
        return isRunning;

    }

    public void setSleepTime(int t) {
        sleepTime = t;
    }

    /**
     * When starting, an already alive thread only gets its flag set; otherwise the thread is
     * started. When stopping, the flag is cleared so the loop ends after its current sleep, and
     * the reference is dropped so the next start builds a new thread.
     */
    protected void startRefreshThread(boolean isStart)
    {
        if (refreshThread == null)
        {
            refreshThread = new RefreshThread();
        }
        refreshThread.refresh = isStart;
        if (isStart)
        {
            if (!refreshThread.isAlive())
            {
                refreshThread.start();
                isRunning = true;
            }
        }
        else
        {
            isRunning = false;
            refreshThread = null;
        }

    }

    private void queryRealtimeKpis() {

        // Needs race and pKpis to be non-null, and they are set only from the arguments that
        // newInstance supplies.
        UserAPI.getRaceUserKpi(race.getId(), pKpis.getUserId(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                X_UserEKpis eKpis = X_UserEKpis.init(response);
                if(eKpis == null) {
                    GlobalKit.error("getRaceUserKpi , eKpis is null ! ");
                    // A response that fails to parse still sends an empty X_UserEKpis, so the
                    // display is updated instead of the message being skipped.
                    eKpis = new X_UserEKpis();
                }

                sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, eKpis, 101);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                GlobalKit.volleyError(volleyError);
                ErrorMsg errorMsg = AppException.getInstance().handleException(getActivity(), volleyError);

                if (errorMsg != null) {
                    errorMsg.getErrorCode();
                } else {
                    // Only when handleException returns nothing is the loginFial text sent, under
                    // code 102.
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, getResources().getString(R.string.loginFial) , 102);
                }
            }
        });
    }

    private String getTimeStr(double secs){
        String str="";
        // Splits seconds into hours, minutes and seconds. With hours, the result shows hours and
        // minutes, so 3725 gives 1h2m; without hours it shows seconds, so 45 gives 45s.
        int h=(int)(secs/3600);
        int m=(int)(secs%3600/60);
        int s=(int)(secs%3600%60);
        if(h>0){
            str=h+"h";
        }
        if(h>0){
            str+=m+"m";
        }else{
            str+=s+"s";
        }
        return str;
    }
    private String getDistanceStr(double distance){
        String str="";
        // Divides by 1000 and appends KM, so 1500 gives 1.5KM.
        float d=(float)(distance/1000);
        str+=(d+"KM");
        return str;
    }



    /**
     * Polls until refresh is cleared; the flag is volatile, so a clear made from the main thread
     * is seen by this loop.
     */
    protected class RefreshThread extends Thread
    {
        protected volatile boolean refresh = true;

        public void run()
        {
            while (refresh)
            {
                queryRealtimeKpis();

                try {
                    // An interrupt only logs and the loop goes on, so stopping depends on the
                    // flag, not on interrupting the thread.
                    sleep(sleepTime);
                } catch (InterruptedException e) {
                    GlobalKit.debug("线程休眠失败");
                }
            }
        }
    }
}
