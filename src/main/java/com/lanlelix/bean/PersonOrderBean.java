/*
 * Plain holder for one order row, with every value kept as the server's text, including the score,
 * the type flag and the start coordinates. No field is parsed or checked here, so any conversion
 * to numbers happens in the caller and fails there on malformed text. Each field is read and
 * written only through its own getter and setter, with no side effects.
 */
package com.lanlelix.bean;

/**
 * 旧版个人中心订单列表的一行
 */
public class PersonOrderBean {

    private String oid;// 订单号
    private String order_date;// 出发时间
    private String order_start_address;// 起点地址
    private String order_end_address;// 终点地址
    private String order_level;// 评分
    private String order_type;// 订单类型，1 预约 0 实时
    private String order_desc;// 状态说明
    private String lat;// 起点纬度
    private String lon;// 起点经度

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getOrder_start_address() {
        return order_start_address;
    }

    public void setOrder_start_address(String order_start_address) {
        this.order_start_address = order_start_address;
    }

    public String getOrder_end_address() {
        return order_end_address;
    }

    public void setOrder_end_address(String order_end_address) {
        this.order_end_address = order_end_address;
    }

    public String getOrder_level() {
        return order_level;
    }

    public void setOrder_level(String order_level) {
        this.order_level = order_level;
    }

    /**
     * Returns the flag as text, so code that tests for a booking order compares against "1", not
     * the integer 1.
     */
    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }

    /**
     * lat and lon arrive as separate strings, and both must be parsed before they can be used as a
     * map point.
     */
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
}
