package com.bravobex.mobile.android.part;

import java.util.Map;

/**
 * The session cookie the server set at login, as "JSESSIONID=<id>" (null before any login).
 */
public class Cookie {
    private static final String NAME = "JSESSIONID";
    private volatile String value;

    public String getValue() {
        return value;
    }

    /**
     * Keeps the session id from a reply's Set-Cookie header, if it has one.
     */
    public void keep(Map<String, String> headers) {
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(h.getKey()) && h.getValue().startsWith(NAME + "=")) {
                value = h.getValue().split(";", 2)[0];
            }
        }
    }

    /**
     * Adds the session cookie to a request's headers.
     */
    public Map<String, String> addTo(Map<String, String> headers) {
        if (value != null) {
            headers.put("Cookie", value);
        }
        return headers;
    }
}
