/*
 * Stand-in for the AMap SDK's location error (read through AMapLocation.getAMapException()), which
 * no registry serves: its code is 0 when the fix is good.
 */
package com.amap.api.location;

public class AMapLocException {
    private final int errorCode;

    public AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
