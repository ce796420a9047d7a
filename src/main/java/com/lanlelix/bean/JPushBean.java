/*
 * Order details carried by the older push notification, all kept as strings. It implements
 * Serializable, so a whole instance can be placed in an Intent extra or a Bundle. The times and
 * tip are text and have to be parsed by whoever uses them.
 */
package com.lanlelix.bean;

import java.io.Serializable;

/**
 * 旧版推送通知里的订单信息
 */
public class JPushBean implements Serializable {

    private String oid;// 订单号
    /**
     * Coordinates come as one "lat,lng" string, latitude first. This is the opposite order from
     * the "lon,lat" spot string that MainActivity uploads, so split on the comma and keep the
     * order in mind.
     */
    private String from;// 起点坐标 lat,lng
    private String to;// 终点坐标 lat,lng
    private String from_position;// 起点地址
    private String to_position;// 终点地址
    private String user_name;// 乘客昵称
    private String mobile;// 乘客电话
    private String tip;// 小费
    /**
     * Seconds as text; Java date APIs take milliseconds, so multiply by 1000 when converting.
     */
    private String start_time;// 预约出发时间，秒

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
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

    public String getFrom_position() {
        return from_position;
    }

    public void setFrom_position(String from_position) {
        this.from_position = from_position;
    }

    public String getTo_position() {
        return to_position;
    }

    public void setTo_position(String to_position) {
        this.to_position = to_position;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
