/*
 * Stand-in for the AMap SDK's MyLocationStyle (com.amap.api.maps.model.MyLocationStyle), which no
 * registry serves: the colours of the my-location layer.
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {
    private int strokeColor;
    private int radiusFillColor;

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }
}
