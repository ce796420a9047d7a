package com.lanlelix.maptool;

import com.baidu.location.BDLocation;

/**
 * @description <p>功能描述：百度定位监听器</p>
 */

public interface OnBDLocationListener {
    /**
     *callback回调
     * @param location
     */
    void bdLocationCallback(BDLocation location);
}
