// Stand-in for the Baidu map SDK's Overlay: something placed on a map.
package com.baidu.mapapi.map;

/** Base of the things a {@link BaiduMap} keeps. */
public class Overlay {
    Overlay() {
    }
}
