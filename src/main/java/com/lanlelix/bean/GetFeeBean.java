/*
 * Groups three money amounts as strings with plain accessors; no JsonParse method fills it, and
 * every field starts null.
 */
package com.lanlelix.bean;

/**
 * 获取车费详细信息(BEAN)
*/
public class GetFeeBean {
	//总收入
	public String fee_money;
	//平台提成
	public String fee_fee;
	//消息金额
	public String xs_money;
	public String getFee_fee() {
		return fee_fee;
	}
	public void setFee_fee(String fee_fee) {
		this.fee_fee = fee_fee;
	}
	public String getFee_money() {
		return fee_money;
	}
	public void setFee_money(String fee_money) {
		this.fee_money = fee_money;
	}
	public String getXs_money() {
		return xs_money;
	}
	public void setXs_money(String xs_money) {
		this.xs_money = xs_money;
	}
	
}
