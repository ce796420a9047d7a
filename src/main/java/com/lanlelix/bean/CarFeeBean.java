/*
 * One account-detail row kept as three strings; change_time is seconds as text and money is
 * unparsed, so the code that displays the row has to format both.
 */
package com.lanlelix.bean;

/**
 * 账户明细的一条记录
 */
public class CarFeeBean {

    private String change_time;// 变动时间，秒
    private String money;// 变动金额
    private String desc;// 说明

    public String getChange_time() {
        return change_time;
    }

    public void setChange_time(String change_time) {
        this.change_time = change_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
