/*
 * Callback for a request: onSuccess gets the response text, while onError carries no details.
 */
package com.lanlelix.tool;

public interface XCallBack {
    void onSuccess(String result);
    void onError();
}
