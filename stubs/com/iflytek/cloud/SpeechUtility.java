/*
 * Stand-in for the iFlytek speech SDK's SpeechUtility (com.iflytek.cloud). Its cloud service can't
 * be had here; creating the utility only records that the SDK was set up.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
