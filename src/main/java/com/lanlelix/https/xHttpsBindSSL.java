/*
 * Attaches a TLS socket factory to the given xUtils request parameters and returns the same
 * object, so the result can be passed straight to a send call.
 */
package com.lanlelix.https;

import android.content.Context;

import org.xutils.http.RequestParams;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * 给 xUtils 的请求参数绑定 SSL，https 地址用系统信任的证书校验
 */
public class xHttpsBindSSL {

    public static RequestParams bindSSL(Context context, RequestParams params) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers make SSLContext fall back to the platform defaults.
            sslContext.init(null, null, null);
            params.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (GeneralSecurityException e) {
            // On failure the parameters go out without this factory, and the error is only
            // printed.
            e.printStackTrace();
        }
        return params;
    }
}
