/*
 * Holds the server base address, the shop endpoint derived from it, and integer order-status codes
 * 0 through 7.
 */
package com.lanlelix.https;

public class URLManager {

    /**
     * 服务器地址
     */
    public static final String APP_SERVER_URL = "http://www.api-server.example";
    public static final String shop = APP_SERVER_URL + "/shop/index.php";

    /**
     * 订单状态编号
     */
    public static final int
            end = 0,
            one = 1,
            two = 2,
            three = 3,
            four = 4,
            five = 5,
            six = 6,
            seven = 7;

}
