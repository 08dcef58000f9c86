/*
 * Models the JSON body of a password reset call for Gson, with a "details" object holding the
 * credentials and a "parts" object holding question and answer characteristics. A caller creates
 * an instance and calls buildResetPasswordRequest. That method wraps each string argument in
 * ResponseValue, ResponseDashValue or ResponseNode objects and assembles Details plus the nested
 * Parts, Specification and Characteristic chain. It then stores both through the setters and
 * returns the same instance. Details is an inner class tied to its enclosing request, while Parts
 * and its nested types are private static classes.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseDashValue;
import com.ixvoza.android.service.model.ResponseNode;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.ArrayList;
import java.util.List;

public class ResetPasswordRequest {

    /**
     * Assigned only through setDetails, which the builder calls once its nested objects are ready.
     */
    @SerializedName("details")
    private Details details;
    @SerializedName("parts")
    private Parts parts;
    public ResetPasswordRequest resetPasswordRequest;

    /**
     * Builds both halves from its arguments and returns this, so a second call overwrites details
     * and parts. For example, ("pw", "1234", "u1", "yes", "q1", "blue") gives details with
     * password pw, pins [1234] and username u1. It also gives two characteristics, both named q1:
     * one whose type node starts with Question and whose value is yes, then one whose type node
     * starts with Answer and whose value is blue. Arguments are not checked, so nulls are wrapped
     * as given.
     */
    public ResetPasswordRequest buildResetPasswordRequest(String passwordText, String pins, String usernameText,
                                                          String decision_value, String characteristicName, String description) {
        // The credential type is a ResponseDashValue whose first slot is "password" and whose last
        // slot is null.
        ResponseDashValue detailsCredentialType = new ResponseDashValue("password", "Vodafone", null);
        ResponseValue detailsPassword = new ResponseValue("string", "string", "string");
        detailsPassword = new ResponseValue(passwordText, "string", "string");
        List<ResponseValue> detailsPinsList = new ArrayList<>();
        // The single pin is wrapped with null in its other two slots, as in the registration
        // request.
        ResponseValue detailsPins = new ResponseValue(pins, null, null);
        detailsPinsList.add(detailsPins);
        ResponseValue detailsUsername = new ResponseValue(usernameText, "string", "string");
        // Details is an inner class, so this call binds the new object to the current request
        // instance.
        Details detailsObject = new Details(detailsCredentialType, detailsPassword, detailsPinsList, detailsUsername);

        List<Parts.Specification.Characteristic> partsSpecCharList = new ArrayList<>();
        ResponseValue partsSpecCharType = new ResponseValue("string", "string", "string");
        // The Characteristic constructor takes description before type, so this node, whose first
        // slot is "Question", is stored under the "type" key. Meanwhile partsSpecCharType, with
        // "string" in all three slots, goes under "description".
        ResponseNode partsSpecCharDescription = new ResponseNode("Question", "string", "string",
                "string", "Vodafone", "string", "string", "string", "string",
                "string", "string");
        ResponseValue partsSpecCharValue = new ResponseValue(decision_value, "string", "string");
        // Both characteristics use characteristicName, so only the Question or Answer node in
        // their type field tells them apart.
        partsSpecCharList.add(new Parts.Specification.Characteristic(characteristicName, partsSpecCharType, partsSpecCharDescription, partsSpecCharValue));
        // A fresh object replaces the variable; the first Characteristic keeps its own references,
        // so its values stay unchanged.
        partsSpecCharType = new ResponseValue("string", "string", "string");
        partsSpecCharDescription = new ResponseNode("Answer", "string", "string",
                "string", "Vodafone", "string", "string", "string", "string",
                "string", "string");
        // The description argument becomes the value of the answer characteristic, not the content
        // of the "description" key.
        partsSpecCharValue = new ResponseValue(description, "string", "string");
        partsSpecCharList.add(new Parts.Specification.Characteristic(characteristicName, partsSpecCharType, partsSpecCharDescription, partsSpecCharValue));

        Parts.Specification partsSpec = new Parts.Specification(partsSpecCharList);
        Parts partsObject = new Parts(partsSpec);

        // The fields change only after every nested object is built, so an exception partway
        // through leaves both untouched.
        setDetails(detailsObject);
        setParts(partsObject);

        return this;
    }

    /** -- Details Object -- **/
    public class Details {

        /**
         * Holds a ResponseDashValue rather than the ResponseValue used for the other credential
         * fields.
         */
        @SerializedName("credential-type")
        private ResponseDashValue credentialType;
        @SerializedName("password-text")
        private ResponseValue passwordText;
        /**
         * Holds one entry when built by buildResetPasswordRequest.
         */
        @SerializedName("pins")
        private List<ResponseValue> pins;
        @SerializedName("username-text")
        private ResponseValue usernameText;

        public Details(ResponseDashValue credentialType, ResponseValue passwordText, List<ResponseValue> pins, ResponseValue usernameText) {
            this.credentialType = credentialType;
            this.passwordText = passwordText;
            this.pins = pins;
            this.usernameText = usernameText;
        }

        /** -- Getters -- **/
        public ResponseDashValue getCredentialType() {
            return credentialType;
        }

        public ResponseValue getPasswordText() {
            return passwordText;
        }

        public List<ResponseValue> getPins() {
            return pins;
        }

        public ResponseValue getUsernameText() {
            return usernameText;
        }

        /** -- Setters -- **/
        public void setCredentialType(ResponseDashValue credentialType) {
            this.credentialType = credentialType;
        }

        public void setPasswordText(ResponseValue passwordText) {
            this.passwordText = passwordText;
        }

        public void setPins(List<ResponseValue> pins) {
            this.pins = pins;
        }

        public void setUsernameText(ResponseValue usernameText) {
            this.usernameText = usernameText;
        }
    }

    /** -- Parts Object -- **/
    private static class Parts {

        /**
         * Unlike the Parts in RegisterRequest, this holds only a specification and no credentials;
         * those live in Details.
         */
        @SerializedName("specification")
        private Specification specification;

        public Parts(Specification specification) {
            this.specification = specification;
        }

        public Specification getSpecification() {
            return specification;
        }

        public void setSpecification(Specification specification) {
            this.specification = specification;
        }

        /** -- Specification Object -- **/
        private static class Specification {

            /**
             * The JSON key is "characteristics-value", although the Java field name matches the
             * shorter form.
             */
            @SerializedName("characteristics-value")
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
            private static class Characteristic {

                /**
                 * The leading @ is written verbatim into the key.
                 */
                @SerializedName("@characteristic-name")
                private String characteristicName;
                /**
                 * Comes before type in the constructor, which is the order the builder's arguments
                 * must follow.
                 */
                @SerializedName("description")
                private ResponseValue description;
                @SerializedName("type")
                private ResponseNode type;
                @SerializedName("value")
                private ResponseValue value;

                public Characteristic(String characteristicName, ResponseValue description, ResponseNode type, ResponseValue value) {
                    this.characteristicName = characteristicName;
                    this.description = description;
                    this.type = type;
                    this.value = value;
                }

                public String getCharacteristicName() {
                    return characteristicName;
                }

                public ResponseValue getDescription() {
                    return description;
                }

                public ResponseNode getType() {
                    return type;
                }

                public ResponseValue getValue() {
                    return value;
                }

                public void setCharacteristicName(String characteristicName) {
                    this.characteristicName = characteristicName;
                }

                public void setDescription(ResponseValue description) {
                    this.description = description;
                }

                public void setType(ResponseNode type) {
                    this.type = type;
                }

                public void setValue(ResponseValue value) {
                    this.value = value;
                }
            }
        }
    }


    /*-- Getters --*/

    public Details getDetails() {
        return details;
    }

    public Parts getParts() {
        return parts;
    }

    /*-- Setters --*/
    public void setDetails(Details details) {
        // Stores the reference as given; buildResetPasswordRequest goes through this setter and
        // its partner below rather than writing the fields directly.
        this.details = details;
    }

    public void setParts(Parts parts) {
        this.parts = parts;
    }
}
