package com.lanlelix.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibratorUtil {

    //添加时间参数的震动
    public static void vibrate(Activity content, long milliseconds) {
        Vibrator vib = (Vibrator) content.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * 数组 Pattern[0] 震动，Pattern[1]停，Pattern[2]再震动
     *
     * @param content
     * @param pattern 震动与停止的时长数组
     * @param isRepeat  是否一直震动 true：一直参数 ，false：参数一次
     */
    public static void vibrate(Activity content, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) content.getSystemService(Service.VIBRATOR_SERVICE);
        // With isRepeat the loop restarts at index 1, so pattern needs at least two entries and
        // pattern[0] plays only once.
        vib.vibrate(pattern, isRepeat ? 1 : -1);        //-1不重复，非-1为从pattern的指定下标开始重复
    }

}
