/*
 * Holds one income list row as three strings with plain accessors; no constructor or JsonParse
 * method sets them, so each starts null until its setter runs.
 */
package com.lanlelix.bean;

/**
 * 收入一级列表
 */
public class PersonFeeBean {

	// 时间
	public String fee_date;
	// 消息金额
	public String fee_money;
	// 手机号码
	public String fee_phone;

	public String getFee_date() {
		return fee_date;
	}

	public void setFee_date(String fee_date) {
		this.fee_date = fee_date;
	}

	

	public String getFee_money() {
		return fee_money;
	}

	public void setFee_money(String fee_money) {
		this.fee_money = fee_money;
	}

	public String getFee_phone() {
		return fee_phone;
	}

	public void setFee_phone(String fee_phone) {
		this.fee_phone = fee_phone;
	}

}
