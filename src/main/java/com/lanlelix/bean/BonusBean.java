/*
 * Holds two server values as strings, the order total and the bonus share; nothing is parsed here,
 * so callers convert them.
 */
package com.lanlelix.bean;

/**
 * 订单总数和奖金提成
 */
public class BonusBean {

    private String order_num;// 订单总数
    private String order_bonus;// 奖金提成

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getOrder_bonus() {
        return order_bonus;
    }

    public void setOrder_bonus(String order_bonus) {
        this.order_bonus = order_bonus;
    }
}
