/*
 * Stand-in for the AMap SDK's AMapNaviLocation (com.amap.api.navi.model.AMapNaviLocation), which no registry serves:
 * the position during navigation, a type in AMapNaviListener's callbacks that the app never reads.
 */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
