/*
 * A string of only spaces such as "   " counts as empty, like null.
 */
package com.lanlelix.utils;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * null 或只有空白时为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
