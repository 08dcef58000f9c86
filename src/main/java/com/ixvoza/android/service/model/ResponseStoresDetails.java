/*
 * Describes a store's address as Gson reads it from JSON. Country, country code, street, street
 * number, town, town suffix and type are each a value object, and a list of named characteristics
 * uses the nested Characteristic class. No field here carries @Expose, so a Gson instance built
 * with excludeFieldsWithoutExposeAnnotation would skip every one of them and leave them null.
 * There is no no-argument constructor, so Gson allocates the object without running a constructor,
 * and only fields present in the JSON get values.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseStoresDetails {

    /**
     * Stays null when the characteristics key is absent. The getter and setter hand over the same
     * list reference; neither copies it.
     */
    @SerializedName("characteristics")
    private List<Characteristic> characteristics;
    @SerializedName("country")
    private ResponseValue country;
    @SerializedName("country-code")
    private ResponseValue countryCode;
    @SerializedName("street")
    private ResponseValue street;
    @SerializedName("street-nr")
    private ResponseValue streetNr;
    @SerializedName("town")
    private ResponseValue town;
    @SerializedName("town-suffix")
    private ResponseValue townSuffix;
    /**
     * Type is a ResponseValue here, whereas ResponseServiceAccount and ResponseSpecification read
     * their type key as a ResponseNode.
     */
    @SerializedName("type")
    private ResponseValue type;

    /**
     * Takes the eight values in field order. All but the first are ResponseValue, so mixing up
     * street and town, or country and countryCode, compiles without complaint.
     */
    public ResponseStoresDetails(List<Characteristic> characteristics, ResponseValue country, ResponseValue countryCode, ResponseValue street, ResponseValue streetNr, ResponseValue town, ResponseValue townSuffix, ResponseValue type) {
        this.characteristics = characteristics;
        this.country = country;
        this.countryCode = countryCode;
        this.street = street;
        this.streetNr = streetNr;
        this.town = town;
        this.townSuffix = townSuffix;
        this.type = type;
    }

    /**
     *
     * @return
     * The characteristics
     */
    public List<Characteristic> getCharacteristics() {
        return characteristics;
    }

    /**
     *
     * @param characteristics
     * The characteristics
     */
    public void setCharacteristics(List<Characteristic> characteristics) {
        this.characteristics = characteristics;
    }

    /**
     *
     * @return
     * The country
     */
    public ResponseValue getCountry() {
        return country;
    }

    /**
     *
     * @param country
     * The country
     */
    public void setCountry(ResponseValue country) {
        this.country = country;
    }

    /**
     *
     * @return
     * The countryCode
     */
    public ResponseValue getCountryCode() {
        return countryCode;
    }

    /**
     *
     * @param countryCode
     * The country-code
     */
    public void setCountryCode(ResponseValue countryCode) {
        this.countryCode = countryCode;
    }

    /**
     *
     * @return
     * The street
     */
    public ResponseValue getStreet() {
        return street;
    }

    /**
     *
     * @param street
     * The street
     */
    public void setStreet(ResponseValue street) {
        this.street = street;
    }

    /**
     *
     * @return
     * The streetNr
     */
    public ResponseValue getStreetNr() {
        return streetNr;
    }

    /**
     *
     * @param streetNr
     * The street-nr
     */
    public void setStreetNr(ResponseValue streetNr) {
        this.streetNr = streetNr;
    }

    /**
     *
     * @return
     * The town
     */
    public ResponseValue getTown() {
        return town;
    }

    /**
     *
     * @param town
     * The town
     */
    public void setTown(ResponseValue town) {
        this.town = town;
    }

    /**
     *
     * @return
     * The townSuffix
     */
    public ResponseValue getTownSuffix() {
        return townSuffix;
    }

    /**
     *
     * @param townSuffix
     * The town-suffix
     */
    public void setTownSuffix(ResponseValue townSuffix) {
        this.townSuffix = townSuffix;
    }

    /**
     *
     * @return
     * The type
     */
    public ResponseValue getType() {
        return type;
    }

    /**
     *
     * @param type
     * The type
     */
    public void setType(ResponseValue type) {
        this.type = type;
    }

    /**
     * Pairs a plain-string name under characteristic-name with a value object under value. It is
     * static, so Gson can create it without an enclosing ResponseStoresDetails instance.
     */
    public static class Characteristic {

        @SerializedName("characteristic-name")
        private String characteristicName;
        @SerializedName("value")
        private ResponseValue value;

        /**
         * Like the outer class, it has no no-argument constructor, so Gson sets both fields
         * straight from the JSON.
         */
        public Characteristic(String characteristicName, ResponseValue value) {
            this.characteristicName = characteristicName;
            this.value = value;
        }

        /**
         *
         * @return
         * The characteristicName
         */
        public String getCharacteristicName() {
            return characteristicName;
        }

        /**
         *
         * @param characteristicName
         * The characteristic-name
         */
        public void setCharacteristicName(String characteristicName) {
            this.characteristicName = characteristicName;
        }

        /**
         *
         * @return
         * The value
         */
        public ResponseValue getValue() {
            return value;
        }

        /**
         *
         * @param value
         * The value
         */
        public void setValue(ResponseValue value) {
            this.value = value;
        }

    }
}
