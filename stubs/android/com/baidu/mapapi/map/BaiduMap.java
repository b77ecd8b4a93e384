// Stand-in for the Baidu map SDK's BaiduMap: keeps overlays, status and location data; draws none.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.List;

/** The state of a map, without rendering. */
public class BaiduMap {
    /** Called when a marker is tapped. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Called while a marker is dragged. */
    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private LatLng target;
    private float zoom;
    private OnMarkerClickListener clickListener;
    private OnMarkerDragListener dragListener;

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public MyLocationConfiguration getMyLocationConfiguration() {
        return myLocationConfiguration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public MyLocationData getMyLocationData() {
        return myLocationData;
    }

    /** Applies the update at once. */
    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
    }

    /** Same as {@link #setMapStatus}: nothing is animated. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** The last center set, or null. */
    public LatLng getTarget() {
        return target;
    }

    /** The last zoom level set (0 before any). */
    public float getZoom() {
        return zoom;
    }

    /** Adds an overlay made from the options and returns it (a {@link Marker} for marker options). */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    /** The overlays on the map, in the order added. */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** Removes all overlays. */
    public void clear() {
        overlays.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        clickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        dragListener = listener;
    }

    /** Stands in for the user tapping {@code marker}; returns the listener's answer (false if none). */
    public boolean performMarkerClick(Marker marker) {
        return clickListener != null && clickListener.onMarkerClick(marker);
    }
}
