// Stand-in for the Baidu trace SDK's stop callback (com.baidu.trace.OnStopTraceListener).
package com.baidu.trace;

public interface OnStopTraceListener {
    void onStopTraceSuccess();

    void onStopTraceFailed(int errorNo, String message);
}
