/*
 * Carries one order in two shapes that share the class. A decrypted push fills the first group of
 * fields, and the rest are set by hand for a booked order. Each shape leaves the other's fields
 * null, so the order number is in order_sn on one path and in oid on the other. Code reading a
 * bean must use the fields that its own path fills.
 */
package com.lanlelix.bean;

/**
 * 订单：推送的实时订单解密后由 Gson 填入前六项，旧版抢单页用其余各项记下预约单
 */
public class OrderBean {

    /**
     * Gson matches field names to JSON keys by default, so renaming one of these fields stops that
     * value from being read from parsed pushes unless an annotation keeps the old key.
     */
    private String order_sn;// 订单号
    private String from_address;// 起点地址
    private String to_address;// 终点地址
    /**
     * Both locations are single "lat,lng" strings, while the hand-set shape keeps the pickup point
     * as separate lat and lon strings.
     */
    private String from_location;// 起点坐标 lat,lng
    private String to_location;// 终点坐标 lat,lng
    private String tip;// 小费
    private String oid;// 订单号
    private String name;// 乘客昵称
    private String phone;// 乘客电话
    private String start;// 起点地址
    private String end;// 终点地址
    /**
     * Kept as text with no unit set here, so check how the writer filled it before comparing it
     * with the seconds values used elsewhere.
     */
    private String start_time;// 出发时间
    private String lat;// 起点纬度
    private String lon;// 起点经度

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getFrom_address() {
        return from_address;
    }

    public void setFrom_address(String from_address) {
        this.from_address = from_address;
    }

    public String getTo_address() {
        return to_address;
    }

    public void setTo_address(String to_address) {
        this.to_address = to_address;
    }

    public String getFrom_location() {
        return from_location;
    }

    public void setFrom_location(String from_location) {
        this.from_location = from_location;
    }

    public String getTo_location() {
        return to_location;
    }

    public void setTo_location(String to_location) {
        this.to_location = to_location;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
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
}
