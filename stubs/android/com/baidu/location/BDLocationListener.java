// Stand-in for the Baidu location SDK's BDLocationListener.
package com.baidu.location;

/** Receives fixes from a {@link LocationClient}. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    /** Never called by the stand-in client. */
    void onReceivePoi(BDLocation location);
}
