/*
 * Holds a store's position as read from the geographic-location key. Latitude and longitude sit in
 * the nested GeographicLocation, each as a ResponseUnit, so every coordinate arrives as a string
 * with its unit-code attributes rather than as a number. Neither class declares @Expose or a
 * no-argument constructor, so Gson fills their fields without calling any constructor.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

public class ResponseStoresParts {

    @SerializedName("geographic-location")
    private GeographicLocation geographicLocation;

    public ResponseStoresParts(GeographicLocation geographicLocation) {
        this.geographicLocation = geographicLocation;
    }

    /**
     * 
     * @return
     *     The geographicLocation
     */
    public GeographicLocation getGeographicLocation() {
        return geographicLocation;
    }

    /**
     * 
     * @param geographicLocation
     *     The geographic-location
     */
    public void setGeographicLocation(GeographicLocation geographicLocation) {
        this.geographicLocation = geographicLocation;
    }

    /**
     * Static, so Gson can build it on its own while reading the outer object. Either measure stays
     * null if its key is missing.
     */
    public static class GeographicLocation {

        @SerializedName("latitude-measure")
        private ResponseUnit latitudeMeasure;
        @SerializedName("longitude-measure")
        private ResponseUnit longitudeMeasure;

        public GeographicLocation(ResponseUnit latitudeMeasure, ResponseUnit longitudeMeasure) {
            this.latitudeMeasure = latitudeMeasure;
            this.longitudeMeasure = longitudeMeasure;
        }

        /**
         * 
         * @return
         *     The latitudeMeasure
         */
        public ResponseUnit getLatitudeMeasure() {
            // Returns the unit object, whose getValue gives the coordinate as text; callers must
            // parse it themselves before doing any arithmetic.
            return latitudeMeasure;
        }

        /**
         * 
         * @param latitudeMeasure
         *     The latitude-measure
         */
        public void setLatitudeMeasure(ResponseUnit latitudeMeasure) {
            this.latitudeMeasure = latitudeMeasure;
        }

        /**
         * 
         * @return
         *     The longitudeMeasure
         */
        public ResponseUnit getLongitudeMeasure() {
            return longitudeMeasure;
        }

        /**
         * 
         * @param longitudeMeasure
         *     The longitude-measure
         */
        public void setLongitudeMeasure(ResponseUnit longitudeMeasure) {
            this.longitudeMeasure = longitudeMeasure;
        }

    }
}
