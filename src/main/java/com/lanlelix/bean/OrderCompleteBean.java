/*
 * Holds one finished order: the dispatch fields plus a flag recording whether it has been
 * evaluated. parseCompleteOrder fills one bean per data entry, reading the flag from is_pingjia
 * with optInt, so an entry without that key counts as not evaluated.
 */
package com.lanlelix.bean;

/**
 * 已完成订单消息条目
 * 
 */
public class OrderCompleteBean {
    //乘客id
	public String customs_id;
	//订单id
	public String customs_order_id;
	//乘客姓名
	public String customs_name;
	//乘客性别
	public String customs_sex;
	//乘客头像URL
	public String customs_photo;
	//乘客电话
	public String customs_phone;
	//乘客乘坐人数
	public int customs_travel_person_num;
	//乘客乘坐的座位数
	public int customs_travel_seat;
	//乘客出行的日期
	public String customs_travel_day;
	//乘客出行的时间
	public String customs_travel_time;
	//乘客出行的起始位置
	public String customs_travel_start_address;
	//乘客出行的到达位置
	public String customs_travel_end_address;
	//乘客本次订单的价格
	public String customs_order_price;
	//乘客是否对本订单进行评价   0表示未评价，1表示已评价
	public int customs_order_evaluate;
	
	
	/**
	 * Set from the entry's id key.
	 */
	public String getCustoms_id() {
		return customs_id;
	}
	public void setCustoms_id(String customs_id) {
		this.customs_id = customs_id;
	}
	/**
	 * Set from order_sn, a separate key from the id behind customs_id.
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
	 * Set from the number key with optInt, so a missing or non-numeric value gives 0 and a quoted
	 * "3" gives 3.
	 */
	public int getCustoms_travel_person_num() {
		return customs_travel_person_num;
	}
	public void setCustoms_travel_person_num(int customs_travel_person_num) {
		this.customs_travel_person_num = customs_travel_person_num;
	}
	/**
	 * Set from znum with optInt, independently of number, so the two counts need not match.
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
	 * Kept as the raw order_amount text; it is not parsed into a number here.
	 */
	public String getCustoms_order_price() {
		return customs_order_price;
	}
	public void setCustoms_order_price(String customs_order_price) {
		this.customs_order_price = customs_order_price;
	}
	/**
	 * Returns whatever int was set; nothing limits it to the two documented values.
	 */
	public int getCustoms_order_evaluate() {
		return customs_order_evaluate;
	}
	public void setCustoms_order_evaluate(int customs_order_evaluate) {
		this.customs_order_evaluate = customs_order_evaluate;
	}


	
	
}
