/*
 * Holds one newly dispatched order: passenger identity and contact, party size, travel date and
 * time, route and price, each behind a plain getter and setter. parseDispatchOrder builds one per
 * element of the reply's data array, storing missing string keys as empty strings and missing
 * number keys as 0.
 */
package com.lanlelix.bean;

/**
 * 派单页面消息条目
 * 
 */
public class OrderDispatchBean {
	// 乘客id
	public String customs_id;
	// 订单id
	public String customs_order_id;
	// 乘客姓名
	public String customs_name;
	// 乘客性别
	public String customs_sex;
	// 乘客头像URL
	public String customs_photo;
	// 乘客电话
	public String customs_phone;
	// 乘客乘坐人数
	public int customs_travel_person_num;
	// 乘客乘坐的座位数
	public int customs_travel_seat;
	// 乘客出行的日期
	public String customs_travel_day;
	// 乘客出行的时间
	public String customs_travel_time;
	// 乘客出行的起始位置
	public String customs_travel_start_address;
	// 乘客出行的到达位置
	public String customs_travel_end_address;
	// 乘客本次订单的价格
	public String customs_order_price;


	/**
	 * Set from the id key, which also feeds customs_id in the progress, complete, evaluation and
	 * fee beans.
	 */
	public String getCustoms_id() {
		return customs_id;
	}

	public void setCustoms_id(String customs_id) {
		this.customs_id = customs_id;
	}

	/**
	 * Set from order_sn, separate from the id key behind customs_id.
	 */
	public String getCustoms_order_id() {
		return customs_order_id;
	}

	public void setCustoms_order_id(String customs_order_id) {
		this.customs_order_id = customs_order_id;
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

	public String getCustoms_phone() {
		return customs_phone;
	}

	public void setCustoms_phone(String customs_phone) {
		this.customs_phone = customs_phone;
	}

	/**
	 * Set with optInt on the number key, so a missing or non-numeric value gives 0 and a quoted
	 * "3" gives 3.
	 */
	public int getCustoms_travel_person_num() {
		return customs_travel_person_num;
	}

	public void setCustoms_travel_person_num(int customs_travel_person_num) {
		this.customs_travel_person_num = customs_travel_person_num;
	}

	/**
	 * Set from znum with optInt, independently of number, so the two counts need not agree.
	 */
	public int getCustoms_travel_seat() {
		return customs_travel_seat;
	}

	public void setCustoms_travel_seat(int customs_travel_seat) {
		this.customs_travel_seat = customs_travel_seat;
	}

	/**
	 * Taken from from_time, while the time setter below takes the time key.
	 */
	public String getCustoms_travel_day() {
		return customs_travel_day;
	}

	public void setCustoms_travel_day(String customs_travel_day) {
		this.customs_travel_day = customs_travel_day;
	}

	public String getCustoms_travel_time() {
		return customs_travel_time;
	}

	public void setCustoms_travel_time(String customs_travel_time) {
		this.customs_travel_time = customs_travel_time;
	}

	public String getCustoms_travel_start_address() {
		return customs_travel_start_address;
	}

	public void setCustoms_travel_start_address(String customs_travel_start_address) {
		this.customs_travel_start_address = customs_travel_start_address;
	}

	public String getCustoms_travel_end_address() {
		return customs_travel_end_address;
	}

	public void setCustoms_travel_end_address(String customs_travel_end_address) {
		this.customs_travel_end_address = customs_travel_end_address;
	}

	/**
	 * Kept as the raw order_amount text; no numeric parsing happens here.
	 */
	public String getCustoms_order_price() {
		return customs_order_price;
	}

	public void setCustoms_order_price(String customs_order_price) {
		this.customs_order_price = customs_order_price;
	}


	
}
