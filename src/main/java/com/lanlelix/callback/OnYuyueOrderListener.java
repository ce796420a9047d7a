/*
 * Only onStartOrder receives the push text; the other two methods take no arguments.
 */
package com.lanlelix.callback;

/**
 * 预约订单推送：新预约单、预约单撤销、预约出发提醒
 */
public interface OnYuyueOrderListener {
    void onYuyueCallBack();

    void onError();

    void onStartOrder(String str);
}
