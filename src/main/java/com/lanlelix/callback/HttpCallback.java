/*
 * setResult only stores the text; it does not call onResult, and onResult's argument need not
 * match the stored value.
 */
package com.lanlelix.callback;

/**
 * 返回原始字符串的请求回调，结果先由 setResult 保存，再在主线程交给 onResult
 */
public abstract class HttpCallback {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public abstract void onResult(String result);
}
