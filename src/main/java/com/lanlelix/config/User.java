package com.lanlelix.config;

import android.content.Context;

import com.lanlelix.utils.SPUtil;

/**
 * Description: 用户信息,存放在SPUtil中,全都封装在这里
 */

public class User {

    /**用户 Account **/
    public static final String loginAccount = "loginAccount" ;
    /**用户id **/
    public static final String userId = "userId";
    /**用户密码 **/
    public static final String userPwd = "userPwd";
    /**用户电话号码 **/
    public static final String userPhoneNum = "userPhoneNum" ;
    /**用户车型**/
    public static final String userCarStyle = "userCarStyle" ;
    /**用户车牌号**/
    public static final String userCarNum = "userCarNum" ;
    /**用户昵称**/
    public static final String userNickName = "userNickName" ;

    /**照片 **/
    public static final String userPhoto = "userPhoto" ;

    /**性别**/
    public static final String userSex = "userSex" ;

    /**
     * Every string here is a key stored through SPUtil. Renaming one leaves values saved under the
     * old key unreadable.
     */
    public static final String userSign = "userSign" ;

    //当前账号下的极光推送的别名
    public static final String aliAs = "alias" ;

    /**当前订单数量**/
    public static final String order_num = "order_num" ;

    /**当前在线时长**/
    public static final String online_time = "online_time" ;

    /**订单历程**/
    public static final String driver_length = "driver_length" ;

    //用户是否上线
    public static final String isOnline = "isOnline" ;
    //用户是否开工
    public static final String isStart = "isStart" ;

    /**地址 **/
    public static final String address = "address" ;

    /**纬度 **/
    public static final String lat = "lat" ;
    /**经度 **/
    public static final String lon = "lon" ;


    /**
     * Password length bounds are 6 and 12. These fields are not final, so any code can change them
     * at runtime.
     */
    public static int pwdLengthMin = 6 ;
    public static int pwdLengthMax = 12 ;

    /**
     * 获取地址
     * @param context 当前上下文环境
     * @return 地址
     */
    public static String getAddress(Context context){
        // Returns null until an address has been saved. Logout does not clear it.
        return  SPUtil.getString(context, address, null);
    }

    /**
     * 设置地址
     * @param context 当前上下文环境
     * @param addr 地址
     */
    public static void setAddress(Context context,String addr){
        SPUtil.putString(context,address, addr) ;
    }

    /**
     * 获取纬度
     * @param context 当前上下文环境
     * @return 纬度
     */
    public static String getLat(Context context){
        // Stored as text, separately from the in-memory values in LatLngUtils. The two agree only
        // if both are set.
        return  SPUtil.getString(context, lat, null);
    }

    /**
     * 设置纬度
     * @param context 当前上下文环境
     * @param latitude 纬度
     */
    public static void setLat(Context context,String latitude){
        // Written independently of setLon, so a reader can see a new latitude with an old
        // longitude.
        SPUtil.putString(context,lat, latitude) ;
    }

    /**
     * 获取经度
     * @param context 当前上下文环境
     * @return 经度
     */
    public static String getLon(Context context){
        return  SPUtil.getString(context, lon, null);
    }

    /**
     * 设置经度
     * @param context 当前上下文环境
     * @param longitude 经度
     */
    public static void setLon(Context context,String longitude){
        SPUtil.putString(context,lon, longitude) ;
    }


    /**
     * Both online flags default to false when never set. Only isOnline is cleared by logout, so
     * isStart survives it.
     */
    public static boolean getIsStart(Context context){
        return  SPUtil.getBoolean(context, isStart, false);
    }

    /**
     * Writes the isStart key.
     */
    public static boolean setIsStart(Context context,boolean started){
        return SPUtil.putBoolean(context,isStart, started) ;
    }


    /**
     * 获取用户是否在线
     * @param context 当前上下文环境
     * @return 用户是否在线
     */
    public static boolean getIsOnline(Context context){
        return  SPUtil.getBoolean(context, isOnline, false);
    }

    /**
     * 设置用户是否在线
     * @param context 当前上下文环境
     * @param isOnline 是否在线
     */
    public static boolean setIsOnline(Context context,boolean isOnline){
        // The parameter shadows the isOnline key constant, so the key must be written as
        // User.isOnline here.
        return SPUtil.putBoolean(context, User.isOnline, isOnline) ;
    }


    /**
     * 获取 userLoginAccount
     * @param context 当前上下文环境
     * @return 用户账号
     */
    public static String getUserLoginAccount(Context context){
        // The login account is kept across logout, unlike the user id and password.
        return  SPUtil.getString(context, loginAccount, null);
    }

    /**
     * 设置 userLoginAccount
     * @param context 当前上下文环境
     * @param account 用户账号
     */
    public static void setUserLoginAccount(Context context,String account){
        SPUtil.putString(context,loginAccount, account) ;
    }


    /**
     * 获取用户id
     * @param context 当前上下文环境
     * @return 用户id
     */
    public static String getUserId(Context context){
        return  SPUtil.getString(context, userId, null);
    }

    /**
     * 设置用户id
     * @param context 当前上下文环境
     * @param id 用户id
     */
    public static void setUserId(Context context,String id){
        SPUtil.putString(context, userId, id) ;
    }

    /**
     * 获取 userLoginPwd
     * @param context 当前上下文环境
     * @return 用户密码
     */
    public static String getUserPwd(Context context){
        // Returns null once logout has run, since userPwd is among the removed keys.
        return  SPUtil.getString(context, userPwd, null);
    }

    /**
     * 设置 userLoginPwd
     * @param context 当前上下文环境
     * @param pwd 用户密码
     */
    public static void setUserPwd(Context context,String pwd){
        SPUtil.putString(context, userPwd, pwd) ;
    }

    /**
     * 获取用户电话号码
     * @param context 当前上下文环境
     * @return 用户电话号码
     */
    public static String getUserPhoneNum(Context context){
        return  SPUtil.getString(context, userPhoneNum, null);
    }

    /**
     * 设置用户电话号码
     * @param context 当前上下文环境
     * @param phoneNum 用户电话号码
     */
    public static void setUserPhoneNum(Context context,String phoneNum){
        SPUtil.putString(context, userPhoneNum, phoneNum) ;
    }

    /**
     * 获取用户车型
     * @param context 当前上下文环境
     * @return 用户车型
     */
    public static String getUserCarStyle(Context context){
        return  SPUtil.getString(context, userCarStyle, null);
    }

    /**
     * 设置用户车型
     * @param context 当前上下文环境
     * @param carStyle 用户车型
     */
    public static void setUserCarStyle(Context context,String carStyle){
        SPUtil.putString(context, userCarStyle, carStyle) ;
    }


    /**
     * 获取用户车牌号
     * @param context 当前上下文环境
     * @return 用户车牌号
     */
    public static String getUserCarNum(Context context){
        return  SPUtil.getString(context, userCarNum, null);
    }

    /**
     * 设置用户车牌号
     * @param context 当前上下文环境
     * @param carNum 用户车牌号
     */
    public static void setUserCarNum(Context context,String carNum){
        SPUtil.putString(context, userCarNum, carNum) ;
    }

    /**
     * 获取用户昵称
     * @param context 当前上下文环境
     * @return 用户昵称
     */
    public static String getUserNickName(Context context){
        return  SPUtil.getString(context, userNickName, null);
    }

    /**
     * 设置用户昵称
     * @param context 当前上下文环境
     * @param nickName 用户昵称
     */
    public static void setUserNickName(Context context,String nickName){
        SPUtil.putString(context, userNickName, nickName) ;
    }

    /**
     * 获取用户照片
     * @param context 当前上下文环境
     * @return 用户照片
     */
    public static String getUserPhoto(Context context){
        return  SPUtil.getString(context, userPhoto, null);
    }

    /**
     * 设置用户照片
     * @param context 当前上下文环境
     * @param photo 用户照片
     */
    public static void setUserPhoto(Context context,String photo){
        SPUtil.putString(context, userPhoto, photo) ;
    }

    /**
     * 获取用户性别
     * @param context 当前上下文环境
     * @return 用户性别
     */
    public static String getUserSex(Context context){
        return  SPUtil.getString(context, userSex, null);
    }

    /**
     * 设置用户性别
     * @param context 当前上下文环境
     * @param gender 用户性别
     */
    public static void setUserSex(Context context,String gender){
        SPUtil.putString(context, userSex, gender) ;
    }


    /**
     * 获取 userSign
     * @param context 当前上下文环境
     * @return userSign
     */
    public static String getUserSign(Context context){
        return  SPUtil.getString(context, userSign, null);
    }

    /**
     * 设置 userSign
     * @param context 当前上下文环境
     * @param sign userSign
     */
    public static void setUserSign(Context context,String sign){
        SPUtil.putString(context, userSign, sign) ;
    }

    /**
     * 获取极光推送的别名
     * @param context 当前上下文环境
     * @return 别名
     */
    public static String getAlias(Context context){
        // The alias is removed on logout, so it must be set again for the next account.
        return  SPUtil.getString(context, aliAs, null);
    }

    /**
     * 设置极光推送的别名
     * @param context 当前上下文环境
     * @param alias 别名
     */
    public static void setAlias(Context context,String alias){
        SPUtil.putString(context, aliAs, alias) ;
    }

    /**
     * 获取当前订单数量
     * @param context 当前上下文环境
     * @return 订单数量
     */
    public static String getOrderNum(Context context){
        // The count is kept as a string. Callers must handle null before parsing it as a number.
        return  SPUtil.getString(context, order_num, null);
    }

    /**
     * 设置当前订单数量
     * @param context 当前上下文环境
     * @param orderNum 订单数量
     */
    public static void setOrderNum(Context context,String orderNum){
        SPUtil.putString(context, order_num, orderNum) ;
    }

    /**
     * 获取当前在线时长
     * @param context 当前上下文环境
     * @return 在线时长
     */
    public static String getOnlineTime(Context context){
        // Online time and driver length are also strings, null until set, and both survive logout.
        return  SPUtil.getString(context, online_time, null);
    }

    /**
     * 设置当前在线时长
     * @param context 当前上下文环境
     * @param onlineTime 在线时长
     */
    public static void setOnlineTime(Context context,String onlineTime){
        SPUtil.putString(context, online_time, onlineTime) ;
    }
    /**
     * 获取订单历程
     * @param context 当前上下文环境
     * @return 订单历程
     */
    public static String getDriverLength(Context context){
        return  SPUtil.getString(context, driver_length, null);
    }

    /**
     * 设置订单历程
     * @param context 当前上下文环境
     * @param driverLength 订单历程
     */
    public static void setDriverLength(Context context,String driverLength){
        SPUtil.putString(context,driver_length, driverLength) ;
    }

    /**
     * 用户注销，清除用户信息
     * @param context 当前的上下问环境
     */
    public static void logout(Context context){
        // Removes only the keys listed below. loginAccount, isStart, address, lat, lon, order_num,
        // online_time and driver_length are kept, so a new per-user key must be added here to be
        // cleared.
        SPUtil.remove(context, isOnline) ;
        SPUtil.remove(context, userSign) ;
        SPUtil.remove(context, userPhoneNum);
        SPUtil.remove(context, userId) ;
        SPUtil.remove(context,userNickName) ;
        SPUtil.remove(context, userPwd) ;
        SPUtil.remove(context, userCarStyle) ;
        SPUtil.remove(context, userCarNum) ;
        SPUtil.remove(context, userSex) ;
        SPUtil.remove(context, userPhoto);
        SPUtil.remove(context, aliAs);
    }

}
