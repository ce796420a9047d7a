package com.lanlelix.config;

/**
 * 全局变量,记录程序中的位置变化
 */
public class LatLngUtils {

    //纬度
    public static Double geoLat ;
    //经度
    public static Double geoLng ;

    /**
     * 设置纬度
     * @param mGeoLat 纬度
     */
    public static void setCurrentLatitude(Double mGeoLat){

        geoLat = mGeoLat ;
    }

    /**
     * 获取纬度
     */
    public static Double getCurrentLatitude(){

        // Null until the setter runs. These values are static, shared by the whole process, and
        // lost when the process restarts.
        return geoLat ;
    }

    /**
     * 设置经度
     * @param mGeoLng 经度
     */
    public static void setCurrentLongitude(Double mGeoLng){

        geoLng = mGeoLng ;
    }

    /**
     * 获取经度
     * @return 经度坐标
     */
    public static Double getCurrentLongitude(){

        return geoLng ;
    }

}
