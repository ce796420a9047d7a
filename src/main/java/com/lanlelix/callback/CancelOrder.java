/*
 * Callback whose single method receives the pushed text unparsed.
 */
package com.lanlelix.callback;

/**
 * 乘客取消订单推送，str 为推送内容
 */
public interface CancelOrder {
    void callBack(String str);
}
