// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes descriptors from resource ids.
package com.baidu.mapapi.map;

/** Needs no context, so it can be used in field initializers. */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
