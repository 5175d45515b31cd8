/* Stand-in for the Baidu Trace SDK's Trace (no registry serves it): the service id and entity a trace is for. */
package com.baidu.trace;

import android.content.Context;

public class Trace {

    public Trace(Context context, long serviceId, String entityName, int traceType) {
    }
}
