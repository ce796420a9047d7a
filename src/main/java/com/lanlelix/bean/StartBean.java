/*
 * Mutable holder for one live order shown to a driver, storing contact, address, coordinate and
 * tip values exactly as text. Nothing is parsed here; callers turn the coordinate strings and the
 * tip into numbers themselves.
 */
package com.lanlelix.bean;

/**
 * 听单列表的一条实时订单
 */
public class StartBean {

    private String oid;// 订单号
    private String name;// 称呼
    private String mobile;// 乘客电话
    private String start;// 起点地址
    private String end;// 终点地址
    private String startLatLng;// 起点坐标 lat,lng
    private String endLatLng;// 终点坐标 lat,lng
    private String xiaofei;// 小费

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    /**
     * One "lat,lng" string that must be split on the comma, latitude first, so "30.5,114.3" gives
     * 30.5 and 114.3.
     */
    public String getStartLatLng() {
        return startLatLng;
    }

    public void setStartLatLng(String startLatLng) {
        this.startLatLng = startLatLng;
    }

    public String getEndLatLng() {
        return endLatLng;
    }

    public void setEndLatLng(String endLatLng) {
        this.endLatLng = endLatLng;
    }

    /**
     * The tip stays as text, and it is null until setXiaofei is called, not zero.
     */
    public String getXiaofei() {
        return xiaofei;
    }

    public void setXiaofei(String xiaofei) {
        this.xiaofei = xiaofei;
    }
}
