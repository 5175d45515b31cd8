/*
 * Builds Volley string requests for the server's authentication endpoints and adds them to the
 * application's request queue, returning before any reply arrives. Each method puts only its
 * non-null, non-empty arguments into RequestParameters and joins the server prefix with an
 * endpoint name. GET calls also encode the parameters into the URL's query string, while POST
 * calls hand them only to MyStringRequest. Results and failures reach the caller through the given
 * Volley listeners.
 */
package com.bravobex.mobile.android.service.comment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.service.BaseAPI;
import com.bravobex.mobile.android.service.MyStringRequest;
import com.bravobex.mobile.android.service.Utility;
import com.bravobex.mobile.android.service.part.RequestParameters;

import java.util.Map;

public class AuthAPI extends BaseAPI {
    /**
     * Every endpoint URL is Config.SERVER followed by "/bravobex/" and the method name.
     */
    private final static String SERVER_URL_PRIX = Config.SERVER + "/bravobex";
    private static final long serialVersionUID = 7503242762728566980L;

    /**
     * 请求手机验证码
     *
     * @param phone
     * @param responseListener
     * @param errorListener
     */
    public static void requestSmsCode(String phone, Response.Listener<String> responseListener,
            Response.ErrorListener errorListener) {
        String method = "request_sms_code.json";
        RequestParameters parameters = new RequestParameters();
        // A null or empty phone leaves the key out entirely, so the server receives no phone
        // parameter at all.
        if (phone != null && !phone.equals(""))
            parameters.add("phone", phone);
        // For GET, the parameters end up both in the URL and in the MyStringRequest object.
        String url = SERVER_URL_PRIX + "/" + method + "?" + Utility.encodeUrl(parameters);
        MyStringRequest sr = new MyStringRequest(Request.Method.GET,
                url,
                parameters,
                responseListener,
                errorListener);
        // Adding the request to the queue is all that happens here; Volley sends it and calls one
        // of the two listeners later.
        BravobexApplication.getInstance().getRequestQueue().add(sr);
    }

    /**
     * @param phone
     * @param pwd
     * @param code
     * @param responseListener
     * @param errorListener
     */
    public static void registryByPhone(String phone, String pwd, String code,
            Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        String method = "registry_by_phone2.json";
        RequestParameters parameters = new RequestParameters();
        if (phone != null && !phone.equals(""))
            parameters.add("phone", phone);
        if (pwd != null && !pwd.equals(""))
            parameters.add("pwd", pwd);
        // The argument is sent under the server's key "sms_code", not "code".
        if (code != null && !code.equals(""))
            parameters.add("sms_code", code);
        // For POST, the URL carries no query string; the parameters travel only through
        // MyStringRequest.
        String url = SERVER_URL_PRIX + "/" + method;
        MyStringRequest sr = new MyStringRequest(Request.Method.POST,
                url,
                parameters,
                responseListener,
                errorListener);
        BravobexApplication.getInstance().getRequestQueue().add(sr);
    }

    /**
     * @param phone
     * @param pwd
     * @param extraInfo
     * @param responseListener
     * @param errorListener
     */
    public static void loginByPhone(String phone, String pwd, Map<String, String> extraInfo,
            Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        String method = "login_by_phone.json";
        RequestParameters parameters = new RequestParameters();
        if (phone != null && !phone.equals(""))
            parameters.add("phone", phone);
        if (pwd != null && !pwd.equals(""))
            parameters.add("pwd", pwd);

        String url = SERVER_URL_PRIX + "/" + method;
        MyStringRequest sr = new MyStringRequest(Request.Method.POST,
                url,
                parameters,
                responseListener,
                errorListener);
        BravobexApplication.getInstance().getRequestQueue().add(sr);
    }

    /**
     * wechat
     *
     * @param wxOpenId
     * @param wxToken
     * @param responseListener
     * @param errorListener
     */
    public static void loginByWX(String wxOpenId, String wxToken,
            Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        String method = "login_by_weixin.json";
        RequestParameters parameters = new RequestParameters();
        // WeChat credentials go out under the keys "wx_open_id" and "wx_token", each omitted when
        // null or empty.
        if (wxOpenId != null && !wxOpenId.equals(""))
            parameters.add("wx_open_id", wxOpenId);
        if (wxToken != null && !wxToken.equals(""))
            parameters.add("wx_token", wxToken);
        String url = SERVER_URL_PRIX + "/" + method + "?" + Utility.encodeUrl(parameters);
        MyStringRequest sr = new MyStringRequest(Request.Method.GET,
                url,
                parameters,
                responseListener,
                errorListener);
        BravobexApplication.getInstance().getRequestQueue().add(sr);
    }

    public static void logout(Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        String method = "logout.json";
        // Logout sends no parameters of its own.
        RequestParameters parameters = new RequestParameters();

        String url = SERVER_URL_PRIX + "/" + method + "?" + Utility.encodeUrl(parameters);
        MyStringRequest sr = new MyStringRequest(Request.Method.GET,
                url,
                parameters,
                responseListener,
                errorListener);
        BravobexApplication.getInstance().getRequestQueue().add(sr);
    }
}
