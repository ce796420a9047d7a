/*
 * Computes the great-circle distance in kilometres between two "lat,lng" strings using the
 * haversine formula with an equatorial radius of 6378.137 km. The result is rounded to four
 * decimals and returned as a string.
 */
package com.lanlelix.maptool;

import android.util.Log;

/**
 * @description <p>功能描述：实现两点之间的距离计算</p>
 * <p>使用方式：YDistanceOfTwoPoints.OfTwo("39.1893530000,117.2365300000","36.1890700000,117.3318040000")</p>
 */

public class YDistanceOfTwoPoints {
    private static final double EARTH_RADIUS = 6378.137;
/**
        * 计算两个坐标地址的距离
        * */
public static String OfTwo(String latlng1,String latlng2){
    System.out.println("计算距离坐标1---"+latlng1);
    System.out.println("计算距离坐标2---"+latlng2);
    String[] mLatLng1 = latlng1.split(",|，");
    String[] mLatLng2 = latlng2.split(",|，");

    double decLatitude1 = Double.parseDouble(mLatLng1[0]);//纬度
    double decLongitude1 = Double.parseDouble(mLatLng1[1]);//经度
    double decLatitude2 = Double.parseDouble(mLatLng2[0]);//纬度
    double decLongitude2 =  Double.parseDouble(mLatLng2[1]);//经度

    double radLat1 = rad(decLatitude1);
    double radLat2 = rad(decLatitude2);
    double a = radLat1 - radLat2;
    double b = rad(decLongitude1) - rad(decLongitude2);
    // a and b are the latitude and longitude differences in radians. s is the central angle
    // between the two points, which is multiplied by the radius below.
    double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
            Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
    s = s * EARTH_RADIUS;
    // Rounds to four decimals. For example, 123.456789 becomes 1234567.89 after scaling, rounds to
    // 1234568, and divides back to 123.4568.
    s = Math.round(s * 10000) / 10000.0;
    Log.i("距离",s+"");
        return  s+"";

}


    //角度转弧度
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
}
