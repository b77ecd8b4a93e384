// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** Result of a point-to-address lookup. */
public class ReverseGeoCodeResult extends SearchResult {
    /** Parts of the address. */
    public static class AddressComponent {
        public String province;
        public String city;
    }

    private final LatLng location;
    private final String address;
    private final AddressComponent detail = new AddressComponent();

    public ReverseGeoCodeResult(ERRORNO error, LatLng location, String address, String province,
            String city) {
        this.error = error;
        this.location = location;
        this.address = address;
        detail.province = province;
        detail.city = city;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }
}
