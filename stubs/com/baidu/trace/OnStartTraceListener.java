// Stand-in for the Baidu trace SDK's start callback (com.baidu.trace.OnStartTraceListener).
package com.baidu.trace;

public interface OnStartTraceListener {
    void onTraceCallback(int status, String message);

    void onTracePushCallback(byte messageType, String message);
}
