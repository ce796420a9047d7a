/*
 * Receives either the response text or the error, with the xUtils isOnCallback flag passed
 * through.
 */
package com.lanlelix.server;

/**
 * HttpRequest 的请求回调，在主线程调用
 */
public interface ServerCallback<T> {
    void onSuccess(T result);

    void onError(Throwable ex, boolean isOnCallback);
}
