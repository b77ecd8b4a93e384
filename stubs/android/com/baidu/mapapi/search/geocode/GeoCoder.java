// Stand-in for the Baidu search SDK's GeoCoder: reverse lookups through Android's Geocoder.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/** Looks up addresses off the main thread and answers on it. */
public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Looks up the address of the option's point; the listener gets the result on the main thread. */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng at = option.getLocation();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = lookUp(at);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }).start();
    }

    /** Drops the listener; answers still pending are not delivered. */
    public void destroy() {
        listener = null;
    }

    @SuppressWarnings("deprecation")
    private static ReverseGeoCodeResult lookUp(LatLng at) {
        Context context = SDKInitializer.getContext();
        if (context != null && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(at.latitude, at.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    return new ReverseGeoCodeResult(ERRORNO.NO_ERROR, at, text(a), a.getAdminArea(),
                            a.getLocality());
                }
            } catch (IOException e) {
                // answered as not found
            }
        }
        return new ReverseGeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null, null, null, null);
    }

    /** Address line 0, or province, city and street run together. */
    private static String text(Address a) {
        if (a.getMaxAddressLineIndex() >= 0) {
            return a.getAddressLine(0);
        }
        StringBuilder s = new StringBuilder();
        for (String part : new String[] {a.getAdminArea(), a.getLocality(), a.getThoroughfare()}) {
            if (part != null) {
                s.append(part);
            }
        }
        return s.toString();
    }
}
