/*
 * Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils.http): a request under way. Once it is
 * cancelled its callback hears nothing more.
 */
package com.lidroid.xutils.http;

import com.squareup.okhttp.Call;

public class HttpHandler<T> {
    private final Call call;
    private volatile boolean cancelled;

    public HttpHandler(Call call) {
        this.call = call;
    }

    public void cancel() {
        cancelled = true;
        call.cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
