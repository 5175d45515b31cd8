/* Stand-in for the Baidu Trace SDK's LBSTraceClient (no registry serves it): history queries GET Config.SERVER/trace/v2/track/gethistory and answer on the SDK's own worker thread, as the SDK does. */
package com.baidu.trace;

import android.content.Context;

import com.bravobex.mobile.android.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class LBSTraceClient {

    public LBSTraceClient(Context context) {
    }

    /**
     * Both intervals are ignored here, while the Baidu SDK uses them to time how trace points are
     * gathered and packed.
     */
    public void setInterval(int gatherInterval, int packInterval) {
    }

    public void setProtocolType(int protocolType) {
    }

    public void onDestroy() {
    }

    public void queryHistoryTrack(long serviceId, String entityName, int simpleReturn, int startTime, int endTime,
                                  int pageSize, int pageIndex, OnTrackListener listener) {
        query(serviceId, entityName, 0, startTime, endTime, pageSize, pageIndex, listener);
    }

    public void queryProcessedHistoryTrack(long serviceId, String entityName, int simpleReturn, int isProcessed,
                                           int startTime, int endTime, int pageSize, int pageIndex,
                                           OnTrackListener listener) {
        query(serviceId, entityName, isProcessed, startTime, endTime, pageSize, pageIndex, listener);
    }

    private void query(long serviceId, String entityName, int isProcessed, int startTime, int endTime, int pageSize,
                       int pageIndex, final OnTrackListener listener) {
        final String url = Config.SERVER + "/trace/v2/track/gethistory?service_id=" + serviceId
                + "&entity_name=" + encode(entityName) + "&start_time=" + startTime + "&end_time=" + endTime
                + "&is_processed=" + isProcessed + "&page_index=" + pageIndex + "&page_size=" + pageSize;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                String failure = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; in != null && (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    conn.disconnect();
                    if (code / 100 == 2) {
                        json = out.toString("UTF-8");
                    } else {
                        failure = "HTTP " + code;
                    }
                } catch (Exception e) {
                    failure = e.toString();
                }
                if (json != null) {
                    listener.onQueryHistoryTrackCallback(json);
                } else {
                    listener.onRequestFailedCallback(failure);
                }
            }
        }, "LBSTraceClient").start();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
