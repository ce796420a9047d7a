package com.lanlelix.config;

/**
 * Description: 判断用户修改了什么信息,需要向服务器提交什么信息
 */

public class UserInforAlter {

    //更改电话号码标记
    public static final String alterPhoneNum = "alterPhoneNum" ;
    //更改年龄标记
    public static final String alterAge = "alterAge" ;
    //更改车型标记
    public static final String alterCarStyle = "alterCarStyle" ;
    //更改车牌标记
    public static final String alterCarNum = "alterCarNum" ;
    //更改昵称标记
    public static final String alterNickName = "alterNickName" ;

}
