/*
 * Holds process-wide static state that screens share: map location, login id, balance, time range
 * and counters for completed orders and earnings. The counters are kept as numeric text and
 * updated in place.
 */
package com.lanlelix.tool;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Data {
    /**
     * 百度地图的poi名称
     */
    public static String poiName;

    /**
     * 百度地图的经纬度
     */
    public static String myLatLng;
    public static String phone;

    /**
     * 登录id
     */
    public static String user_id;
    /**
     * 接单时游标
     */
    public static ArrayList<String> mArrayList;

    /**
     * 完成订单数量
     */
    public static String num = "0";

    public static void addNum() {
        // num must hold integer text or this throws NumberFormatException; "4" becomes "5".
        int integer = Integer.parseInt(num);
        integer += 1;
        num = integer + "";
    }

    /**
     * 总钱数
     */
    public static String money = "0";

    public static void addMoney(String m) {
        
        // Exact decimal addition rounded half up to two places: "10.5" + "3.255" = 13.755, giving
        // "13.76". m must be decimal text.
        BigDecimal bg1 = new BigDecimal(money);
        BigDecimal bg2 = new BigDecimal(m);
        BigDecimal bg3 = bg1.add(bg2);
        money = bg3.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }
    
    /**
     * 余额
     */
    public static String kye;

    public static int fromTime;
    public static int endTime;

    /**
     * 司机注册时得到的rid
     */
    public static String rid;

    public static String adCode;
}
