/*
 * Carries one passenger evaluation as seven public strings with plain accessors;
 * parseEvaluateInfor fills one per data entry, and keys it does not find become empty strings
 * rather than null.
 */
package com.lanlelix.bean;

/**
 * 评价信息条目
 * 
 */
public class EvaluateBean {

	// 乘客id
	public String customs_id;
	// 乘客姓名
	public String customs_name;
	// 乘客性别
	public String customs_sex;
	// 乘客头像
	public String customs_photo;
	// 评价时间
	public String evaluate_time;
	// 乘客评价等级
	public String evaluate_level;
	// 乘客评价内容
	public String evaluate_comment;

	/**
	 * Set from the entry's id key; with no declared constructor, unset fields stay null.
	 */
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

	public String getEvaluate_time() {
		return evaluate_time;
	}

	public void setEvaluate_time(String evaluate_time) {
		this.evaluate_time = evaluate_time;
	}

	/**
	 * Set from the pingjia key and held as text even for a numeric rating, so any numeric use
	 * needs its own conversion.
	 */
	public String getEvaluate_level() {
		return evaluate_level;
	}

	public void setEvaluate_level(String evaluate_level) {
		this.evaluate_level = evaluate_level;
	}

	/**
	 * Set from the content key.
	 */
	public String getEvaluate_comment() {
		return evaluate_comment;
	}

	public void setEvaluate_comment(String evaluate_comment) {
		this.evaluate_comment = evaluate_comment;
	}
}
