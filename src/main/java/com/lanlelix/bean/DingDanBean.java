/*
 * One order row of the personal-center list, every field a string. Coordinates (start, end) and
 * addresses (from, to) are kept as separate pairs, so one bean gives both the text to show and the
 * points to place on a map. state and comment_status are not interpreted here.
 */
package com.lanlelix.bean;

/**
 * 个人中心订单列表的一行
 */
public class DingDanBean {

    private String add_time;// 下单时间，秒
    /**
     * The text 0 marks a real-time order, so test for it before treating the value as a seconds
     * timestamp.
     */
    private String time;// 预约出发时间，实时单为 0
    private String start;// 起点坐标
    private String end;// 终点坐标
    private String from;// 起点地址
    private String to;// 终点地址
    private String state;// 订单状态
    /**
     * Use this as the key when asking the server about the row, since the addresses and
     * coordinates are not unique to one order.
     */
    private String oid;// 订单号
    private String comment_status;// 评价状态

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getComment_status() {
        return comment_status;
    }

    public void setComment_status(String comment_status) {
        this.comment_status = comment_status;
    }
}
