/*
 * Reacts to connectivity broadcasts by checking the current active network, and shows a short
 * toast only when none is connected.
 */
package com.lanlelix.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 网络状态变化广播：断网时提示
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that exists but is not connected, counts as offline; a working
        // connection shows nothing.
        if (info == null || !info.isConnected()) {
            Toast.makeText(context, "网络连接已断开，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
