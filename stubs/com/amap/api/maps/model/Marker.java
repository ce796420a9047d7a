/*
 * Stand-in for the AMap SDK's Marker (com.amap.api.maps.model.Marker), which no registry serves: a
 * marker on the map, made by AMap.addMarker from its options.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class Marker {
    private LatLng position;
    private final ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
    private boolean draggable;
    private float rotateAngle;

    public Marker(MarkerOptions options) {
        position = options.position;
        icons.add(options.icon);
        draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return new ArrayList<BitmapDescriptor>(icons);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }
}
