// Stand-in for the Baidu map SDK's icon (com.baidu.mapapi.map.BitmapDescriptor): the drawable
// resource a marker shows.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
