/*
 * Builds the JSON body for a PIN check, in which every accessor on the outer class forwards to one
 * nested Request object that Gson writes under the "details" key. Inside it, the username and each
 * PIN are wrapped as objects whose text sits under "$". The credential type is a string map that
 * gets a fixed default the first time it is read while still unset. Gson serializes fields, not
 * getters, so that default reaches the JSON only if getCredentialType runs before serialization.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ValidatePinRequest {


      /**
       * Created eagerly so the forwarding accessors need no null check; passing null to setDetails
       * makes each of them throw a NullPointerException.
       */
      @SerializedName("details")
        private Request details = new Request();;



        public java.util.HashMap<String, String> getCredentialType() {
            return details.getCredentialType();
        }
        public Request getDetails() {
            return details;
        }
        public  List<ValidatePinRequest.Request.Value> getPinText() {
            return details.getPins();
        }
        public String getUsernameText() {
            return details.getUsernameText();
        }
        public void setCredentialType(java.util.HashMap<String, String> credentialType) {
            details.setCredentialType(credentialType);
        }
        public void setDetails(Request details) {
            this.details = details;
        }
        /**
         * Replaces the whole pin list with a new one-element list, so a second call discards the
         * earlier PIN instead of adding to it.
         */
        public void setPinText(String pin) {
            details.setPins(pin);
        }
        public void setUsernameText(String usernameText) {
            details.setUsernameText(usernameText);
        }


    private class Request {


        public class Value{
            @SerializedName("$")
            private String value;

            public String get$() {
                return value;
            }

            public void set$(String value) {
                this.value = value;
            }
        }

        @SerializedName("username-text")
        private Value usernameText = new Value();


        @SerializedName("credential-type")
        private HashMap<String, String> credentialType;

        @SerializedName("pins")
        private List<Value>pins;


        public Request() {
            super();
        }


        /**
         * Lazy default: only when no map has been set is one taken from TypeParameters after
         * appending two fixed entries; later calls return that stored map until setCredentialType
         * replaces it.
         */
        public HashMap<String, String> getCredentialType() {
            if(credentialType==null)
            {
                TypeParameters t = new TypeParameters();
                t.append("@list-agency-name", "Vodafone");
                t.append("$", "pin");
                credentialType = t.getMap();

            }
            return credentialType;
        }


        /**
         * Null until setPins has run, since the field has no initializer.
         */
        public List<Value> getPins() {
            return pins;
        }

        public String getUsernameText() {
            return usernameText.get$();
        }

        public void setCredentialType(HashMap<String, String> credentialType) {
            this.credentialType = credentialType;
        }

        public void setPins(String pin) {
            List<Value> listPins = new ArrayList<Value>();
            Value v = new Value();
            v.set$(pin);
            listPins.add(v);
            this.pins = listPins;
        }

        public void setUsernameText( String usernameText) {
            this.usernameText.set$(usernameText);
        }
    }


}
