/*
 * Holds one collected-fee row as six public strings with plain accessors;
 * JsonParse.parseCollectFee builds one per element of the reply's data array.
 */
package com.lanlelix.bean;

/**
 * 代收费用条目
 * 
 */
public class CollectFeeBean {

	// 乘客id
	public String customs_id;
	// 乘客姓名
	public String customs_name;
	// 乘客性别
	public String customs_sex;
	// 乘客头像
	public String customs_photo;
	// 代收费用
	public String collect_fee;
	// 代收时间
	public String collect_time;

	/**
	 * Leaves every field null until a setter runs.
	 */
	public CollectFeeBean() {
		super();
	}

	public String getCustoms_id() {
		return customs_id;
	}

	public void setCustoms_id(String customs_id) {
		this.customs_id = customs_id;
	}

	public String getCustoms_name() {
		return customs_name;
	}

	public void setCustoms_name(String customs_name) {
		this.customs_name = customs_name;
	}

	public String getCustoms_sex() {
		return customs_sex;
	}

	public void setCustoms_sex(String customs_sex) {
		this.customs_sex = customs_sex;
	}

	public String getCustoms_photo() {
		return customs_photo;
	}

	public void setCustoms_photo(String customs_photo) {
		this.customs_photo = customs_photo;
	}

	/**
	 * Filled from the order_amount key and kept as text, so no numeric parsing or rounding happens
	 * here.
	 */
	public String getCollect_fee() {
		return collect_fee;
	}

	public void setCollect_fee(String collect_fee) {
		this.collect_fee = collect_fee;
	}

	/**
	 * Filled from the entry's to_time key, not from a key named time.
	 */
	public String getCollect_time() {
		return collect_time;
	}

	public void setCollect_time(String collect_time) {
		this.collect_time = collect_time;
	}
}
