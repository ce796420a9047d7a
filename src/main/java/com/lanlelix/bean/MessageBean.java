/*
 * One notification message as three strings. send_time is seconds as text, and Java date APIs take
 * milliseconds, so the view converts it by multiplying by 1000.
 */
package com.lanlelix.bean;

/**
 * 消息通知
 */
public class MessageBean {

    private String title;// 标题
    private String message;// 内容
    private String send_time;// 发送时间，秒

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }
}
