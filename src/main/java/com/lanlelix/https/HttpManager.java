/*
 * Sends form POST, GET and multipart upload requests through one shared OkHttp client and delivers
 * each outcome on the main thread. Every request method enqueues an asynchronous call. Its OkHttp
 * callback runs off the main thread, stores the body, parsed data or error details on the caller's
 * callback object, then posts that object to a static main-Looper Handler under a message code.
 * The Handler switches on the code and calls onResult or onFail on that same object. The callback
 * object itself is what carries the result from the network thread to the UI thread.
 */
package com.lanlelix.https;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanlelix.callback.BaseGsonCallBack;
import com.lanlelix.callback.GsonCallback;
import com.lanlelix.callback.HttpCallback;
import com.lanlelix.tool.App;
import com.lanlelix.tool.ImageUtils;
import com.lanlelix.tool.JsonUtils;
import com.lanlelix.tool.LogUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

    /**
     * The handler sorts these codes into two branches. GET, POST and UPLOAD codes call
     * onResult(getResult()); the two OBJ codes call onResult(getData()). Within a branch an OK
     * code and a FAIL code are handled the same way, so the only difference is what the request
     * path stored on the callback before posting.
     */
    private final static int
            WHAT_GET_FAIL = 0x1001100, //get失败
            WHAT_GET_OK = 0x1001101, //get成功
            WHAT_POST_FAIL = 0x1001102, //post失败
            WHAT_POST_OK = 0x1001103,   //post成功
            WHAT_UPLOAD_FAIL = 0x1001104, //upload失败
            WHAT_UPLOAD_OK = 0x1001105,   //upload成功
            WHAT_OBJ_POST = 0x1001106,   //post 请求对象
            WHAT_OBJ_GET = 0x1001107;    //get 请求对象
    /**
     * Used only by doObjPost5. SUCCESS calls onResult(getData()); FAIL calls onFail(getCode(),
     * getMsg()) with the code and message set just before posting.
     */
    private final static int
            SUCCESS = 0x1001108, //成功
            FAIL = 0x1001109;  //失败
    /**
     * All request methods share this single client, so the 6-second connect timeout set in the
     * static block applies to every call made through this class.
     */
    private static OkHttpClient mClient = new OkHttpClient();

    static {
        mClient.setConnectTimeout(6, TimeUnit.SECONDS);
    }

    /**
     * Bound to the main Looper, so every onResult and onFail call runs on the UI thread, whichever
     * OkHttp thread posted the message. msg.obj is always the callback object the caller passed
     * in.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_FAIL:
                case WHAT_GET_OK:
                case WHAT_POST_FAIL:
                case WHAT_POST_OK:
                case WHAT_UPLOAD_FAIL:
                case WHAT_UPLOAD_OK:
                    // The request methods post only when the callback is non-null, so this check
                    // is a guard rather than a branch that normally runs.
                    if (null != msg.obj) {
                        HttpCallback httpCallback = (HttpCallback) msg.obj;
                        httpCallback.onResult(httpCallback.getResult());
                    }
                    LogUtils.d("tag", "http callback--------------:" + msg.what);
                    break;
                case WHAT_OBJ_POST:
                case WHAT_OBJ_GET:
                    if (null != msg.obj) {
                        BaseGsonCallBack mBaseGsonCallBack = (BaseGsonCallBack) msg.obj;
                        mBaseGsonCallBack.onResult(mBaseGsonCallBack.getData());
                    }
                    LogUtils.d("tag", "obj callback--------------" + msg.what);
                    break;
                case SUCCESS:
                    if (null == msg.obj) break;
                    BaseGsonCallBack BaseGsonCall = (BaseGsonCallBack) msg.obj;
                    BaseGsonCall.onResult(BaseGsonCall.getData());
                    break;
                case FAIL:
                    if (null == msg.obj) break;
                    BaseGsonCallBack BaseFailCall = (BaseGsonCallBack) msg.obj;
                    BaseFailCall.onFail(BaseFailCall.getCode(), BaseFailCall.getMsg());
                    break;
            }
        }
    };

    /**
     * Unlike doObjPost, this method expects a JSON envelope with integer "code", string "msg" and
     * data.result as an array, and it reports every failure through onFail. A network error or a
     * non-2xx status gives code 1 with a retry message. A server code other than 0 passes the
     * server's own code and msg through. A parse error, or a missing field, gives code 1 with a
     * parse-error message. Only this method sends a user-agent header.
     */
    public static void doObjPost5(final String url, final Map<String, String> form, final BaseGsonCallBack objCallBack) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (null != form) {
            Set<String> keySet = form.keySet();
            for (String key : keySet) {
                // A null map value is sent as an empty string. For example, {"page": null} is sent
                // as page= rather than leaving out the key.
                builder.add(key, form.get(key) == null ? "" : form.get(key));

            }
        }
        final Request.Builder requestBuilder = new Request.Builder().url(url)
                .post(builder.build());
        requestBuilder.addHeader("user-agent", App.getContext().getUser_agent());
        mClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (null != objCallBack) {
                    LogUtils.d("tag", "doObjPost------onFailure");
                    objCallBack.setCode(1);
                    objCallBack.setMsg("网络异常，请重试！");
                    mHandler.sendMessage(mHandler.obtainMessage(FAIL, objCallBack));
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (null != objCallBack) {
                    if (null != response && response.isSuccessful()) {
                        // string() reads the entire body into memory. decodeUnicode then runs
                        // before JSON parsing, so the escaped characters are already converted
                        // when the text is parsed.
                        String result = response.body().string();
                        result = JsonUtils.decodeUnicode(result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            // getInt, getString, getJSONObject and getJSONArray each throw
                            // JSONException when the key is missing or has the wrong type, which
                            // sends control to the parse-error branch below.
                            int code = obj.getInt("code");
                            String msg = obj.getString("msg");

                            // For example, the body
                            // {"code":0,"msg":"ok","data":{"result":[{"id":1}]}} leads to fromJson
                            // receiving only "[{\"id\":1}]", not the whole envelope.
                            if (code == 0) {
                                JSONObject jsonObject = obj.getJSONObject("data");
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                objCallBack.setData(objCallBack.fromJson(jsonArray.toString()));
                                mHandler.sendMessage(mHandler.obtainMessage(SUCCESS, objCallBack));
                            } else {
                                // For example, {"code":3,"msg":"x"} ends with onFail(3, "x") on
                                // the main thread.
                                objCallBack.setCode(code);
                                objCallBack.setMsg(msg);
                                mHandler.sendMessage(mHandler.obtainMessage(FAIL, objCallBack));
                            }


                        } catch (JSONException e) {
                            objCallBack.setCode(1);
                            objCallBack.setMsg("解析异常");
                            mHandler.sendMessage(mHandler.obtainMessage(FAIL, objCallBack));
                            e.printStackTrace();
                        }

                        LogUtils.e("tag", "获取到的结果doObjPost3 onResponse:" + result);
                    } else {
                        objCallBack.setCode(1);
                        objCallBack.setMsg("网络异常，请重试！");
                        mHandler.sendMessage(mHandler.obtainMessage(FAIL, objCallBack));
                    }

                }
                // The body is closed even when no callback was given, after it has been read or
                // skipped.
                response.body().close();
            }
        });
    }
    /**
     * get 请求
     *
     * @param url
     * @param httpCallback
     */
    public  static void doGet(String url, final HttpCallback httpCallback) {
        // Plain GET with no extra headers. The URL must already contain any query parameters.
        Request.Builder builder = new Request.Builder().url(url);
        Call call = mClient.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (null != httpCallback) {
                    LogUtils.d("tag", "doGet------onFailure");
                    mHandler.sendMessage(mHandler.obtainMessage(WHAT_GET_FAIL, httpCallback));
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (null != httpCallback) {
                    String result = response.body().string();
                    result = JsonUtils.decodeUnicode(result);
                    LogUtils.d("tag", "doGet onResponse:" + result);
                    // On a non-2xx status the body is still read and logged, but null is stored as
                    // the result and the FAIL code is posted, so onResult receives null. On a
                    // network failure setResult is not called, so onResult gets whatever getResult
                    // returns at that moment.
                    httpCallback.setResult(response.isSuccessful() ? result : null);
                    mHandler.sendMessage(mHandler.obtainMessage(response.isSuccessful() ? WHAT_GET_OK : WHAT_GET_FAIL, httpCallback));
                }
                response.body().close();
            }
        });
    }

    /**
     * post 请求
     *
     * @param url
     * @param form         post 参数
     * @param httpCallback
     */
    public static void doPost(final String url, final Map<String, String> form, final HttpCallback httpCallback) {
        // Builds the same form body as doObjPost5, with null values sent as empty strings, but
        // adds no user-agent header.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (null != form) {
            Set<String> keySet = form.keySet();
            for (String key : keySet) {
                builder.add(key, form.get(key) == null ? "" : form.get(key));

            }
        }
        final Request.Builder requestBuilder = new Request.Builder().url(url)
                .post(builder.build());
        mClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (null != httpCallback) {
                    LogUtils.d("tag", "doPost------onFailure");
                    mHandler.sendMessage(mHandler.obtainMessage(WHAT_POST_FAIL, httpCallback));
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (null != httpCallback) {
                    String result = response.body().string();
                    result = JsonUtils.decodeUnicode(result);
                    LogUtils.d("tag", "doPost onResponse:" + result);
                    // Same rule as doGet: onResult gets the decoded body on a 2xx status and null
                    // otherwise.
                    httpCallback.setResult(response.isSuccessful() ? result : null);
                    mHandler.sendMessage(mHandler.obtainMessage(response.isSuccessful() ? WHAT_POST_OK : WHAT_POST_FAIL, httpCallback));
                }
                response.body().close();
            }
        });
    }


    /**
     * post 请求 可以为map参数为null
     *
     * @param url
     * @param form        post 参数
     * @param objCallBack 带对象的结果回调
     */
    public static void doObjPost(final String url, final Map<String, String> form, final BaseGsonCallBack objCallBack) {
        // Passes the whole decoded body to fromJson, with no envelope check, and reports every
        // outcome through onResult(getData()), never through onFail.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (null != form) {
            Set<String> keySet = form.keySet();
            for (String key : keySet) {
                builder.add(key, form.get(key) == null ? "" : form.get(key));

            }
        }
        final Request.Builder requestBuilder = new Request.Builder().url(url)
                .post(builder.build());
        mClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (null != objCallBack) {
                    LogUtils.d("tag", "doObjPost------onFailure");
                    // On a network error no new data is set, and the same WHAT_OBJ_POST code as on
                    // success is posted. onResult therefore receives whatever data the callback
                    // already holds.
                    objCallBack.getData();
                    mHandler.sendMessage(mHandler.obtainMessage(WHAT_OBJ_POST, objCallBack));
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (null != objCallBack) {
                    // On a non-2xx status no data is set, yet the message is still posted below,
                    // so the caller cannot tell failure from success by the message code.
                    if (null != response && response.isSuccessful()) {
                        String result = response.body().string();
                        result = JsonUtils.decodeUnicode(result);
                        LogUtils.e("tag", "获取到的结果doObjPost onResponse:" + result);
                        objCallBack.setData(objCallBack.fromJson(result));

                    }
                    mHandler.sendMessage(mHandler.obtainMessage(WHAT_OBJ_POST, objCallBack));
                }
                response.body().close();
            }
        });
    }

    /**
     * post 请求 可以为map参数为null
     *
     * @param url
     * @param postParamMap        post 参数
     * @param objCallBack 带对象的结果回调
     */
    public static void doUpload(final String url, final Map<String, String> postParamMap, final GsonCallback objCallBack) {
        // Builds a multipart form body. A key named "file" becomes a file part and every other key
        // becomes a text part, so each request carries at most one file.
        LogUtils.d("doUpload url:" + url);
        MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (null != postParamMap) {
            Set<String> keySet = postParamMap.keySet();
            for (String key : keySet) {
                // The value for "file" is treated as a local path. It is sent as
                // application/octet-stream, with the part's file name taken from
                // ImageUtils.getFileName. An empty path is replaced by the literal "null".
                if ("file".equals(key)) { //上传文件
                    RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"),
                            new File(TextUtils.isEmpty(postParamMap.get(key)) ? "null" : postParamMap.get(key)));
                    multipartBuilder.addFormDataPart(TextUtils.isEmpty(key) ? "null" : key,
                            ImageUtils.getFileName(TextUtils.isEmpty(postParamMap.get(key)) ? "null" : postParamMap.get(key)), body);
                } else {
                    multipartBuilder.addFormDataPart(key, postParamMap.get(key));
                }
            }
        }
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBuilder.build())
                .build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.d("tag", "doUpload onFailure" + e.getMessage());
                if (null != objCallBack) {
                    LogUtils.d("tag", "doUpload------onFailure");
                    // Failure and success both post WHAT_OBJ_POST, so the caller gets
                    // onResult(getData()) in both cases. On failure the data is left unchanged.
                    mHandler.sendMessage(mHandler.obtainMessage(WHAT_OBJ_POST, objCallBack));
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                LogUtils.d("tag", "doUpload onResponse");
                if (null != objCallBack) {
                    if (null != response && response.isSuccessful()) {
                        String result = response.body().string();
                        result = JsonUtils.decodeUnicode(result);
                        LogUtils.d("tag", "doUpload onResponse:" + result);
                        // The whole decoded body goes to fromJson; on a non-2xx status no data is
                        // set before posting.
                        objCallBack.setData(objCallBack.fromJson(result));
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(WHAT_OBJ_POST, objCallBack));
                }
                response.body().close();
            }
        });
    }
}
