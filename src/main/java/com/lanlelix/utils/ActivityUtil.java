/*
 * Keeps a static list of the activities added through pushActivity and finishes them all in one
 * call.
 */
package com.lanlelix.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面，退出登录时一起关闭
 */
public class ActivityUtil {

    private static List<Activity> activities = new ArrayList<Activity>();

    public static void pushActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭记录的所有页面
     */
    public static void killAllActivity() {
        for (Activity activity : activities) {
            // Activities that are already finishing are skipped; the list is cleared afterwards,
            // so a second call does nothing.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
