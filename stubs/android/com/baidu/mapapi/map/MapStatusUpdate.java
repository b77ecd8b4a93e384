// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of center or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** New center (null if unchanged) and zoom (NaN if unchanged); made by {@link MapStatusUpdateFactory}. */
public class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
