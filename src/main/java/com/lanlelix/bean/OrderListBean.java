/*
 * One real-time order in the grab-order hall: strings for the passenger and route, plus a
 * distance. Only JULI is a double, so orders can be compared by distance without parsing, while
 * the coordinates stay strings.
 */
package com.lanlelix.bean;

/**
 * 抢单大厅的一条实时订单
 */
public class OrderListBean {

    private String oid;// 订单号
    private String user_name;// 乘客昵称
    private String tip;// 小费
    private String mobile;// 乘客电话
    /**
     * Pickup latitude and longitude are separate strings, unlike the single "lat,lng" strings in
     * JPushBean and OrderBean; parse each before computing a distance.
     */
    private String lat;// 起点纬度
    private String lon;// 起点经度
    private String from;// 起点地址
    private String to;// 终点地址
    /**
     * Defaults to 0.0 until set, so an order whose distance was never computed looks like the
     * nearest one.
     */
    private double JULI;// 与司机的距离，公里

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public double getJULI() {
        return JULI;
    }

    public void setJULI(double JULI) {
        this.JULI = JULI;
    }
}
