/*
 * Stand-in for the updatefun library's UpdateKey (cn.hugeterry.updatefun.config): the settings the
 * app gives before checking for an update.
 */
package cn.hugeterry.updatefun.config;

public class UpdateKey {
    public static String API_TOKEN = "";
    public static String APP_ID = "";
    public static int DialogOrNotification = 1;
}
