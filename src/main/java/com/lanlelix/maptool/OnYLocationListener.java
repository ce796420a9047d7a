package com.lanlelix.maptool;

import com.amap.api.location.AMapLocation;

/**
 * @description <p>功能描述：高德定位监听器</p>
 * <p>使用方式：实现该接口，通过YAMapLBS.setOnYlocationListener()传入，然后执行startLocation()</p>
 */

public interface OnYLocationListener {
    /**
     *callback回调
     * @param location
     */
    void yLocationCallback(AMapLocation location);
}
