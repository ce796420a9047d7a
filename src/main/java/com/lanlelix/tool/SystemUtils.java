/*
 * Read-only lookups of the app version, OS release, language, model and brand, each returning the
 * platform value directly.
 */
package com.lanlelix.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * 系统信息，用于拼接 User-Agent
 */
public class SystemUtils {

    /**
     * 当前应用的版本名
     */
    public static String getVersionName(Context context) {
        try {
            // Queries this app's own package with no extra flags and uses only the version name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package gives an empty string instead of an exception.
            return "";
        }
    }

    /**
     * 系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 系统语言
     */
    public static String getSystemLanguage() {
        // Language code only, such as "zh", without the region.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
