/*
 * Builds the string that HttpRequest hashes into sign: HashMap2TreeMap copies the parameters into
 * key order, and sortKey joins them and appends the secret.
 */
package com.lanlelix.tool;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：参数按键名排序后拼成 k1=v1&k2=v2，最后接上登录时得到的密钥 KEY
 */
public class ComparatorUtil {
    /**
     * 签名密钥，登录成功后为服务端返回的 key
     */
    public static String KEY;

    public static TreeMap<String, String> HashMap2TreeMap(Map<String, String> map) {
        return new TreeMap<String, String>(map);
    }

    public static String sortKey(TreeMap<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // For example {b=2, a=1} gives "a=1&b=2&key=" plus KEY; while KEY is still null the tail
        // reads "key=null".
        return sb.append("key=").append(KEY).toString();
    }
}
