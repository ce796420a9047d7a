/*
 * Creates one shared xUtils HttpUtils client lazily, using double-checked locking on a volatile
 * field. Every call then reapplies the same settings: zero cache expiry, the charset field as
 * response charset, ten request threads and the configured socket timeout.
 */
package com.lanlelix.utils;

import com.lanlelix.config.TimeSet;
import com.lidroid.xutils.HttpUtils;

public class HttpXUtil {
	public static String charset = "UTF-8";
	private static volatile HttpUtils httpUtils = null;

	public static HttpUtils getHttpUtilInstance() {
		if (httpUtils == null) {
			synchronized (HttpXUtil.class) {
				httpUtils = httpUtils == null ? new HttpUtils() : httpUtils;
			}
		}
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configResponseTextCharset(charset);
		httpUtils.configRequestThreadPoolSize(10);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configSoTimeout(TimeSet.SocketTimeOut);
		return httpUtils;
	}

}
