/*
 * Runs the home screen: three tab layouts switch one frame between CompetMainFragment,
 * MyMainFragment and SportMainFragment. Switching shows the chosen fragment and hides the others
 * in one transaction. Fragment instances are created on demand in getFragmentByID and cached only
 * when they attach, through onAttachFragment. At creation the activity also reads an optional
 * Return extra and shows its comment, listens for LogoutEvent on EventBus, and asks UserAPI for
 * version and heartbeat data, which starts one heartbeat thread per process. A second back press
 * within two seconds ends the process.
 */
package com.bravobex.mobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.competition.CompetMainFragment;
import com.bravobex.mobile.android.activity.my.MyMainFragment;
import com.bravobex.mobile.android.activity.my.MyProfileActivity;
import com.bravobex.mobile.android.activity.sport.SportMainFragment;
import com.bravobex.mobile.android.bean.GsonService;
import com.bravobex.mobile.android.bean.Return;
import com.bravobex.mobile.android.bean.dao.User;
import com.bravobex.mobile.android.bean.user.UserUpdate;
import com.bravobex.mobile.android.event.LogoutEvent;
import com.bravobex.mobile.android.manager.UpdateManger;
import com.bravobex.mobile.android.service.DBService;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.track.MyHeartSkipRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

import welrodor.TrackCache;

public class MainActivity extends BaseActivity {

    private static String HANDLE_DATA_KEY = "PROFILE";
    private FragmentManager fragmentManager;
    /**
     * Overwritten by every addFragment call; it is only used inside that call.
     */
    private FragmentTransaction transaction;
    @Bind(R.id.realtabcontent)
    FrameLayout realtabcontent;
    @Bind(R.id.image_bs)
    ImageView imageBs;
    @Bind(R.id.layout_bs)
    LinearLayout layoutBs;
    @Bind(R.id.image_gr)
    ImageView imageGr;
    @Bind(R.id.layout_gr)
    LinearLayout layoutGr;
    @Bind(R.id.image_yd)
    ImageView imageYd;
    @Bind(R.id.layout_yd)
    LinearLayout layoutYd;
    /**
     * 上一次按下"返回键"的时间
     */
    private long exitTime;
    // 心跳线程：每个进程一个，随第一次版本应答启动
    private static Thread heartThread;
    private TrackCache mTrackCache;

    /**
     * Read from the launching intent in getIntentData; stays null when no extra was given, and
     * then showRegistryReturn shows nothing.
     */
    private Return registryReturn;


    /**
     * The extra is added only for a non-null registryReturn, and getIntentData reads it back with
     * getSerializableExtra under the same "registryReturn" key.
     */
    public static void goToMainActivity(Context ctx, Return registryReturn) {
        Intent intent = new Intent(ctx, MainActivity.class);
        if (registryReturn != null) {
            intent.putExtra("registryReturn", registryReturn);
        }
        ctx.startActivity(intent);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (mSportMainFragment == null && fragment instanceof SportMainFragment) {
            mSportMainFragment = (SportMainFragment) fragment;
        } else if (mCompetMainFragment == null && fragment instanceof CompetMainFragment) {
            mCompetMainFragment = (CompetMainFragment) fragment;
        } else if (mMyMainFragment == null && fragment instanceof MyMainFragment) {
            mMyMainFragment = (MyMainFragment) fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntentData(getIntent());
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        init();
        checkUpdata();

        mTrackCache = TrackCache.getInstance();
        mTrackCache.init(this);

        uiHadler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
            }

        };
        //显示注册经验
        showRegistryReturn();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getIntentData(Intent intent) {
        registryReturn = (Return) intent.getSerializableExtra("registryReturn");
    }

    /**
     * EventBus delivers a LogoutEvent to this method by its onEvent name, but only between
     * register in onCreate and unregister in onDestroy.
     */
    public void onEvent(LogoutEvent event) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches register in onCreate; EventBus keeps registered subscribers, so without this the
        // destroyed activity would still get events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化
     */
    void init() {
        // The manager is fetched once and kept for all later transactions.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        layoutBs.setOnClickListener(listener);
        layoutGr.setOnClickListener(listener);
        layoutYd.setOnClickListener(listener);
        // Selects the CompetMainFragment tab, so it is the first one shown.
        clickBsBtn();
    }

    /**
     * 比赛按钮处理
     */
    void clickBsBtn() {
        // Every icon goes back to its normal image first, so only the tab chosen below shows its
        // selected image.
        resetBtNor();
        setStatusBarTintColor(R.color.toolbarColor);
        imageBs.setBackgroundResource(R.mipmap.ico_bs_sel);
        addFragment("CompetMainFragment");
    }

    /**
     * 个人按钮处理
     */
    void clickGrBtn() {
        resetBtNor();
        setStatusBarTintColor(R.color.theme_personal_top_color);
        imageGr.setBackgroundResource(R.mipmap.ico_gr_sel);
        addFragment("MyMainFragment");
    }

    /**
     * 运动按钮处理
     */
    void clickTabBtn() {
        resetBtNor();
        // The colour depends on the sport fragment's current page: index 1 picks
        // theme_yundong_qixing_color, while index 0, any other index, or a fragment not yet
        // attached keeps theme_yundong_paobu_color.
        int rId = R.color.theme_yundong_paobu_color;
        if (mSportMainFragment != null) {
            int index = mSportMainFragment.getCurrentIndex();
            if (index == 0) {
                rId = R.color.theme_yundong_paobu_color;
            } else if (index == 1) {
                rId = R.color.theme_yundong_qixing_color;
            }
        }
        setStatusBarTintColor(rId);
        imageYd.setBackgroundResource(R.mipmap.ico_yd_sel);
        addFragment("SportMainFragment");
    }

    /**
     * 重置按钮图标
     */
    void resetBtNor() {
        imageBs.setBackgroundResource(R.mipmap.ico_bs_nor);
        imageGr.setBackgroundResource(R.mipmap.ico_gr_nor);
        imageYd.setBackgroundResource(R.mipmap.ico_yd_nor);
    }


    /**
     * An id that getFragmentByID does not know gives null, which is logged instead of shown.
     */
    void addFragment(String id) {
        BaseFragment mBaseFragment = getFragmentByID(id);
        if (mBaseFragment != null) {
            addFragment(mBaseFragment);
        } else {
            GlobalKit.error("addFragment ,mBaseFragment is null ! ");
        }
    }

    /**
     * 显示一个fragment，其余的隐藏
     */
    void addFragment(final BaseFragment fragment) {
        if (fragment == null) {
            GlobalKit.error("replaceFragment , fragment is null ?!");
            return;
        }
        // A new transaction per call: every cached fragment is hidden, then the target is shown if
        // already added or added to realtabcontent. For an added target its hide is followed by
        // show in the same transaction, so it ends up visible.
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.realtabcontent,
                    fragment);
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        try {
            // commitAllowingStateLoss still commits after the activity state has been saved
            // instead of throwing; any other exception is printed and the tab switch is skipped.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取一个fragment 根据 不同的ID
     */
    BaseFragment getFragmentByID(String id) {
        // Returns the cached fragment when one has attached, otherwise a new instance; null or
        // empty ids, and ids other than the three class names, give null.
        BaseFragment fragment = null;
        if (id == null || id.equals("")) {
            GlobalKit.error("getFragmentByID , id =" + id);
        } else {
            if (id.equals("SportMainFragment")) {
                fragment = mSportMainFragment == null ? SportMainFragment.newInstance() : mSportMainFragment;
            }
            if (id.equals("CompetMainFragment")) {
                fragment = mCompetMainFragment == null ? CompetMainFragment.newInstance() : mCompetMainFragment;
            }
            if (id.equals("MyMainFragment")) {
                fragment = mMyMainFragment == null ? MyMainFragment.newInstance() : mMyMainFragment;
            }
        }
        return fragment;
    }

    /**
     * Set only in onAttachFragment and read by getFragmentByID, hideFragments and clickTabBtn.
     */
    SportMainFragment mSportMainFragment;
    CompetMainFragment mCompetMainFragment;
    MyMainFragment mMyMainFragment;


    /**
     * hide
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Fragments that have not attached yet are skipped, since they are not in the container.
        if (mSportMainFragment != null) {
            transaction.hide(mSportMainFragment);
        }
        if (mCompetMainFragment != null) {
            transaction.hide(mCompetMainFragment);
        }
        if (mMyMainFragment != null) {
            transaction.hide(mMyMainFragment);
        }
    }


    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each tab layout id calls its own handler; clicks from other views do nothing.
            switch (v.getId()) {
                case R.id.layout_bs:
                    clickBsBtn();
                    break;
                case R.id.layout_yd:
                    clickTabBtn();
                    break;
                case R.id.layout_gr:
                    clickGrBtn();
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * 对返回键进行监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to exit() instead of the superclass handler, so one press does not close the
        // activity; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 双击退出函数
     */
    public void exit() {
        // exitTime starts at 0, so the first press always shows the toast. For example a press at
        // 10000 ms sets exitTime to 10000; a press at 11500 (1500 later) finishes and exits, while
        // one at 12500 (2500 later) shows the toast again and resets exitTime.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pressagainExit),
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    private void checkUpdata() {
        // Sends the update request through UserAPI; the response gives the heartbeat interval and
        // the current version.
        Response.Listener mListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                UserUpdate userUpdate = GsonService.parseJson(response, UserUpdate.class);
                GlobalKit.debug("checkUpdata=" + userUpdate);
                // The heartbeat value is scaled by 1000 before it becomes the sleep time, e.g. 60
                // gives 60000.
                beat = userUpdate.getHeartBeat() * 1000;
                MyHeartSkipRunnable.getInstance().setSleepTime(beat);
                // heartThread is static, so only the first response in the process starts a
                // thread; later responses only change the sleep time of the shared runnable.
                if (heartThread == null) {
                    heartThread = new Thread(MyHeartSkipRunnable.getInstance());
                    heartThread.start();
                }
                // The update check runs only when the local version string differs from the
                // returned one; exceptions from it are printed and ignored.
                try {
                    //检测版本
                    if (!GlobalKit.getVersion().equals(userUpdate.getVersion())) {
                        UpdateManger mUpdateManger = new UpdateManger(MainActivity.this);
                        // 检测软件更新
                        mUpdateManger.checkUpdateInfo(userUpdate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A failed request is ignored, so beat keeps its default and no heartbeat thread is
        // started by this call.
        Response.ErrorListener mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        UserAPI.updata(mListener, mErrorListener);
    }

    /**
     * Default of 300 * 1000 = 300000, replaced by the scaled heartbeat from the first response.
     */
    int beat = 300 * 1000;

    private void binfPhoneDialog() {
        ArrayList<User> users = (ArrayList<User>) DBService.getInstance().queryUser();
        if (!users.isEmpty()) {
            User user = users.get(0);
            if (user.getLogName() == null || user.getLogName().equals("")) {
                dialog();
            }
        } else {
            dialog();
        }
    }

    private void dialog() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage(getResources().getString(R.string.noBindPhone));
        dialog.setNegativeButton("暂时不", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("立即前往", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyProfileActivity.goToMyProfileActivity(MainActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * 显示注册心得感言
     */
    private void showRegistryReturn() {
        // The dialog appears only when a Return extra was passed and its comment is not empty; its
        // single button dismisses it.
        if (registryReturn != null) {
            if (!registryReturn.getComment().equals("")) {
                final MaterialDialog dialog = new MaterialDialog(this);
                dialog.setTitle("提示");
                dialog.setMessage(registryReturn.getComment());
                dialog.setPositiveButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }
}
