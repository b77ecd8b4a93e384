// Stand-in for the Baidu location SDK's LocationClient: passes on fixes from Android's GPS provider.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/** Forwards GPS fixes of the {@link LocationManager} to its listeners as {@link BDLocation}s. */
public class LocationClient {
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private final LocationListener gps = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Asks for GPS updates every scan span, delivered on the main thread. */
    public void start() {
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getScanSpan(), 0, gps,
                Looper.getMainLooper());
    }

    /** Stops the GPS updates. */
    public void stop() {
        manager.removeUpdates(gps);
    }

    /** Passes on the last known GPS fix, if there is one; returns 0. */
    public int requestLocation() {
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) {
            deliver(last);
        }
        return 0;
    }

    private void deliver(Location location) {
        BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(),
                location.getAccuracy());
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
    }
}
