/*
 * Shows one user's result in a race. goToUserScoreActivity packs the race, the user's KPI summary
 * and the station into a bundle and starts the screen. onCreate unpacks them, binds the views and
 * fills the title, rank, station, group and end time. It then requests detailed KPIs for that race
 * and user through UserAPI. The success callback posts the parsed KPIs as message 101 to uiHadler,
 * whose handler formats them into the KPI text views.
 */
package com.bravobex.mobile.android.activity.competition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseActivity;
import com.bravobex.mobile.android.bean.ErrorMsg;
import com.bravobex.mobile.android.bean.match.X_Group;
import com.bravobex.mobile.android.bean.match.X_Match;
import com.bravobex.mobile.android.bean.match.X_Race;
import com.bravobex.mobile.android.bean.match.X_Station;
import com.bravobex.mobile.android.bean.user.X_UserEKpis;
import com.bravobex.mobile.android.bean.user.X_UserPKpis;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.util.exception.AppException;

import java.text.DecimalFormat;

public class UserScoreActivity extends BaseActivity {
    /**
     * Keys for the three entries of the launch bundle; getIntentData reads each value back under
     * the same key and casts it to its type.
     */
    protected static final String BUNDLE_DATA_KEY_RACE = "RACE";
    protected static final String BUNDLE_DATA_KEY_KPI = "KPI";
    protected static final String BUNDLE_DATA_KEY_STATION = "STATION";

    /**
     * When any argument is null, the call only logs and returns, so the screen is never started
     * without all three values.
     */
    public static void goToUserScoreActivity(Context context, X_Race race, X_UserPKpis kpis, X_Station station) {
        if( race == null || kpis == null || station==null){
            GlobalKit.error("goToRealTimeDataActivity ; race=" + race + ";pKpis=" + kpis+";station="+station);
            return;
        }

        // The bundle is stored under the extra key "INTENT_DATA", which getIntentData reads back.
        // The two keys must stay identical.
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_DATA_KEY_RACE, race);
        bundle.putSerializable(BUNDLE_DATA_KEY_KPI, kpis);
        bundle.putSerializable(BUNDLE_DATA_KEY_STATION, station);

        Intent intent = new Intent(context, UserScoreActivity.class);
        intent.putExtra("INTENT_DATA", bundle);
        context.startActivity(intent);
    }

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.toolbarTitle)
    TextView toolbarTitle;
    @Bind(R.id.station)
    TextView station;
    @Bind(R.id.group)
    TextView group;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.rank)
    TextView rank;
    @Bind(R.id.linearLayout)
    LinearLayout linearLayout;
    @Bind(R.id.row1)
    LinearLayout row1;
    @Bind(R.id.row2)
    LinearLayout row2;
    @Bind(R.id.row3)
    LinearLayout row3;


    /**
     * The KPI views below are written only by setKpiData, once the network reply has arrived;
     * until then they keep the text the layout gives them.
     */
    @Bind(R.id.speed)
    TextView kSpeed;
    @Bind(R.id.distance)
    TextView kDistance;
    @Bind(R.id.heartRate)
    TextView kHeartRate;
    @Bind(R.id.stampRate)
    TextView kStampRate;
    @Bind(R.id.powerRate)
    TextView kPowerRate;
    @Bind(R.id.use_time)
    TextView kTimeUsed;

    /**
     * Set from race and pKpis in getIntentData, then passed as the request parameters at the end
     * of onCreate.
     */
    String currentRaceId, currentUserId;
    X_Race race;
    X_UserPKpis pKpis;
    X_Station mStation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before init and setData because both read pKpis, and setData also dereferences
        // race.
        getIntentData(getIntent());

        setContentView(R.layout.activity_user_score);
        ButterKnife.bind(this);
        init();

        // A Handler built without a Looper attaches to the current thread's Looper. onCreate runs
        // on the main thread, so handleMessage may touch views. The handler is assigned before the
        // request below is issued.
        uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        // Read under the same key the success callback uses when it posts the
                        // result.
                        X_UserEKpis tmpKpis = (X_UserEKpis) msg.getData().getSerializable(HANDLE_GET_DATA_KEY);
                        if (tmpKpis != null) {
                            setKpiData(tmpKpis);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        setData();
        getRaceUserKpi(currentRaceId, currentUserId);
    }

    /**
     * Without the INTENT_DATA bundle every field stays null. With the bundle, race and pKpis must
     * be non-null, which goToUserScoreActivity checks before packing them.
     */
    void getIntentData(Intent intent) {
        Bundle bundle = intent.getBundleExtra("INTENT_DATA");
        if (bundle != null) {
            race = (X_Race) bundle.getSerializable(BUNDLE_DATA_KEY_RACE);
            pKpis = (X_UserPKpis) bundle.getSerializable(BUNDLE_DATA_KEY_KPI);
            mStation = (X_Station) bundle.getSerializable(BUNDLE_DATA_KEY_STATION);
            currentRaceId = race.getId();
            currentUserId = pKpis.getUserId();
            GlobalKit.debug("getIntentData=" + race + ";pKpis=" + pKpis+";mStation="+mStation);
        }
    }


    /**
     * @描述 : 初始化
     */
    private void init() {
        // Falls back to an empty title when no KPI summary was passed.
        String titleName ="";
        if(pKpis!=null){
            titleName =pKpis.getUserName();
        }
        setTitleText(toolbar, titleName);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the line above, so it is non-null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    void setData() {
        String stationName = "";
        String matchName = "";
        String groupName = "";

        // The station and match names are read only when the race has a group. Otherwise they stay
        // empty and the station line shows just a single space.
        String endTime = race.getEndTime();
        X_Group xGroup = race.getGroup();
        if (xGroup != null) {
            groupName = xGroup.getName();
            if (mStation != null) {
                stationName = mStation.getName();
                X_Match xMatch = mStation.getMatch();
                if (xMatch != null) {
                    matchName = xMatch.getName();
                }
            }
        }

        // Concatenating with an empty string passes text. If getRank returns an int, passing it
        // bare would select the setText overload that takes a string resource id.
        rank.setText("" + pKpis.getRank());
        station.setText(matchName + " " + stationName);
        group.setText(groupName);
        time.setText(endTime);
    }

    void setKpiData(X_UserEKpis eKpis) {
        DecimalFormat df=new DecimalFormat("0.00");
        // Rounds half up to two places before formatting: 3.456 becomes floor(345.6 + 0.5) / 100 =
        // 3.46, shown as "3.46". The 0.00 pattern always prints two decimals, so 5 shows as
        // "5.00".
        kSpeed.setText(df.format(Math.floor(eKpis.getK_speed()*100+0.5)/100));
        kDistance.setText(df.format(Math.floor(eKpis.getK_distance()*100+0.5)/100));
        kHeartRate.setText(eKpis.getK_heartRate() + "");
        kStampRate.setText(eKpis.getK_stampRate() + "");
        kPowerRate.setText(eKpis.getK_powerRate() + "");
        // The cast drops any fraction of a second. Below one minute only seconds are shown;
        // otherwise the text gives minutes and the remaining seconds, so 135 gives 2 minutes 15
        // seconds.
        int timeuse = (int) eKpis.getK_timeUsed();
        if (timeuse < 60) {
            kTimeUsed.setText(timeuse + "秒");
        } else {
            kTimeUsed.setText((timeuse / 60) + "分" + (timeuse % 60) + "秒");
        }
    }


    void getRaceUserKpi(String raceId, String userId) {
        GlobalKit.debug("getRaceUserKpi;raceId=" + raceId + ";userId=" + userId);
        UserAPI.getRaceUserKpi(raceId, userId
                , new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        X_UserEKpis eKpis = X_UserEKpis.init(response);
                        // A reply that does not parse is replaced by an empty X_UserEKpis, so
                        // message 101 is still posted and the view is filled from that object.
                        if (eKpis == null) {
                            GlobalKit.error("getRaceUserKpi , eKpis is null ! ");
                            eKpis = new X_UserEKpis();
                        }
                        sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, eKpis, 101);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        GlobalKit.volleyError(error);

                        // When handleException returns no ErrorMsg, a message 102 carrying the
                        // loginFial string is sent under HANDLE_ERROR_MSG_KEY instead.
                        ErrorMsg errorMsg = AppException.getInstance().handleException(UserScoreActivity.this, error);
                        if (errorMsg != null) {
                            errorMsg.getErrorCode();
                        } else {
                            sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, getResources().getString(R.string.loginFial), 102);
                        }
                    }
                }
        );
    }

    private String getTimeStr(double time) {
        String str = "";
        int h = (int) (time / (3600));
        int m = (int) ((time % 3600) / 60);
        int s = (int) ((time % 3600) % 60);
        if (h > 0) {
            str += h + "h";
        }
        if (h > 0) {
            str += m + "m";
        } else {
            str += s + "s";
        }
        return str;
    }

    private String getDistanceStr(double distance) {
        String str = "";
        float d = (float) (distance / 1000);
        str += d + "KM";
        return str;
    }

}
