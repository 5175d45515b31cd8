/*
 * Process-wide holder set up in onCreate: a Volley request queue, a greenDAO session over the
 * "bravobex.db" database, the session cookie, and the current login token. getInstance returns
 * null until onCreate has run, so every static accessor elsewhere that reaches through it depends
 * on the application object having been created. setUserToken keeps the in-memory token and the
 * copy in SharedPreferencesManager in step, and onCreate reads that copy back at start-up.
 */
package com.bravobex.mobile.android;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.bravobex.mobile.android.bean.UserToken;
import com.bravobex.mobile.android.bean.dao.DaoMaster;
import com.bravobex.mobile.android.bean.dao.DaoSession;
import com.bravobex.mobile.android.manager.SharedPreferencesManager;
import com.bravobex.mobile.android.part.Cookie;

import java.io.File;

public class BravobexApplication extends Application {
    private static BravobexApplication instance;
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private UserToken userToken;
    // read through GlobalKit.getInstance().getAppCookie()
    final Cookie appCookie = new Cookie();

    public static BravobexApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Volley.newRequestQueue's HttpURLConnection path, without its Apache HttpClient fallback
        requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // start launches the queue's cache and network dispatcher threads; requests added before
        // this call do not run.
        requestQueue.start();
        // DevOpenHelper drops and recreates every table when the schema version changes.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "bravobex.db", null)
                .getWritableDatabase()).newSession();
        // 恢复上次登录的令牌（没有保存时用户 id 为空）
        UserToken saved = SharedPreferencesManager.getInstance().getToken();
        if (!"".equals(saved.getUserId())) {
            // Otherwise userToken stays null, the same state setUserToken(null) leaves.
            userToken = saved;
        }
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public UserToken getUserToken() {
        return userToken;
    }

    /**
     * null 表示退出登录
     */
    public void setUserToken(UserToken userToken) {
        this.userToken = userToken;
        if (userToken == null) {
            // Logout passes null ids and a zero time to updateToken in place of the old login's
            // values.
            SharedPreferencesManager.getInstance().updateToken(null, null, 0);
        } else {
            SharedPreferencesManager.getInstance().updateToken(userToken.getUserId(),
                    userToken.getAccessToken(), userToken.getTime());
        }
    }
}
