/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils). Requests are real: they hand on to okhttp 2
 * on its background threads (okhttp takes the JVM's proxy settings through ProxySelector), and the
 * callback hears the start and the result on the main thread. Replies are read as text. Nothing is
 * cached, so the cache expiry settings have nothing to act on.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * send builds one okhttp Request from the method and params and enqueues it. It then posts onStart
 * and later the outcome to the main thread, and each of these is skipped once the returned
 * HttpHandler is cancelled.
 */
public class HttpUtils {
    private final OkHttpClient client = new OkHttpClient();
    private String charset = "UTF-8";

    /**
     * The expiry is ignored here, whereas xUtils would keep GET replies in memory for that long.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        return this;
    }

    public HttpUtils configResponseTextCharset(String charSet) {
        this.charset = charSet;
        return this;
    }

    /** How many requests run at once. */
    public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
        client.getDispatcher().setMaxRequests(threadPoolSize);
        client.getDispatcher().setMaxRequestsPerHost(threadPoolSize);
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        client.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
        return this;
    }

    /**
     * Sends the params as a form body (POST; multipart when it has file parts) or as the query
     * (GET). A null value is sent empty.
     */
    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                    final RequestCallBack<String> callBack) {
        Request.Builder builder = new Request.Builder();
        if (method == HttpRequest.HttpMethod.POST && !params.getFileParams().isEmpty()) {
            MultipartBuilder form = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (String[] param : params.getBodyParams()) {
                form.addFormDataPart(param[0], param[1] == null ? "" : param[1]);
            }
            for (RequestParams.FilePart file : params.getFileParams()) {
                form.addFormDataPart(file.name, file.fileName,
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.bytes));
            }
            builder.url(url).post(form.build());
        } else if (method == HttpRequest.HttpMethod.POST) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (String[] param : params.getBodyParams()) {
                form.add(param[0], param[1] == null ? "" : param[1]);
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = HttpUrl.parse(url).newBuilder();
            for (String[] param : params.getBodyParams()) {
                query.addQueryParameter(param[0], param[1] == null ? "" : param[1]);
            }
            builder.url(query.build());
        }
        Call call = client.newCall(builder.build());
        final HttpHandler<String> handler = new HttpHandler<String>(call);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callBack.onStart();
                }
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!handler.isCancelled()) {
                            callBack.onFailure(new HttpException(e), e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onResponse(Response response) {
                final int code = response.code();
                final String message = response.message();
                final String text;
                try {
                    text = new String(response.body().bytes(), charset);
                } catch (IOException e) {
                    onFailure(response.request(), e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler.isCancelled()) {
                            return;
                        }
                        if (code < 300) {
                            callBack.onSuccess(new ResponseInfo<String>(text));
                        } else {
                            String msg = code + " " + message;
                            callBack.onFailure(new HttpException(msg), msg);
                        }
                    }
                });
            }
        });
        return handler;
    }
}
