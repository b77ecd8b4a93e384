// Stand-in for the Baidu map SDK's CoordinateConverter: GPS (WGS-84) to BD-09 by the public formula.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/** Converts a GPS point to BD-09, going through GCJ-02. */
public class CoordinateConverter {
    /** Source coordinate systems; GPS is the only one. */
    public enum CoordType { GPS }

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private LatLng coord;

    /** Sets the source system (always GPS). */
    public CoordinateConverter from(CoordType type) {
        return this;
    }

    /** Sets the point to convert. */
    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    /** Returns the point in BD-09. */
    public LatLng convert() {
        double lat = coord.latitude;
        double lng = coord.longitude;
        // WGS-84 to GCJ-02
        double x = lng - 105.0;
        double y = lat - 35.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        double dLat = transformLat(x, y) * 180.0 / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        double dLng = transformLng(x, y) * 180.0 / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        double gx = lng + dLng;
        double gy = lat + dLat;
        // GCJ-02 to BD-09
        double z = Math.sqrt(gx * gx + gy * gy) + 0.00002 * Math.sin(gy * X_PI);
        double theta = Math.atan2(gy, gx) + 0.000003 * Math.cos(gx * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    private static double transformLat(double x, double y) {
        double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return r;
    }

    private static double transformLng(double x, double y) {
        double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return r;
    }
}
