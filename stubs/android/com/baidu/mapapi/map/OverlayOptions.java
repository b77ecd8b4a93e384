// Stand-in for the Baidu map SDK's OverlayOptions: describes an overlay to add.
package com.baidu.mapapi.map;

/** Options from which {@link BaiduMap#addOverlay} makes an overlay. */
public abstract class OverlayOptions {
    /** Makes the overlay these options describe. */
    abstract Overlay newOverlay();
}
