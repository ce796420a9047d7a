/*
 * Sends each server call through one shared instance: each public method names an endpoint and its
 * pairs, then goes either straight to post for the two pre-login calls, or through signed, which
 * seeds the token and time. post merges the pairs, signs when seeded, attaches TLS through
 * xHttpsBindSSL and posts the form with xUtils, and wrap adapts the xUtils callback to
 * ServerCallback. getAdCode alone sends a GET with query parameters and no signature.
 */
package com.lanlelix.server;

import android.content.Context;

import com.lanlelix.https.xHttpsBindSSL;
import com.lanlelix.tool.ComparatorUtil;
import com.lanlelix.tool.Md5Util;
import com.lanlelix.tool.Url;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 服务端接口。登录后的请求带 token、time 和 sign，sign 是其余参数排序后接上登录密钥的 MD5，
 * 与 MessageActivity 请求消息时的签法相同
 */
public class HttpRequest {
    private static HttpRequest instence;

    /**
     * Created lazily on the first call; every later call returns that same object.
     */
    public static HttpRequest getInstence() {
        if (instence == null) {
            instence = new HttpRequest();
        }
        return instence;
    }

    public void sendSmsCode(Context context, String mobile, String type, ServerCallback<String> callback) {
        // No token exists yet, so these calls pass null and go out unsigned.
        post(context, Url.sendSmsCode, null, callback, "mobile", mobile, "type", type);
    }

    public void login(Context context, String mobile, String code, String rid, ServerCallback<String> callback) {
        post(context, Url.login, null, callback, "mobile", mobile, "code", code, "rid", rid);
    }

    public void getUserInfo(Context context, ServerCallback<String> callback) {
        signed(context, Url.getUserInfo, callback);
    }

    public void work(Context context, String type, ServerCallback<String> callback) {
        signed(context, Url.work, callback, "type", type);
    }

    public void rest(Context context, ServerCallback<String> callback) {
        signed(context, Url.rest, callback);
    }

    public void orderList(Context context, int page, String type, ServerCallback<String> callback) {
        // page is sent as decimal text, so 3 becomes "3".
        signed(context, Url.orderList, callback, "page", page + "", "type", type);
    }

    public void getOrder(Context context, String oid, ServerCallback<String> callback) {
        signed(context, Url.getOrder, callback, "order_sn", oid);
    }

    public void arrive(Context context, String oid, ServerCallback<String> callback) {
        signed(context, Url.arrive, callback, "order_sn", oid);
    }

    public void onCar(Context context, String oid, ServerCallback<String> callback) {
        signed(context, Url.onCar, callback, "order_sn", oid);
    }

    public void finish(Context context, String oid, ServerCallback<String> callback) {
        signed(context, Url.finish, callback, "order_sn", oid);
    }

    public void cancelReason(Context context, ServerCallback<String> callback) {
        signed(context, Url.cancelReason, callback);
    }

    public void cancelOrder(Context context, String oid, String reason, ServerCallback<String> callback) {
        signed(context, Url.cancelOrder, callback, "order_sn", oid, "reason", reason);
    }

    public void orderDetail(Context context, String oid, ServerCallback<String> callback) {
        signed(context, Url.orderDetail, callback, "order_sn", oid);
    }

    public void priceDetail(Context context, String oid, ServerCallback<String> callback) {
        signed(context, Url.priceDetail, callback, "order_sn", oid);
    }

    public void collection(Context context, String oid, double other_price, ServerCallback<String> callback) {
        // other_price is joined as a double's text, so 5 is sent as "5.0" and signed that way.
        signed(context, Url.collection, callback, "order_sn", oid, "other_price", other_price + "");
    }

    public void accountLog(Context context, int page, ServerCallback<String> callback) {
        signed(context, Url.accountLog, callback, "page", page + "");
    }

    public void withdrawals(Context context, String money, ServerCallback<String> callback) {
        signed(context, Url.withdrawals, callback, "money", money);
    }

    /**
     * 逆地理编码取行政区划代码，location 为 "纬度,经度"
     */
    public void getAdCode(Context context, String location, final ServerCallback<String> callback) {
        RequestParams params = new RequestParams(Url.getAdCode);
        params.addQueryStringParameter("location", location);
        params.addQueryStringParameter("output", "json");
        // An unsigned GET: location and output go in the query string, not the body.
        x.http().get(xHttpsBindSSL.bindSSL(context, params), wrap(callback));
    }

    /**
     * Seeds the map with the login token from the "user" preferences, or an empty token if none is
     * stored, and the Unix time in seconds: 12345678 ms gives "12345". post then signs over these
     * two entries plus the pairs.
     */
    private void signed(Context context, String url, ServerCallback<String> callback, String... keyValues) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("key", ""));
        params.put("time", (System.currentTimeMillis() / 1000) + "");
        post(context, url, params, callback, keyValues);
    }

    /**
     * signParams 不为空时把参数并入其中并签名
     */
    private void post(Context context, String url, Map<String, String> signParams,
                      ServerCallback<String> callback, String... keyValues) {
        // The caller's map is reused, so token and time stay in it; keyValues must alternate key
        // and value, and an odd count throws ArrayIndexOutOfBoundsException when the missing value
        // is read.
        Map<String, String> map = signParams == null ? new HashMap<String, String>() : signParams;
        for (int i = 0; i < keyValues.length; i += 2) {
            // A null value becomes an empty string, not the text "null", in both the signature and
            // the body; a pair whose key repeats token or time replaces that entry before signing.
            map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        if (signParams != null) {
            // sign is added after hashing, so it is not part of its own input: time=5, token=t and
            // order_sn=9 hash "order_sn=9&time=5&token=t&key=" followed by ComparatorUtil.KEY.
            map.put("sign", Md5Util.md5(ComparatorUtil.sortKey(ComparatorUtil.HashMap2TreeMap(map))));
        }
        RequestParams params = new RequestParams(url);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        x.http().post(xHttpsBindSSL.bindSSL(context, params), wrap(callback));
    }

    /**
     * Forwards only success and error, so a cancelled request reaches neither ServerCallback
     * method.
     */
    private Callback.CommonCallback<String> wrap(final ServerCallback<String> callback) {
        return new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        };
    }
}
