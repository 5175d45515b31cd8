/*
 * Shows one swipeable page per sport type (run and bike), fills the pages with the user's trail
 * statistics from the server, and starts live tracking once GPS is on and a network check
 * succeeds. The lifecycle sets the order: onCreate builds uiHadler, which the network callbacks
 * post their results to. onCreateView binds the views, onActivityCreated builds the adapter, the
 * dots and the listeners, and onStart requests the statistics. The messages on uiHadler then
 * refresh the pager, show a toast, or open RealTimeTrackActivity with the adapter's sport type.
 */
package com.bravobex.mobile.android.activity.sport;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseFragment;
import com.bravobex.mobile.android.activity.MainActivity;
import com.bravobex.mobile.android.bean.ErrorMsg;
import com.bravobex.mobile.android.bean.user.X_UserTrail;
import com.bravobex.mobile.android.bean.user.X_UserTrailStat;
import com.bravobex.mobile.android.manager.AsyncImageLoad;
import com.bravobex.mobile.android.part.adapter.TrailStatPagerAdapter;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.track.GpsManger;
import com.bravobex.mobile.android.util.exception.AppException;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

public class SportMainFragment extends BaseFragment {

    public static final String ARG_Fragment_ID = "SportMainFragment";

    public String getFragmentID(){
        return ARG_Fragment_ID;
    }


    public static SportMainFragment newInstance() {
        SportMainFragment fragment = new SportMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The switch uses adapter, which init creates later in onActivityCreated. It handles the
        // two CHECK_INTENT codes plus 101 and 102.
        uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CHECK_INTENT_SUCCESS:
                        // The sport type is read from the adapter when the check's answer arrives,
                        // not when the start button was pressed.
                        int type = adapter.getSportType();
                        RealTimeTrackActivity.goToRealTimeTrackActivity(getActivity(),type);
                        break;
                    case CHECK_INTENT_FAIL:
                        // checkIntent stores the failure text as a Serializable, hence
                        // getSerializable and the cast rather than getString.
                        showHintToast((String) msg.getData().getSerializable(HANDLE_GET_DATA_KEY));
                        break;

                    // 101 is the code posted by getUserTrailStat on success and 102 on its error
                    // path.
                    case 101:
                        //获取用户轨迹统计成功
                        X_UserTrailStat stat = (X_UserTrailStat) msg.getData().getSerializable(HANDLE_GET_DATA_KEY);
                        // The view may be gone (unbound) by the time the answer arrives.
                        if (viewPager != null) {
                            setAdapter(stat);
                        }
                        break;
                    case 102:
                        showHintToast(msg.getData().getString(HANDLE_ERROR_MSG_KEY));
                        break;

                }
            }
        };
    }

    /**
     * Created in init and shared by the handler and setAdapter. It is null until onActivityCreated
     * has run.
     */
    TrailStatPagerAdapter adapter;

    //运动类型
    private static final int[] typeArray = new int[]{X_UserTrail.T_RUN, X_UserTrail.T_BIKE};

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.indicatorText)
    TextView indicatorText;
    @Bind(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @Bind(R.id.startButton)
    ImageButton startButton;
    @Bind(R.id.background)
    ImageView background;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_sport_main, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init runs here, after the fragment's view exists, because initMarkingView finds its dot
        // container through the activity rather than the fragment's own view.
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A hidden fragment skips the request. Each visible start fetches again, so coming back to
        // the screen refreshes the stats.
        if(!isHidden()){
            getUserTrailStat();
        }
    }

    /**
     * 初始化原件
     */
    private void init() {
        // The adapter starts without data and is attached to viewPager only in setAdapter, after
        // the stats arrive.
        adapter = new TrailStatPagerAdapter(getActivity(), viewPager);
        //初始化标记
        initMarkingView(typeArray.length);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a drag, with position being the leftmost
                // visible page, so the theme follows the drag instead of waiting for
                // onPageSelected. Only positions 0 and 1 occur, because setAdapter supplies two
                // items.
                if (position == 0) {
                    AsyncImageLoad.getInstance(getActivity()).displayFromDrawable(R.drawable.pic_running_bk, background);
                    ((MainActivity)getActivity()).setStatusBarTintColor(R.color.theme_yundong_paobu_color);
                    indicatorText.setText(getResources().getString(R.string.running));
                }
                if (position == 1) {
                    AsyncImageLoad.getInstance(getActivity()).displayFromDrawable(R.drawable.pic_qixing_bk, background);
                    ((MainActivity)getActivity()).setStatusBarTintColor(R.color.theme_yundong_qixing_color);
                    indicatorText.setText(getResources().getString(R.string.ridding));
                }

                // markingSel indexes textViews, whose size is typeArray.length (2), matching the
                // two pages.
                markingSel(position);
                currentIndex = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Shows the running background before any scroll, matching the first dot that
        // initMarkingView marks.
        AsyncImageLoad.getInstance(getActivity()).displayFromDrawable(R.drawable.pic_running_bk, background);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With GPS off, the dialog only offers the location settings screen and
                // checkIntent is not called, so the user must press start again after enabling
                // GPS.
                if(GpsManger.isOPen(getActivity())) {
                    checkIntent();
                }else{

                    final MaterialDialog dialog = new MaterialDialog(getActivity());
                    dialog.setMessage("\u4e3a\u786e\u4fdd\u6570\u636e\u51c6\u786e\u8bf7\u60a8\r\n\u5f00\u542fGPS");
                    dialog.setPositiveButton("\u5f00\u59cb", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            /**
                             * 打开设置页面
                             */
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                            startActivity(intent);


                            dialog.dismiss();
                        }
                    });

                    dialog.setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }


    /**
     * 设置Adapter
     */
    private void setAdapter(X_UserTrailStat stat) {
        // The same stat object is added twice, one entry per page, so the run and bike pages both
        // receive the one statistics response.
        ArrayList<X_UserTrailStat> list = new ArrayList<X_UserTrailStat>();
        list.add(stat);
        list.add(stat);
        adapter.setDatas(list);
        // Each answer handled in case 101 sets the adapter again with the new list.
        viewPager.setAdapter(adapter);
    }



    //当前下标
    private int currentIndex = 0;

    /**
     * currentIndex changes only in onPageScrolled, so it stays 0 until the user scrolls.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    private ArrayList<TextView> textViews;

    private void initMarkingView(int size) {
        // 记录标志位
        textViews = new ArrayList<TextView>();
        // The container is looked up in the activity's view hierarchy, so it must be reachable
        // from there when init runs.
        ViewGroup group = (ViewGroup) getActivity().findViewById(R.id.viewGroup);

        for (int i = 0; i < size; i++) {
            TextView dot = new TextView(getActivity());
            // Each dot is 20 by 20 with a margin of 10 on the left and right. LayoutParams takes
            // these as raw pixels, not dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
            lp.setMargins(10, 0, 10, 0);
            dot.setLayoutParams(lp);
            if (i == 0) {
                //默认选中第一张图片
                dot.setBackgroundResource(R.mipmap.green_dot);
            } else {
                dot.setBackgroundResource(R.mipmap.gray_dot);
            }

            textViews.add(dot);
            group.addView(dot);
        }
        // Clears every dot and marks the first, leaving exactly one green dot at start.
        markingSel(0);
    }

    //标记选中
    private void markingSel(int index) {
        // Clearing all the dots first keeps exactly one marked. index must lie within 0 to
        // textViews.size() - 1 for get to succeed.
        markingNormal();
        textViews.get(index).setBackgroundResource(R.mipmap.green_dot);
    }

    // 所有标记全部置为正常状态.
    private void markingNormal() {
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setBackgroundResource(R.mipmap.gray_dot);
        }
    }


    /**
     * 获取用户轨迹统计
     */
    private void getUserTrailStat() {

        UserAPI.getUserTrailStat(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // X_UserTrailStat.init parses the raw response text, and the parsed object reaches
                // uiHadler's case 101 under HANDLE_GET_DATA_KEY.
                X_UserTrailStat userTrailStat = X_UserTrailStat.init(s);
                sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, userTrailStat, 101);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                GlobalKit.volleyError(volleyError);
                ErrorMsg errorMsg = AppException.getInstance().handleException(getActivity(), volleyError);
                // When handleException returns an ErrorMsg, nothing is posted and no toast
                // appears. Only a null result sends code 102 with the loginFial text.
                if (errorMsg != null) {

                    //有错误代码 这里可以做特殊处理

                    int errorCode = errorMsg.getErrorCode();
                } else {
                    //没有错误代码
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, getResources().getString(R.string.loginFial), 102);
                }

            }
        });
    }


    /**
     * Message codes for checkIntent's outcome, read by the uiHadler switch. They are instance
     * fields, not static ones.
     */
    public final int CHECK_INTENT_SUCCESS = 10;
    public final int CHECK_INTENT_FAIL = 11;

    private void checkIntent() {

        // Both callbacks hide the progress bar before anything is posted.
        showProgressBar();
        setProgressBarText("\u6b63\u5728\u542f\u52a8");
        // heartSkip serves as a connectivity check: any successful response counts, and its body s
        // is not read.
        UserAPI.heartSkip(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                hindProgressBar();

                sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, "\u7f51\u7edc\u826f\u597d", CHECK_INTENT_SUCCESS);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hindProgressBar();

                GlobalKit.volleyError(volleyError);
                ErrorMsg errorMsg = AppException.getInstance().handleException(getActivity(), volleyError);
                // Only a non-null ErrorMsg posts CHECK_INTENT_FAIL. Otherwise the progress bar
                // simply disappears with no message.
                if (errorMsg != null) {
                    sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, "\u60a8\u7684\u7f51\u7edc\u5f02\u5e38\n\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc", CHECK_INTENT_FAIL);
                }

            }
        });
    }
}
