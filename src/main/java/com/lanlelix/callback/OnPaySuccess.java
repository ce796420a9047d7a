/*
 * Single-method callback that receives the payment push as plain text.
 */
package com.lanlelix.callback;

/**
 * 乘客付款推送，str 为推送内容
 */
public interface OnPaySuccess {
    void callBack(String str);
}
