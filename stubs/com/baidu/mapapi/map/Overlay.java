// Stand-in for the Baidu map SDK's overlay (com.baidu.mapapi.map.Overlay): one thing on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
