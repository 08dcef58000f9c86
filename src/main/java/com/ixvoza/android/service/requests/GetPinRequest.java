/*
 * Models the JSON body of a PIN request using Gson. The outer object holds one "details" object,
 * and its getters and setters forward to that object. The inner Request stores a "credential-type"
 * map and a "username-text" object whose single "$" key carries the username. When no credential
 * type has been set, the first read of it builds a fixed default map and keeps it.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class GetPinRequest {
    /**
     * Created in the constructor so the forwarding accessors work on a new instance. Those
     * accessors dereference it, so it must stay non-null after any setDetails call.
     */
    @SerializedName("details")
    private Request details;
    public GetPinRequest() {
        this.details = new Request();
    }

    public HashMap<String, String> getCredentialType() {
        return details.getCredentialType();
    }

    public Request getDetails() {
        return details;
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

    public void setUsernameText(String usernameText) {
        details.setUsernameText(usernameText);
    }


    private class Request {
        @SerializedName("credential-type")
        private java.util.HashMap<String, String> credentialType;

        /**
         * Wrapping the string in Value makes it serialize as {"username-text": {"$": "..."}}
         * rather than as a bare string.
         */
        @SerializedName("username-text")
        private Value usernameText;

        /**
         * Creating the Value here lets setUsernameText write into it straight away, without a null
         * check.
         */
        public Request() {
            this.usernameText = new Value();
        }

        public HashMap<String, String> getCredentialType() {
            // Gson reads the field directly, so this default reaches the JSON only if this getter
            // ran before serialization. A map set through setCredentialType, even an empty one, is
            // returned unchanged and never replaced.
            if (credentialType == null) {
                TypeParameters parameters = new TypeParameters();
                parameters.append("@list-agency-name", "Vodafone");
                parameters.append("$", "pin");
                credentialType = parameters.getMap();
            }
            return credentialType;
        }

        public String getUsernameText() {
            return usernameText.get$();
        }

        public void setCredentialType(HashMap<String, String> credentialType) {
            this.credentialType = credentialType;
        }

        public void setUsernameText(String usernameText) {
            this.usernameText.set$(usernameText);
        }


        private class Value {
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
}
