/*
 * Models the JSON body of a registration call for Gson, where each @SerializedName fixes a key. A
 * caller creates an instance with the default constructor and then calls
 * buildRegisterRequestModel. That method fills the nested Parts from plain strings: one
 * Credentials entry carrying the password, a single pin and the username, and a Specification
 * holding a question characteristic followed by an answer characteristic. The method sets parts on
 * the same object and returns it, so the result can go straight to serialization. The nested types
 * hold no logic beyond constructors and accessors.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseNode;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.ArrayList;
import java.util.List;

public class RegisterRequest {

    @SerializedName("parts")
    private Parts parts;
    /**
     * Same Specification type as the one nested in Parts, so both keys would carry the same
     * characteristics structure.
     */
    @SerializedName("specification")
    private Specification specification;

    /** -- Parts Object -- **/
    public static class Parts {

        /**
         * A list, although the builder puts exactly one Credentials entry into it.
         */
        @SerializedName("credentials")
        private List<Credentials> credentials;
        @SerializedName("specification")
        private Specification specification;

        /**
         * Stores both references as given, without copying, so later changes to the passed list
         * show up in the serialized request.
         */
        public Parts(List<Credentials> credentials, Specification specification) {
            this.credentials = credentials;
            this.specification = specification;
        }

        public List<Credentials> getCredentials() {
            return credentials;
        }

        public Specification getSpecification() {
            return specification;
        }

        public void setCredentials(List<Credentials> credentials) {
            this.credentials = credentials;
        }

        public void setSpecification(Specification specification) {
            this.specification = specification;
        }

        /** -- Credentials Object -- **/
        public static class Credentials {

            /**
             * The builder wraps the raw password in a ResponseValue with "string" in its other two
             * slots.
             */
            @SerializedName("password-text")
            private ResponseValue passwordText;
            /**
             * A list so several pins can be sent; the builder adds one, built with null in both of
             * its other slots.
             */
            @SerializedName("pins")
            private List<ResponseValue> pins;
            /**
             * The builder fills this ResponseNode with "password" as the first argument and
             * "string" in the remaining ten.
             */
            @SerializedName("type")
            private ResponseNode type;
            @SerializedName("username-text")
            private ResponseValue usernameText;

            public Credentials(ResponseValue passwordText, List<ResponseValue> pins, ResponseNode type, ResponseValue usernameText) {
                this.passwordText = passwordText;
                this.pins = pins;
                this.type = type;
                this.usernameText = usernameText;
            }

            public ResponseValue getPasswordText() {
                return passwordText;
            }

            public List<ResponseValue> getPins() {
                return pins;
            }

            public ResponseNode getType() {
                return type;
            }

            public ResponseValue getUsernameText() {
                return usernameText;
            }

            public void setPasswordText(ResponseValue passwordText) {
                this.passwordText = passwordText;
            }

            public void setPins(List<ResponseValue> pins) {
                this.pins = pins;
            }

            public void setType(ResponseNode type) {
                this.type = type;
            }

            public void setUsernameText(ResponseValue usernameText) {
                this.usernameText = usernameText;
            }

        }
    }

    /** -- Specification Object -- **/
    public static class Specification {

        /**
         * Ordered list: the builder adds the question characteristic before the answer, and Gson
         * keeps that order in the JSON array.
         */
        @SerializedName("characteristics")
        private List<Characteristic> characteristics;

        public Specification(List<Characteristic> characteristics) {
            this.characteristics = characteristics;
        }

        public List<Characteristic> getCharacteristics() {
            return characteristics;
        }

        public void setCharacteristics(List<Characteristic> characteristics) {
            this.characteristics = characteristics;
        }

        /** -- Characteristic Object -- **/
        public static class Characteristic {

            @SerializedName("@characteristic-name")
            private String characteristicName;
            /**
             * The builder sets this to a ResponseValue of "Question" or "Answer", which is what
             * tells apart two entries that share a name.
             */
            @SerializedName("type")
            private ResponseValue type;
            @SerializedName("value")
            private ResponseValue value;

            public Characteristic(String characteristicName, ResponseValue type, ResponseValue value) {
                this.characteristicName = characteristicName;
                this.type = type;
                this.value = value;
            }

            public String getCharacteristicName() {
                return characteristicName;
            }

            public ResponseValue getType() {
                return type;
            }

            public ResponseValue getValue() {
                return value;
            }

            public void setCharacteristicName(String characteristicName) {
                this.characteristicName = characteristicName;
            }

            public void setType(ResponseValue type) {
                this.type = type;
            }

            public void setValue(ResponseValue value) {
                this.value = value;
            }
        }
    }

    /**
     * Fills parts from the arguments and returns this same instance, not a new one, so a second
     * call replaces the earlier parts. For example, ("pw", "1234", "u1", "T", "q1", "blue") yields
     * one credentials entry with password pw, pins [1234] and username u1. It also yields two
     * characteristics, both named q1: type Question with value T, then type Answer with value
     * blue. No argument is checked, so a null string is wrapped as is.
     */
    public RegisterRequest buildRegisterRequestModel(String password, String pinInput, String username, String questionType, String questionName, String answer){

        List<Parts.Credentials> partsCredentialsList = new ArrayList<>();
        ResponseValue partsCredentialsPasswordText = new ResponseValue(password, "string", "string");
        List<ResponseValue>  partsCredentialsPinsList = new ArrayList<>();
        // Unlike the password and username values, the pin's other two slots are null; Gson's
        // default settings leave null fields out of the JSON.
        ResponseValue partsCredentialsPins = new ResponseValue(pinInput, null, null);
        partsCredentialsPinsList.add(partsCredentialsPins);
        ResponseNode partsCredentialsType = new ResponseNode("password", "string", "string", "string", "string", "string", "string", "string", "string", "string", "string");
        ResponseValue partsCredentialsUsernameText = new ResponseValue(username, "string", "string");
        partsCredentialsList.add(new Parts.Credentials(partsCredentialsPasswordText, partsCredentialsPinsList, partsCredentialsType, partsCredentialsUsernameText));


        List<Specification.Characteristic> specificationCharacteristicsList = new ArrayList<>();
        ResponseValue specificationCharacteristicsType = new ResponseValue("Question", null, null);
        ResponseValue specificationCharacteristicsValue = new ResponseValue(questionType, "string", "string");
        // questionName names both characteristics, here and again for the answer below.
        specificationCharacteristicsList.add(new Specification.Characteristic(questionName, specificationCharacteristicsType, specificationCharacteristicsValue));

        // Reassigning the two variables is harmless because the first Characteristic already holds
        // references to the earlier objects.
        specificationCharacteristicsType = new ResponseValue("Answer", null, null);
        specificationCharacteristicsValue = new ResponseValue(answer, "string", "string");
        specificationCharacteristicsList.add(new Specification.Characteristic(questionName, specificationCharacteristicsType, specificationCharacteristicsValue));

        // The specification is only nested inside the parts, the top-level field stays unset
        Specification specification = new Specification(specificationCharacteristicsList);
        this.parts = new Parts(partsCredentialsList, specification);

        return this;
    }

}
