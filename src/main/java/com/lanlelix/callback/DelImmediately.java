/*
 * Single-method callback that hands the raw pushed text to its implementer.
 */
package com.lanlelix.callback;

/**
 * 实时订单失效（流单）推送，str 为推送内容
 */
public interface DelImmediately {
    void callBack(String str);
}
