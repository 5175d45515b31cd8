/*
 * Declares static registration entry points that use the same server prefix and Volley listener
 * types as AuthAPI.
 */
package com.bravobex.mobile.android.service.comment;

import com.android.volley.Response;
import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.service.BaseAPI;

import java.util.Map;

public class RegistryAPI extends BaseAPI {
    /**
     * Same prefix as in AuthAPI: Config.SERVER followed by "/bravobex".
     */
    private final static String SERVER_URL_PRIX = Config.SERVER + "/bravobex";
    private static final long serialVersionUID = 7503242762728566980L;

    public static void requestSmsCode(String phone, Response.Listener<String> responseListener,
            Response.ErrorListener errorListener) {
    }

    /**
     * @param smsCode
     * @param phone
     * @param fullName
     * @param extraInfo
     * @param responseListener
     * @param errorListener
     */
    public static void usersByMobilePhone(String smsCode, String phone, String fullName,
            Map<String, String> extraInfo, Response.Listener<String> responseListener,
            Response.ErrorListener errorListener) {

    }
}
