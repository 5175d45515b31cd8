/*
 * Launch screen that decides where the user goes next. onCreate installs crash handling and
 * analytics and sets up uiHadler. It then reads the first stored user from the local database:
 * with one it logs in again, and without one it schedules the login screen after 2500 ms. The
 * login callbacks never switch screens themselves. They post codes to uiHadler, which opens the
 * main screen (110), warns and then opens login (109), or opens login (500). Push registration
 * with a custom notification layout and the background image load run in the same onCreate,
 * whatever the login outcome.
 */
package com.bravobex.mobile.android.activity;

import android.app.Notification;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.activity.auth.LoginActivity;
import com.bravobex.mobile.android.bean.BeanFactory;
import com.bravobex.mobile.android.bean.ErrorMsg;
import com.bravobex.mobile.android.bean.UserToken;
import com.bravobex.mobile.android.bean.dao.User;
import com.bravobex.mobile.android.manager.AsyncImageLoad;
import com.bravobex.mobile.android.service.DBService;
import com.bravobex.mobile.android.service.comment.AuthAPI;
import com.bravobex.mobile.android.util.exception.AppException;
import com.bravobex.mobile.android.util.exception.CrashHandler;
import com.bravobex.mobile.android.view.MyToast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherActivity extends BaseActivity {
    //启动页面

    protected static final String HANDLE_DATA_KEY = "token";

    /**
     * Shared by every failure path: no stored user, an unparsable login response, a null ErrorMsg,
     * or any error code other than 1000.
     */
    private static final int H_GET_USER_DB_ERROR = 500;

    /**
     * Package-visible so that the generated LauncherActivity$$ViewBinder, invoked by
     * ButterKnife.bind, can assign it.
     */
    @Bind(R.id.imageView) ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTintColor(R.color.theme_main_color);
        setContentView(R.layout.activity_launcher);
        ButterKnife.bind(this);
        initCrashHandler();
        UmengAnalytics();
         // The handler is assigned before requestLogin runs, because both Volley callbacks post to
         // uiHadler.
         uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case H_GET_USER_DB_ERROR:
                        gotToLoginActivity();
                        break;

                    // 登录成功
                    case 110:
                        goToMainActivity();
                        break;

                    // 用户名或密码错误
                    case 109:
                        MyToast.makeText(LauncherActivity.this, MyToast.TYPE_WARN,
                                getResources().getString(R.string.usernameOrPasswordError), MyToast.LENGTH_SHORT).show();
                        gotToLoginActivity();
                        break;
                    default:
                        break;
                }
            }
        };

        User user = getUserInfo();
        if (user != null) {
            // 保存的已是密码的 MD5
            requestLogin(user.getLogName(), user.getPassword());
        } else {
            // The delay keeps the launch image visible before the jump to login when nothing is
            // stored.
            uiHadler.sendEmptyMessageDelayed(H_GET_USER_DB_ERROR, 2500);
        }

        Resources resource = this.getResources();
        String pkgName = this.getPackageName();

        // 推送设置
        PushSettings.enableDebugMode(this, true);
        // 以API Key方式启动推送服务
        PushManager.startWork(getApplicationContext(), 0,
                GlobalKit.getAppMetaData(this, "com.baidu.lbsapi.API_KEY"));

        // getIdentifier resolves resource ids by name at runtime and returns 0 when a name is not
        // found in this package.
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(resource.getIdentifier("layout_custom_notification", "layout", pkgName),  // 通知栏自定义样式的布局文件
                resource.getIdentifier("notification_icon", "id", pkgName),         // 指定通知栏的图标ID
                resource.getIdentifier("notification_title", "id", pkgName),       // 指定通知栏的标题内容ID
                resource.getIdentifier("notification_text", "id", pkgName)       // 指定通知栏的文本内容ID
        );
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL); // 点击后自动清除通知
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE); // 设置自定义的通知样式参数
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier("ic_launcher", "mipmap", pkgName));
        cBuilder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
        PushManager.setNotificationBuilder(this, 1, cBuilder);

        AsyncImageLoad.getInstance(this).displayFromDrawable(R.drawable.launcher_bg, imageView);
    }

    /**
     * finish() removes the launch screen from the back stack, so Back does not return to it.
     * goToMainActivity does the same.
     */
    private void gotToLoginActivity() {
        LoginActivity.goToLoginActivity(this);
        finish();
    }

    private void goToMainActivity() {
        MainActivity.goToMainActivity(this, null);
        finish();
    }
    /**
     * Only the first row is used, and an empty table yields null. This expects queryUser to return
     * a list rather than null.
     */
    User getUserInfo() {
        List<User> users = DBService.getInstance().queryUser();
        if (!users.isEmpty()) return users.get(0);
        return null;
    }

    /**
     * The singleton receives the application context rather than the activity, so it does not hold
     * on to this short-lived screen.
     */
    private void initCrashHandler() {
        GlobalKit.info("CrashApplication --->>> init");
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }

    /**
     * On success the response is parsed into a UserToken and stored on the application, and 110 is
     * posted after 2000 ms. If the JSON cannot be parsed, 500 is posted at once.
     */
    void requestLogin(String name, String psw) {
        GlobalKit.debug(  "requestLogin -- name=" + name);

        AuthAPI.loginByPhone(name, psw, null,  new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    UserToken token= BeanFactory.getInstance().constructUserToken(new JSONObject(response));
                    BravobexApplication.getInstance().setUserToken(token);
                    uiHadler.sendEmptyMessageDelayed(110,2000);
                } catch (JSONException e) {
                    e.printStackTrace();
                    uiHadler.sendEmptyMessage(H_GET_USER_DB_ERROR);
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // handleException turns the VolleyError into an ErrorMsg or null. Only code 1000
                // leads to message 109, which carries the error text under HANDLE_ERROR_MSG_KEY.
                ErrorMsg errorMsg=AppException.getInstance().handleException(LauncherActivity.this, error);
                if(errorMsg!=null){
                    if(errorMsg.getErrorCode() == 1000){
                        sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, errorMsg.getErrorMsg(),  109);
                    }else{
                        uiHadler.sendEmptyMessage(H_GET_USER_DB_ERROR);
                    }
                }else {
                    uiHadler.sendEmptyMessage(H_GET_USER_DB_ERROR);
                }
            }
        });

    }

    /**
     * Sets up analytics before any tracking: debug mode follows Config.isDebug, the app key and
     * channel are set, automatic activity-duration tracking is off, and the online config is
     * refreshed.
     */
    private void UmengAnalytics() {
        MobclickAgent.setDebugMode(Config.isDebug);
        AnalyticsConfig.setAppkey(this, Config.UmengAppKey);//设置分析appkey
        MobclickAgent.setCatchUncaughtExceptions(true);//使用默认打开信息统计异常
        AnalyticsConfig.setChannel(GlobalKit.getChannelName(this));// 设置分析渠道
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
    }
}
