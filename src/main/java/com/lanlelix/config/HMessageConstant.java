/*
 * Integer codes for Handler messages, grouped by handler through their name prefixes. The same
 * values repeat across groups, with 100 and 101 each used several times, so a code alone does not
 * tell its group apart and only the handler that receives it gives it meaning.
 */
package com.lanlelix.config;

/**
 * Handler 消息处理的常量类
 */
public class HMessageConstant {
    /**短信验证码显示*/
    public static final int AlterPasswordHandle_SmsCheckNum_SHOW = 100 ;
    /**短信验证码成功*/
    public static final int AlterPasswordHandle_SmsCheckNum_SUCCESS = 101 ;
    /**短信验证码错误*/
    public static final int AlterPasswordHandle_SmsCheckNum_ERROR = 102 ;

    //订单执行页面更新handle
    public static final int OrderProgressHandle_Bg_Refresh = 101 ;

    //更新地图上司机的位置
    public static final int MainHandle_Refresh_Map = 100 ;
    //当前司机上传车的位置信息
    public static final int MainHandle_UpLocation = 101 ;

    //刷新地图上司机的位置
    public static final int OrderDisPatchHandle_Refresh = 100 ;
    /**
     * Equal to the other Bg_Refresh codes and to the SMS success code.
     */
    public static final int OrderDisPatchHandle_Bg_Refresh = 101 ;

    //刷新地图上司机的位置
    public static final int OrderCompleteHandle_Refresh = 100 ;
    public static final int OrderCompleteHandle_Bg_Refresh = 101 ;

}
