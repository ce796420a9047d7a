/*
 * Writes error messages under one fixed tag.
 */
package com.lanlelix.utils;

import android.util.Log;

/**
 * 日志
 */
public class HLog {

    private static final String TAG = "HLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
