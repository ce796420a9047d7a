/*
 * One-method callback; the pushed text reaches it without any decoding here.
 */
package com.lanlelix.callback;

/**
 * 实时订单推送，str 为推送内容
 */
public interface Immediately {
    void callBack(String str);
}
