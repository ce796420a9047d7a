// Stand-in for the Baidu trace SDK's track query callback (com.baidu.trace.OnTrackListener).
package com.baidu.trace;

public abstract class OnTrackListener {

    public abstract void onRequestFailedCallback(String message);

    public void onQueryHistoryTrackCallback(String message) {
    }
}
