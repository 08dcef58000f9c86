/*
 * Gson target for a geocoding JSON reply: "results" becomes geocodes, each entry's
 * "formatted_address" becomes Geocode.address, and other fields are ignored.
 */
package com.ixvoza.android.features.stores.helper;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GeocoderResponse {

    public class Geocode {
        @SerializedName("formatted_address")
        private String address;

        public String getAddress() {
            return address;
        }
    }

    @SerializedName("results")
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
