/*
 * Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils.http.client): only its HttpMethod is used.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST
    }
}
