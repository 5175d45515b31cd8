/* Stand-in for the Baidu Trace SDK's OnTrackListener (no registry serves it): answers of LBSTraceClient's queries, on the client's worker thread. */
package com.baidu.trace;

import java.util.Map;

public abstract class OnTrackListener {

    public abstract void onRequestFailedCallback(String message);

    public void onQueryHistoryTrackCallback(String json) {
    }

    public Map<String, String> onTrackAttrCallback() {
        return null;
    }
}
