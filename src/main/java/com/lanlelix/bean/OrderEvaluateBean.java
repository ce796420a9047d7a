/*
 * Describes one evaluation of an order through three strings and an int state with plain
 * accessors; no JsonParse method builds it.
 */
package com.lanlelix.bean;

/**
 * 评价条目
 * 
 */
public class OrderEvaluateBean {
	// 评价时间
	public String order_evaluate_time;
	// 评价等级
	public String order_evaluate_level;
	// 评价内容
	public String order_evaluate_comment;
	// 评价是否被采纳 0表示未被采纳，1表示被采纳
	public int order_evaluate_state = 1;

	public String getOrder_evaluate_time() {
		return order_evaluate_time;
	}
	public void setOrder_evaluate_time(String order_evaluate_time) {
		this.order_evaluate_time = order_evaluate_time;
	}
	public String getOrder_evaluate_level() {
		return order_evaluate_level;
	}
	public void setOrder_evaluate_level(String order_evaluate_level) {
		this.order_evaluate_level = order_evaluate_level;
	}
	public String getOrder_evaluate_comment() {
		return order_evaluate_comment;
	}
	public void setOrder_evaluate_comment(String order_evaluate_comment) {
		this.order_evaluate_comment = order_evaluate_comment;
	}
	/**
	 * Returns 1 for a new object because the field initializer sets it, while the string fields
	 * start null; a caller must set 0 explicitly for the other state.
	 */
	public int getOrder_evaluate_state() {
		return order_evaluate_state;
	}
	public void setOrder_evaluate_state(int order_evaluate_state) {
		this.order_evaluate_state = order_evaluate_state;
	}

	
}
