package com.lanlelix.config;

/**
 * Description: 执行动画的时间设置
 */

public class TimeSet {

    /** 位置回调时间间隔 */
    public static final int LocationNoticeTime = 3000 ;
    /** 加载中动画的速度 */
    public static final int TOTAL_TIME = 10*1000 ;

    /** socket超时时间*/
    public static final int SocketTimeOut = 30*1000 ;
}
