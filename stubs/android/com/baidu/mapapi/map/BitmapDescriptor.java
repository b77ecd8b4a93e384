// Stand-in for the Baidu map SDK's BitmapDescriptor: names an image by resource id.
package com.baidu.mapapi.map;

/** An icon, kept as its drawable resource id; loads no bitmap. */
public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    /** Nothing to free. */
    public void recycle() {
    }
}
