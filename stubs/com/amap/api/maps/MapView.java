/*
 * Stand-in for the AMap SDK's MapView (com.amap.api.maps.MapView), which no registry serves: a plain
 * FrameLayout that holds one AMap. It draws no tiles; a tap on it reaches the marker under the
 * finger, as on the real map.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap aMap;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (aMap == null) {
            aMap = new AMap(this);
        }
        return aMap;
    }

    // The map keeps its state in this view, so the lifecycle calls have nothing to load or save.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (aMap != null) {
            aMap.setMyLocationEnabled(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && aMap != null) {
            aMap.tap(event.getX(), event.getY());
        }
        return true;
    }
}
