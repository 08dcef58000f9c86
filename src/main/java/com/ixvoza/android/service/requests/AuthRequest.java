/*
 * Builds an authentication request body with two sections. "details" holds the credential type,
 * plus the username and password each wrapped as {"$": text}. "parts" holds a specification with
 * three characteristic entries. The public methods pass through to the private Request object, so
 * callers never touch the inner classes. Gson reads fields rather than getters, so "parts" holds
 * data only after getParts has run. That call builds a new specification and characteristic list
 * each time, and so replaces any object passed to setParts.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponsePeriod;
import com.ixvoza.android.service.model.ResponseValue;
import com.ixvoza.android.utils.urban.UrbanHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class AuthRequest {

    /**
     * Created eagerly so that the delegating getters and setters below have a target on a new
     * instance. They fail only after setDetails(null).
     */
    @SerializedName("details")
    private Request details = new Request();

    @SerializedName("parts")
    private AuthParts parts;

    /**
     * Reading the credential type also stores the default map in the details, so calling this
     * before serialization makes sure the key is present in the JSON.
     */
    public HashMap<String, String> getCredentialType() {
        return details.getCredentialType();
    }

    public Request getDetails() {
        return details;
    }

    // Always rebuilds the parts with fresh client credentials.
    public AuthParts getParts() {
        // getSpecification creates and stores a new Specification inside the new parts, so the
        // setSpecification call stores that same instance again.
        parts = new AuthParts();
        parts.setSpecification(parts.getSpecification());
        return parts;
    }

    public String getPasswordText() {
        return details.getPasswordText();
    }

    public String getUsernameText() {
        return details.getUsernameText();
    }

    public void setCredentialType(HashMap<String, String> credentialType) {
        details.setCredentialType(credentialType);
    }

    public void setDetails(Request details) {
        this.details = details;
    }

    public void setParts(AuthParts parts) {
        this.parts = parts;
    }

    public void setPasswordText(String passwordText) {
        details.setPasswordText(passwordText);
    }

    public void setUsernameText(String usernameText) {
        details.setUsernameText(usernameText);
    }

    /**
     * A private inner class, so code outside AuthRequest cannot create one. That leaves the
     * delegating methods as the way to fill it in.
     */
    private class Request {

        @SerializedName("credential-type")
        private HashMap<String, String> credentialType;

        /**
         * Each credential text serializes as an object with a single "$" key, for example {"$":
         * "alice"}, not as a bare string.
         */
        @SerializedName("username-text")
        private Value usernameText = new Value();

        @SerializedName("password-text")
        private Value passwordText = new Value();

        public Request() {
        }

        public HashMap<String, String> getCredentialType() {
            // The default map is built on the first read and cached in the field, so later reads
            // return the same map. Setting null brings back the default on the next read.
            if (credentialType == null) {
                TypeParameters parameters = new TypeParameters();
                // The two entries are the list-agency-name attribute set to "string" and the "$"
                // text value set to "password".
                parameters.append("@list-agency-name", "string");
                parameters.append("$", "password");
                // The assignment expression both caches the map and returns it in one step.
                return credentialType = parameters.getMap();
            }
            return credentialType;
        }

        public String getPasswordText() {
            return passwordText.get$();
        }

        public String getUsernameText() {
            return usernameText.get$();
        }

        public void setCredentialType(HashMap<String, String> credentialType) {
            this.credentialType = credentialType;
        }

        public void setPasswordText(String passwordText) {
            this.passwordText.set$(passwordText);
        }

        public void setUsernameText(String usernameText) {
            this.usernameText.set$(usernameText);
        }

        private class Value {

            /**
             * "$" is a legal Java identifier, so the field can carry the same name as its JSON
             * key.
             */
            @SerializedName("$")
            private String $;

            public String get$() {
                return $;
            }

            public void set$(String $) {
                this.$ = $;
            }
        }
    }

    private class AuthParts {

        @SerializedName("specification")
        private Specification specification;

        public Specification getSpecification() {
            // Each call replaces the stored specification with a new one that holds a freshly
            // built characteristic list.
            specification = new Specification();
            specification.setCharacteristicValues(specification.getCharacteristicValues());
            return specification;
        }

        public void setSpecification(Specification specification) {
            this.specification = specification;
        }

        private class Specification {

            @SerializedName("characteristics-value")
            private ArrayList<CharacteristicValue> characteristics;


            // Builds the client id, client secret and channel id entries.
            public ArrayList<CharacteristicValue> getCharacteristicValues() {
                // The list is replaced rather than added to, so repeated calls never pile up
                // duplicates and always give exactly three entries.
                characteristics = new ArrayList<>();

                CharacteristicValue characteristicValue = new CharacteristicValue();
                characteristicValue.setClientId("clientId");
                ResponseValue value1 = new ResponseValue();
                value1.setValue("YOUR_CLIENT_ID");
                characteristicValue.setValue(value1);
                characteristics.add(characteristicValue);

                // The same variable is reused for each new entry. Because the previous object is
                // already in the list, the reassignment does not change it.
                characteristicValue = new CharacteristicValue();
                characteristicValue.setClientId("clientSecret");
                ResponseValue value2 = new ResponseValue();
                value2.setValue("YOUR_CLIENT_SECRET");
                characteristicValue.setValue(value2);
                characteristics.add(characteristicValue);

                characteristicValue = new CharacteristicValue();
                characteristicValue.setClientId("channelID");
                ResponseValue value3 = new ResponseValue();
                // The channel id is read from UrbanHelper each time the list is built, so the
                // value sent reflects whatever UrbanHelper returns at that moment.
                value3.setValue(UrbanHelper.getChannelId());
                characteristicValue.setValue(value3);
                characteristics.add(characteristicValue);

                return characteristics;
            }

            public void setCharacteristicValues(ArrayList<CharacteristicValue> characteristics) {
                this.characteristics = characteristics;
            }

            private class CharacteristicValue {

                /**
                 * Despite the field name, this holds the characteristic name for all three
                 * entries: "clientId", "clientSecret" or "channelID".
                 */
                @SerializedName("@characteristic-name")
                private String clientId;

                /**
                 * Never set by getCharacteristicValues, so it stays null and is omitted under
                 * Gson's defaults.
                 */
                @SerializedName("validity-period")
                private ResponsePeriod validityPeriod;

                @SerializedName("value")
                private ResponseValue value;

                public String getClientId() {
                    return clientId;
                }

                public ResponsePeriod getValidityPeriod() {
                    return validityPeriod;
                }

                public ResponseValue getValue() {
                    return value;
                }

                public void setClientId(String clientId) {
                    this.clientId = clientId;
                }

                public void setValidityPeriod(ResponsePeriod validityPeriod) {
                    this.validityPeriod = validityPeriod;
                }

                public void setValue(ResponseValue value) {
                    this.value = value;
                }
            }
        }
    }
}
