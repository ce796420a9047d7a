/*
 * Converts Unix timestamps in seconds, held as strings, to formatted dates and back.
 * SimpleDateFormat uses the device's default time zone and locale.
 */
package com.lanlelix.tool;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * 时间
     *
     * @param timestampString
     * @return
     */
    public static String toDate(String timestampString) {
        return toDate(timestampString, "yyyy-MM-dd HH:mm:ss");
    }


    /**
     * 时间和时间格式
     *
     * @param timestampString
     * @param format
     * @return
     */
    public static String toDate(String timestampString, String format) {
        // Seconds are turned into milliseconds: "1500000000" becomes 1500000000000. Non-numeric
        // input throws NumberFormatException.
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new SimpleDateFormat(format).format(new Date(timestamp));
        return date;
    }

    public static String toDateShort(String s) {
        return toDate(s, "yyyy-MM-dd");
    }

    public static String toDateShort(String s, String format) {
        return toDate(s, format);
    }

    /**
     * @param s  错误的字符串
     * @param format 格式
     * @return
     */
    public static String cutString(String s, String format) {
        // Dots are removed and the first 10 characters are taken as seconds: "1500000000.123"
        // becomes "1500000000". Shorter input throws StringIndexOutOfBoundsException.
        s = s.replace(".", "");
        String substring = s.substring(0, 10);
        return toDate(substring, format);
    }

    public static String cutString(String s) {
        s = s.replace(".", "");
        String substring = s.substring(0, 10);
        return toDate(substring);
    }

    /**
     * 获取系统时间
     *
     * @return
     */
    public static String getDate() {
        Date currentTime = new Date();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * 秒级时间戳
     * @return
     */
    public static String getDateUnix(){
        // Round-tripping through second-precision text drops the milliseconds, giving the current
        // time in whole seconds.
        String date = getDate();
        return date2TimeStamp(date,"yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 日期转换成 时间戳
     *
     * @return
     */
    public static String date2TimeStamp(String date_str, String format) {
        String timestamp = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // If parsing fails, the stack trace is printed and an empty string is returned.
            long unix = sdf.parse(date_str).getTime() / 1000;
            timestamp = String.valueOf(unix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }
}
