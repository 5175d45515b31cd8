package com.bravobex.mobile.android;

/**
 * App-wide settings. The backend root can be moved with the system property bravobex.server.
 */
public class Config {
    public static final String SERVER = System.getProperty("bravobex.server", "http://203.0.113.10:8080");

    public static final boolean isDebug = false;
    // 分页每页条数
    public static final int DefaultCount = 20;
    // 重发验证码等待时间（毫秒）
    public static final long RESEND_SMS_TIME = 60000;
    public static final int TOP_N = 10;

    // 百度鹰眼轨迹服务
    public static final long serviceId = 100001;
    public static final String BD_Server_AK = "bravobex-trace-ak";
    // 采集周期（秒）
    public static final int gatherInterval = 3;

    public static final String UmengAppKey = "bravobex-umeng-key";
}
