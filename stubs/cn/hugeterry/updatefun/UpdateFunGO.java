/*
 * Stand-in for the updatefun library's UpdateFunGO (cn.hugeterry.updatefun). Its update server can't
 * be had, so the check finds no update and nothing is downloaded or shown. No network call is made.
 */
package cn.hugeterry.updatefun;

import android.content.Context;
import android.util.Log;

import cn.hugeterry.updatefun.config.UpdateKey;

public class UpdateFunGO {
    private static final String TAG = "UpdateFun";

    public static void init(Context context) {
        Log.i(TAG, "no update found for app " + UpdateKey.APP_ID);
    }

    /** Nothing to resume: no download is ever running. */
    public static void onResume(Context context) {
    }

    public static void onStop(Context context) {
    }
}
