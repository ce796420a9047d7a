package com.lanlelix.bean;

/**
 * All fields are static, so only one booking's values exist at a time.
 */
public class YuYueBean {

    public static String oid;//订单ID
   public static String from;//起点
   public static String to;//终点
    public static String from_position;//起点位置
    public static String to_position;//终点位置
    public static String user_name;//用户呢称
    public static String start_time;//发单时间
    public static String mobile;//发单人手机号码
    public static String tip;//小费
}
