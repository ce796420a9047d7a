/*
 * Stand-in for the AMap SDK's AMapNaviInfo (com.amap.api.navi.model.AMapNaviInfo), which no registry serves:
 * the navigation summary, a type in AMapNaviListener's callbacks that the app never reads.
 */
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
