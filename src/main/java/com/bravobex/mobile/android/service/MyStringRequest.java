/*
 * Volley string request for backend calls. getHeaders attaches the shared app cookie to each
 * outgoing request, and parseNetworkResponse first stores any session cookie from the reply's
 * headers, then decodes the body. POST form fields come from the RequestParameters passed in.
 */
package com.bravobex.mobile.android.service;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.service.part.RequestParameters;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Backend call that keeps the session cookie the server sets and sends it with every call.
 * GET parameters are already in the url; POST sends them as the form body.
 */
public class MyStringRequest extends StringRequest {
    private final RequestParameters params;

    public MyStringRequest(int method, String url, RequestParameters params,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
        // 应答因用户而异，不缓存
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Builds a fresh map on each call; the Cookie header is added only after a session cookie
        // has been kept.
        return GlobalKit.getInstance().getAppCookie().addTo(new HashMap<String, String>());
    }

    @Override
    protected Map<String, String> getParams() {
        return params.getParams();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Runs on every reply, so the next request carries the newest session id.
        GlobalKit.getInstance().getAppCookie().keep(response.headers);
        String body;
        try {
            // The charset comes from the Content-Type header and defaults to UTF-8. An unknown
            // charset name falls back to the platform default below.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        // Cache headers are still parsed, but this request has caching turned off.
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }
}
