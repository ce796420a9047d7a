/*
 * Turns backslash-u escapes into characters, and copies every other backslash pair and every plain
 * character through unchanged.
 */
package com.lanlelix.tool;

/**
 * Json 工具类
 */
public class JsonUtils {

    /**
     * 把 \\uXXXX 转成对应的汉字
     */
    public static String decodeUnicode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (c == '\\' && i + 1 < str.length() && str.charAt(i + 1) == 'u' && isHex(str, i + 2)) {
                sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                i += 6;
            } else if (c == '\\' && i + 1 < str.length()) {
                // 其他转义原样保留
                sb.append(c).append(str.charAt(i + 1));
                // Taking both characters means an escaped backslash followed by u0041 is kept as
                // written, not decoded.
                i += 2;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String str, int start) {
        // Stops any read past the end when fewer than four characters remain.
        if (start + 4 > str.length()) {
            return false;
        }
        for (int i = start; i < start + 4; i++) {
            if (Character.digit(str.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
