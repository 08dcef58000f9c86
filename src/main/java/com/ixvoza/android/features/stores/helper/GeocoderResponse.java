package com.ixvoza.android.features.stores.helper;

import java.util.ArrayList;
import java.util.List;

public class GeocoderResponse {

    public class Geocode {
        private String address;

        public String getAddress() {
            return address;
        }
    }

    /**
     * Initialised empty. Geocoder reads element 0 of this list without a size check.
     */
    private List<Geocode> geocodes = new ArrayList<>();
    public List<Geocode> getGeocodes() {
        return geocodes;
    }

    public class AddressComponent {

    }

    public class Area {

    }

    public class Geometry {

    }

    public class Location {

    }

}
