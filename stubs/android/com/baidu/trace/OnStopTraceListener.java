/* Stand-in for the Baidu Trace SDK's OnStopTraceListener (no registry serves it). */
package com.baidu.trace;

public interface OnStopTraceListener {
    void onStopTraceSuccess();

    void onStopTraceFailed(int code, String message);
}
