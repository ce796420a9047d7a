/*
 * Turns server JSON replies into bean lists or stored login data. Each list parser reads the
 * top-level data array, builds one bean per element with optString and optInt, and returns an
 * ArrayList. On a JSONException the trace is printed and the list built so far is returned, so
 * callers get an empty or partial list instead of an exception. parseBonus reads data as one
 * nested object, and parseLoginOrder writes its results through User instead of returning them.
 */
package com.lanlelix.bean;

import android.content.Context;

import com.lanlelix.config.User;
import com.lanlelix.utils.HLog;
import com.lanlelix.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析Json数据
 */
public class JsonParse {
	// 解析获取的新订单
	public static List<OrderDispatchBean> parseDispatchOrder(String json) {
		// Created before the try so the same list object is returned on both the success path and
		// the catch path.
		List<OrderDispatchBean> listDatas = new ArrayList<OrderDispatchBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// getJSONArray throws when data is missing or is not an array, which ends parsing and
			// returns the empty list.
			JSONArray jsonArray_1 = jsonObject.getJSONArray("data");
			HLog.e("新单子数量="+jsonArray_1.length());
			int oredr_size = jsonArray_1.length();
			// Example: {"data":[{"id":"7","number":"2"}]} gives one bean with customs_id "7",
			// person count 2, seat count 0 and empty strings for every other text field.
			for (int i = 0; i < oredr_size; i++) {
				// getJSONObject throws if an element is not an object; beans added before that
				// element stay in the returned list.
				JSONObject jsonObject_1 = jsonArray_1.getJSONObject(i);
				OrderDispatchBean orderDispatchBean = new OrderDispatchBean();
				// optString returns an empty string for an absent key, so one missing field does
				// not abort the entry.
				orderDispatchBean.setCustoms_id(jsonObject_1.optString("id"));
				orderDispatchBean
						.setCustoms_order_id(jsonObject_1.optString("order_sn"));
				orderDispatchBean
						.setCustoms_name(jsonObject_1.optString("user_name"));
				orderDispatchBean.setCustoms_sex(jsonObject_1
						.optString("user_sex"));
				orderDispatchBean.setCustoms_photo(jsonObject_1
						.optString("user_avatar"));
				orderDispatchBean.setCustoms_phone(jsonObject_1
						.optString("user_phone"));
				orderDispatchBean.setCustoms_travel_person_num(jsonObject_1
						.optInt("number"));
				orderDispatchBean.setCustoms_travel_seat(jsonObject_1
						.optInt("znum"));
				orderDispatchBean.setCustoms_travel_day(jsonObject_1
						.optString("from_time"));
				orderDispatchBean.setCustoms_travel_time(jsonObject_1
						.optString("time"));
				orderDispatchBean.setCustoms_travel_start_address(jsonObject_1
						.optString("from_addr"));
				orderDispatchBean.setCustoms_travel_end_address(jsonObject_1
						.optString("to_addr"));
				orderDispatchBean.setCustoms_order_price(jsonObject_1
						.optString("order_amount"));
				listDatas.add(orderDispatchBean);
			}
			// Returned from inside the try; the return after the catch serves only the failure
			// path.
			return listDatas;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listDatas;
	}

	// 解析获取的进行中的订单
	public static List<OrderProgressBean> parseProgressOrder(String json) {
		List<OrderProgressBean> listDatas = new ArrayList<OrderProgressBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Same data-array layout as the dispatch reply; the loop repeats the dispatch mapping
			// and adds three fields.
			JSONArray jsonArray_1 = jsonObject.getJSONArray("data");
			int oredr_size = jsonArray_1.length();
			for (int i = 0; i < oredr_size; i++) {
				JSONObject jsonObject_1 = jsonArray_1.getJSONObject(i);
				OrderProgressBean orderProgressBean = new OrderProgressBean();
				orderProgressBean.setCustoms_id(jsonObject_1.optString("id"));
				orderProgressBean.setCustoms_order_id(jsonObject_1
						.optString("order_sn"));
				orderProgressBean.setCustoms_name(jsonObject_1.optString("user_name"));
				orderProgressBean
						.setCustoms_sex(jsonObject_1.optString("user_sex"));
				orderProgressBean.setCustoms_photo(jsonObject_1
						.optString("user_avatar"));
				orderProgressBean.setCustoms_phone(jsonObject_1
						.optString("user_phone"));
				orderProgressBean.setCustoms_travel_person_num(jsonObject_1
						.optInt("number"));
				orderProgressBean.setCustoms_travel_seat(jsonObject_1
						.optInt("znum"));
				orderProgressBean.setCustoms_travel_day(jsonObject_1
						.optString("from_time"));
				orderProgressBean.setCustoms_travel_time(jsonObject_1
						.optString("time"));
				orderProgressBean.setCustoms_travel_start_address(jsonObject_1
						.optString("from_addr"));
				orderProgressBean.setCustoms_travel_end_address(jsonObject_1
						.optString("to_addr"));
				orderProgressBean.setCustoms_order_price(jsonObject_1
						.optString("order_amount"));
				// fromspot is copied as one string; no coordinate splitting happens here.
				orderProgressBean.setCustoms_order_latlng(jsonObject_1
						.optString("fromspot"));
				// The paid flag is read from is_send; optInt gives 0 when the key is absent.
				orderProgressBean.setIs_pay(jsonObject_1.optInt("is_send"));
				// qtype becomes the on/off-car state, with 0 for an absent key.
				orderProgressBean.setCustoms_on_off_car_state(jsonObject_1
						.optInt("qtype"));
				listDatas.add(orderProgressBean);
			}
			return listDatas;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listDatas;
	}

	// 解析登录信息
	public static void parseLoginOrder(String login_phone, Context mContext,
			String json) {
		// Nothing is written if the reply is not a JSON object, because the constructor throws
		// before any User call.
		try {
			JSONObject jsonObject = new JSONObject(json);
			HLog.e("推送标签=="+jsonObject.optString("alias"));
			// The account and online flag are stored as soon as the reply parses, whether or not
			// it carries key or alias.
			User.setUserLoginAccount(mContext, login_phone);
			User.setIsOnline(mContext, true);
			// key and alias are written only when StringUtil.isEmpty rejects them, so a reply
			// without them does not overwrite what User already holds.
			if (!StringUtil.isEmpty(jsonObject.optString("key")))
				User.setUserSign(mContext, jsonObject.optString("key"));
			if (!StringUtil.isEmpty(jsonObject.optString("alias")))
				User.setAlias(mContext, jsonObject.optString("alias"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 解析获取的已完成的订单
	public static List<OrderCompleteBean> parseCompleteOrder(String json) {
		List<OrderCompleteBean> listDatas = new ArrayList<OrderCompleteBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray_1 = jsonObject
					.getJSONArray("data");
			int oredr_size = jsonArray_1.length();
			for (int i = 0; i < oredr_size; i++) {
				JSONObject jsonObject_1 = jsonArray_1.getJSONObject(i);
				OrderCompleteBean orderCompleteBean = new OrderCompleteBean();
				orderCompleteBean.setCustoms_id(jsonObject_1.optString("id"));
				orderCompleteBean.setCustoms_order_id(jsonObject_1
						.optString("order_sn"));
				orderCompleteBean.setCustoms_name(jsonObject_1
						.optString("user_name"));
				orderCompleteBean.setCustoms_sex(jsonObject_1
						.optString("user_sex"));
				orderCompleteBean.setCustoms_photo(jsonObject_1
						.optString("user_avatar"));
				orderCompleteBean.setCustoms_phone(jsonObject_1
						.optString("user_phone"));
				orderCompleteBean.setCustoms_travel_person_num(jsonObject_1
						.optInt("number"));
				orderCompleteBean.setCustoms_travel_seat(jsonObject_1
						.optInt("znum"));
				orderCompleteBean.setCustoms_travel_day(jsonObject_1
						.optString("from_time"));
				orderCompleteBean.setCustoms_travel_time(jsonObject_1
						.optString("time"));
				orderCompleteBean.setCustoms_travel_start_address(jsonObject_1
						.optString("from_addr"));
				orderCompleteBean.setCustoms_travel_end_address(jsonObject_1
						.optString("to_addr"));
				orderCompleteBean.setCustoms_order_price(jsonObject_1
						.optString("order_amount"));
				// is_pingjia becomes the evaluation flag; a missing key reads as 0.
				orderCompleteBean
						.setCustoms_order_evaluate(jsonObject_1.optInt("is_pingjia"));
				listDatas.add(orderCompleteBean);
			}
			return listDatas;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listDatas;
	}

	// 获取乘客信息评价
	public static List<EvaluateBean> parseEvaluateInfor(String json) {
		List<EvaluateBean> listDatas = new ArrayList<EvaluateBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray_1 = jsonObject
					.getJSONArray("data");
			int oredr_size = jsonArray_1.length();
			for (int i = 0; i < oredr_size; i++) {
				JSONObject jsonObject_1 = jsonArray_1.getJSONObject(i);
				EvaluateBean evaluateBean = new EvaluateBean();
				// The rating comes from pingjia, the text from content and the time from the time
				// key.
				evaluateBean.setCustoms_id(jsonObject_1.optString("id"));
				evaluateBean.setCustoms_name(jsonObject_1
						.optString("user_name"));
				evaluateBean.setCustoms_sex(jsonObject_1.optString("user_sex"));
				evaluateBean.setCustoms_photo(jsonObject_1
						.optString("user_avatar"));
				evaluateBean.setEvaluate_time(jsonObject_1.optString("time"));
				evaluateBean.setEvaluate_level(jsonObject_1
						.optString("pingjia"));
				evaluateBean
						.setEvaluate_comment(jsonObject_1.optString("content"));
				listDatas.add(evaluateBean);
			}
			return listDatas;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listDatas;
	}
	
	// 获取代收费用列表
	public static List<CollectFeeBean> parseCollectFee(String json) {
		List<CollectFeeBean> listDatas = new ArrayList<CollectFeeBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray_1 = jsonObject
					.getJSONArray("data");
			int oredr_size = jsonArray_1.length();
			for (int i = 0; i < oredr_size; i++) {
				JSONObject jsonObject_1 = jsonArray_1.getJSONObject(i);
				CollectFeeBean collectFeeBean = new CollectFeeBean();
				collectFeeBean.setCustoms_id(jsonObject_1.optString("id"));
				collectFeeBean.setCustoms_name(jsonObject_1.optString("user_name"));
				collectFeeBean.setCustoms_sex(jsonObject_1.optString("user_sex"));
				collectFeeBean.setCustoms_photo(jsonObject_1
						.optString("user_avatar"));
				// The fee reuses the order_amount key, and the time comes from to_time rather than
				// time.
				collectFeeBean.setCollect_fee(jsonObject_1.optString("order_amount"));
				collectFeeBean.setCollect_time(jsonObject_1.optString("to_time"));
				listDatas.add(collectFeeBean);
			}
			return listDatas;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listDatas;
	}
	
	// 获取订单总数+奖金提成
		public static BonusBean parseBonus(String json) {
			// Created before the try so a parse failure still returns a bean, with none of its
			// setters called.
			BonusBean bonusBean=new BonusBean();
			try {
				JSONObject jsonObject_2 = new JSONObject(json);
				// Android's org.json getString also returns a nested object as its JSON text, so
				// data is accepted either as an object or as a string holding JSON; a missing data
				// key throws and skips both setters.
				JSONObject jsonObject = new JSONObject(jsonObject_2.getString("data"));
				// count and ticheng are kept as strings; absent keys become empty strings.
				bonusBean.setOrder_num(jsonObject.optString("count"));
				bonusBean.setOrder_bonus(jsonObject.optString("ticheng"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return bonusBean;
		}
}
