/*
 * Fragment that hosts the live sport controls: it picks a running or cycling control view from the
 * stored sport type, places it in contentView, and feeds it KPI, timer and filter text from
 * EventBus events. Presses on that view's buttons turn into LocaltionControlEvent posts and end
 * dialogs. Saving runs end_save, then TrackCache.putToServer, then saveToServer, then saveTrack.
 * putKpis is captured first, mUserTrail is built from it, and a successful save sends message 107,
 * so the handler closes the screen and opens track details with mUserTrail. A failure along this
 * path normally sends message 108 instead.
 */
package com.bravobex.mobile.android.activity.sport;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.activity.BaseFragment;
import com.bravobex.mobile.android.activity.my.TrackDetailsActivity;
import com.bravobex.mobile.android.bean.ErrorMsg;
import com.bravobex.mobile.android.bean.dao.Kpis;
import com.bravobex.mobile.android.bean.match.X_MapId;
import com.bravobex.mobile.android.bean.user.X_UserTrail;
import com.bravobex.mobile.android.event.FilterLocaltionEvent;
import com.bravobex.mobile.android.event.KpiEvent;
import com.bravobex.mobile.android.event.LocaltionControlEvent;
import com.bravobex.mobile.android.event.TimerEvent;
import com.bravobex.mobile.android.manager.SharedPreferencesManager;
import com.bravobex.mobile.android.service.DBService;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.util.DateUtils;
import com.bravobex.mobile.android.util.exception.AppException;
import com.bravobex.mobile.android.view.EndDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

import welrodor.TrackCache;
import welrodor.bean.BDMessage;
import welrodor.manager.PutServerListener;

/**
 * 显示实时控制
 *
 */
public class RealTimeControlFragment extends BaseFragment {
    public static final String ARG_Fragment_ID = "RealTimeControlFragment";
    private static final String ARG_PARAM1 = "param1";
    @Bind(R.id.contentView)
    FrameLayout contentView;
    @Bind(R.id.messageText1)
    TextView messageText1;
    @Bind(R.id.messageText2)
    TextView messageText2;
    /**
     * Null until saveToServer builds it; the 107 handler passes it to TrackDetailsActivity, and
     * saveTrack sends 107 only after saveToServer has built it.
     */
    private X_UserTrail mUserTrail;
    /**
     * end_save reads it from the database before the upload; saveToServer reads it in the upload
     * callback and builds nothing if it is null.
     */
    private Kpis putKpis;
    private boolean isTraceStart = false;

    /**
     * Set by getSubView; the event handlers and the dialogs call into it.
     */
    private BaseControlView subView = null;


    /**
     * Read from shared preferences in onCreate, before onCreateView uses it to choose the control
     * view; it is also stored as the trail's type.
     */
    int sportType = 0;
    @Override
    public String getFragmentID() {
        return ARG_Fragment_ID;
    }

    public static RealTimeControlFragment newInstance(int type) {
        RealTimeControlFragment fragment = new RealTimeControlFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, type);
        fragment.setArguments(args);
        return fragment;
    }

    public RealTimeControlFragment() {
    }
	private  int sleepTime=3000;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It is registered for KpiEvent, TimerEvent and FilterLocaltionEvent through the onEvent
        // methods, until onDestroy.
        EventBus.getDefault().register(this);
        sportType = SharedPreferencesManager.getInstance().getSportType();
        // Created on the thread that runs onCreate, so handleMessage runs on that thread; it
        // receives the 107 and 108 messages that the save callbacks send.
        uiHadler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    // 107 is sent once the trail is saved, with the success text under
                    // HANDLE_GET_DATA_KEY. finish() only schedules the close, so getActivity()
                    // still works when TrackDetailsActivity is started right after it.
                    case 107:
                        showHintToast(msg.getData().getString(HANDLE_GET_DATA_KEY));
                        getActivity().finish();
                        goToTrackDetailsActivity();
                        EventBus.getDefault().post(new LocaltionControlEvent(4));
                        break;
                    // 108 marks a failed save: it shows the message and stops the spinner.
                    case 108:
                        showHintToast(msg.getData().getString(HANDLE_ERROR_MSG_KEY));
                        hindProgressBar();
                        break;

                }
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_time_control, container, false);
        // Binding comes first so that contentView is set when addSubView runs; addSubView skips
        // silently when contentView is null.
        ButterKnife.bind(this, view);
        // This local shadows the field but holds the same object, because getSubView also stores
        // it in subView.
        View subView = getSubView(sportType);
        addSubView(subView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }


    @Override
    public void onResume() {
        super.onResume();
        // onCreateView normally sets subView, so this rebuilds and adds the view only when that
        // left it null.
        if (subView == null) {
            GlobalKit.error("subView is null ! 重新创建并添加View");
            View subView = getSubView(sportType);
            addSubView(subView);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The two checks are separate; a type that matches neither leaves subView as it was. The
     * listener below runs after the base view has already switched its buttons for replay and
     * pasue.
     */
    private View getSubView(int type) {
        if (type == X_UserTrail.T_RUN) {
            subView = new RuningControlView(getActivity());
        }
        if (type == X_UserTrail.T_BIKE) {
            subView = new BikeingControlView(getActivity());
        }
        subView.setOnControlViewListener(new BaseControlView.OnControlViewListener() {
            @Override
            public void replay(View view) {
                GlobalKit.debug("replay");
                EventBus.getDefault().post(new LocaltionControlEvent(2));
            }

            @Override
            public void save(View view) {
                GlobalKit.debug("save");
                end_save();
            }

            @Override
            public void pasue(View view) {
                GlobalKit.debug("pasue");
                // LocaltionControlEvent(3) is posted before the dialog opens; each of the dialog's
                // three choices then finishes the screen, resumes through the replay button, or
                // saves.
                EventBus.getDefault().post(new LocaltionControlEvent(3));
                final EndDialog dialog = new EndDialog(getActivity());
                dialog.setOnDialogClickListener(new EndDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        // Confirm posts LocaltionControlEvent(4), as the 107 handler does, and
                        // closes the activity without saving.
                        EventBus.getDefault().post(new LocaltionControlEvent(4));
                        dialog.dismiss();
                        getActivity().finish();
                    }

                    @Override
                    public void onCancel(View view) {
                        // Resumes as the replay button does, controls included.
                        subView.replay.performClick();
                        dialog.dismiss();
                    }

                    @Override
                    public void onEndSave(View view) {
                        end_save();
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }

            @Override
            public void end(View view) {
                GlobalKit.debug("end");
                // Unlike pasue, no event is posted before the dialog, and cancel only closes the
                // dialog, because the end button leaves the controls as they were.
                final EndDialog dialog = new EndDialog(getActivity());
                dialog.setOnDialogClickListener(new EndDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        EventBus.getDefault().post(new LocaltionControlEvent(4));
                        dialog.dismiss();
                        getActivity().finish();
                    }

                    @Override
                    public void onCancel(View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onEndSave(View view) {
                        end_save();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        return subView;
    }

    private void addSubView(View subView) {
        // contentView is null before ButterKnife binds the layout, and subView is null when
        // getSubView matched no type.
        if (subView != null && contentView != null) {
            contentView.addView(subView);
        }
    }


    public void onEvent(KpiEvent event) {
        GlobalKit.info("KpiEvent=" + event.getmKpis());
        // 根据数据更新界面
        Kpis kpis = event.getmKpis();
        // Each event replaces the shown values; BikeingControlView ignores a null Kpis.
        subView.setKpiData(kpis);

    }

    public void onEvent(TimerEvent event) {
        subView.setTimer(event.getTimer());
    }

    public void onEvent(FilterLocaltionEvent event) {
        // Only the second message line is written here; messageText1 is not touched.
        messageText2.setText(event.getStr());
    }

    /**
     * Returns the first row of queryKpis, or null for a null or empty list, which end_save treats
     * as nothing to save.
     */
    private Kpis getKpis() {
        Kpis kpi = null;
        List<Kpis> kpis = DBService.getInstance().queryKpis();
        if (kpis != null && !kpis.isEmpty()) {
            kpi = kpis.get(0);
        } else {
            GlobalKit.debug("getKpis=" + kpis);
        }
        return kpi;
    }

    /**
     * Builds the in-memory trail for the details screen. The times go in as plain decimal strings
     * of the longs, so 1500 becomes "1500", while saveTrack receives the formatted strings
     * instead.
     */
    private void setUserTrailData(String userId, double distance, double speed, int time_used, float altitude, long startTime, long endTime) {
        mUserTrail = new X_UserTrail();
        mUserTrail.setDistance(distance);
        mUserTrail.setSpeed(speed);
        mUserTrail.setTimeUsed(time_used);
        mUserTrail.setAltitude(altitude);
        mUserTrail.setType(sportType);
        X_MapId mapId = new X_MapId();
        mapId.setStartTime("" + startTime);
        mapId.setEndTime("" + endTime);
        mapId.setEntity(userId);
        mUserTrail.setMapId(mapId);
    }

    private void goToTrackDetailsActivity() {
        TrackDetailsActivity.goToTrackDetailsActivity(getActivity(), mUserTrail);
    }

    private void saveToServer() {
        // Both times come from shared preferences and are swapped when they are reversed: a start
        // of 200 and an end of 100 become a start of 100 and an end of 200.
        long startTime = SharedPreferencesManager.getInstance().getTrackStartTime();
                            long endTime = SharedPreferencesManager.getInstance().getTrackEndTime();
                            int timer = SharedPreferencesManager.getInstance().getTimerTime();
                            if (endTime < startTime) {
                                long time = startTime;
                                startTime = endTime;
                                endTime = time;
                            }
                            // This goes to the server through debug(), not only to the local log.
                            debug("获取到的时间点： startTime=" + startTime + "; endTime=" + endTime + "; timer=" + timer);
                            // The (int) cast keeps only the low 32 bits, so a value above
                            // Integer.MAX_VALUE wraps before DateUtils formats it.
                            String startStr = DateUtils.longToTime((int) startTime);
                            String endStr = DateUtils.longToTime((int) endTime);
                            String mUserId = BravobexApplication.getInstance().getUserToken().
                                    getUserId();
                            if (putKpis != null) {//体能数据不为空
                                double distance = putKpis.getK_distance();
                                double altitude = putKpis.getK_altitude();
                                // distance is a double, so this is floating division: 1200 over a
                                // timer of 600 gives 2.0; a timer of 0 gives Infinity, or NaN when
                                // distance is also 0.
                                double speed = distance / timer;
                                // This runs before the request is sent, so mUserTrail is ready by
                                // the time success can send message 107.
                                setUserTrailData(mUserId, distance, speed, timer, (float) altitude, startTime, endTime);
                                saveTrack(mUserId, sportType, distance, speed, timer, (float) altitude, startStr, endStr);
                            }
    }

    /**
     * Volley delivers both callbacks on the main thread. On success this sends 107 and then hides
     * the progress bar.
     */
    private void saveTrack(String entity, int type, double distance, double speed, float time_used, float altitude, String startTime, String endTime) {
        GlobalKit.debug("saveTrack;type=" + type + ";distance=" + distance + ";speed=" + speed + ";time_used=" + time_used + ";startTime=" + startTime + ";endTime=" + endTime);
        UserAPI.saveUserTrail(entity, type, distance, speed, time_used, altitude, startTime, endTime, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GlobalKit.debug("saveTrack; onResponse=" + response);
                // The trail is saved; a screen the user has left has nothing to show it on.
                if (!isAdded()) return;
                sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, getResources().getString(R.string.saveTrackSucceed), 107);
                hindProgressBar();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                hindProgressBar();
                GlobalKit.volleyError(error);
                // The generic failure message 108 is sent only when AppException returns no
                // ErrorMsg; for a non-null one this method only reads its code, and the progress
                // bar has already been hidden above.
                ErrorMsg errorMsg = AppException.getInstance().
                        handleException(getActivity(), error);
                if (errorMsg != null) {
                    errorMsg.getErrorCode();
                } else {
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, getResources().getString(R.string.saveTrackFaild), 108);
                }
            }
        });

    }


    /**
     * Called by the save button and by the dialogs' end-save choice. With no KPI row it shows a
     * hint and clicks replay, which switches the buttons back and posts LocaltionControlEvent(2)
     * through the listener, so the session carries on instead of being saved.
     */
    public void end_save() {
        GlobalKit.debug("save");
        putKpis = getKpis();
        if (putKpis == null) {//数据为空，不保存
            showHintToast(getResources().getString(R.string.nowNoSaving));
            subView.replay.performClick();
            return;
        }
        // The progress bar stays up until saveTrack's callbacks or the 108 handler hides it.
        showProgressBar();
        setProgressBarText(getResources().getString(R.string.saving));
        TrackCache.getInstance().putToServer(new PutServerListener() {

            @Override
            public void callback(String response) {
                // The user has left the screen, which ends its session: nothing more is saved or
                // shown.
                if (!isAdded()) return;
                // Only a parsed BDMessage with status 0 moves on to saveToServer; a null response,
                // one that does not parse, or any other status sends 108.
                if (response != null) {
                    BDMessage mes = TrackCache.getBDMessage(response);
                    if (mes != null) {
                        if (mes.getStatus() == 0) {
                            saveToServer();

                        } else {
                            sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, getResources().getString(R.string.saveTrackFaild), 108);
                        }
                    } else {
                        sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, getResources().getString(R.string.saveTrackFaild), 108);
                    }

                } else {
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, getResources().getString(R.string.saveTrackFaild), 108);
                }
            }
        });
    }

    /**
     * Sends the string to the server through UserAPI.debugApi and only logs locally whether the
     * request went through.
     */
    private void debug(String str) {
        UserAPI.debugApi(str, new Response.Listener<String>() {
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

}
