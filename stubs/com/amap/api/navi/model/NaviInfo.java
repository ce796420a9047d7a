/*
 * Stand-in for the AMap SDK's NaviInfo (com.amap.api.navi.model.NaviInfo), which no registry serves:
 * the guidance state during navigation, a type in AMapNaviListener's callbacks that the app never reads.
 */
package com.amap.api.navi.model;

public class NaviInfo {
}
