/*
 * Holds a telephone number that Gson reads as separate parts: phone type, subscriber number, local
 * area code and full number. None of its fields carry @Expose, so under an expose-only Gson the
 * whole object stays empty. It has no no-argument constructor, so Gson, unless an InstanceCreator
 * is registered, allocates it without running the constructor and sets only the keys that appear.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

public class ResponseContactTelephone {

	@SerializedName("phone-type")
    private PhoneType phoneType;
	@SerializedName("subscriber-number")
    private ResponseValue subscriberNumber;
	@SerializedName("local-area-code")
    private ResponseValue localAreaCode;
	@SerializedName("full-number")
    private ResponseValue fullNumber;

    public ResponseContactTelephone(PhoneType phoneType, ResponseValue subscriberNumber, ResponseValue localAreaCode, ResponseValue fullNumber) {
        this.phoneType = phoneType;
        this.subscriberNumber = subscriberNumber;
        this.localAreaCode = localAreaCode;
        this.fullNumber = fullNumber;
    }

    public ResponseValue getFullNumber() {
        return fullNumber;
    }

    public ResponseValue getLocalAreaCode() {
        return localAreaCode;
    }

    public PhoneType getPhoneType() {
        return phoneType;
    }

    public ResponseValue getSubscriberNumber() {
        return subscriberNumber;
    }

    public void setFullNumber(ResponseValue fullNumber) {
        this.fullNumber = fullNumber;
    }

    public void setLocalAreaCode(ResponseValue localAreaCode) {
        this.localAreaCode = localAreaCode;
    }

    public void setPhoneType(PhoneType phoneType) {
        this.phoneType = phoneType;
    }

    public void setSubscriberNumber(ResponseValue subscriberNumber) {
        this.subscriberNumber = subscriberNumber;
    }

    public static class PhoneType {
        @SerializedName("$")
        private String value;
        @SerializedName("@list-agency-id")
        private String listAgencyId;

        public PhoneType(String value, String listAgencyId) {
            this.value = value;
            this.listAgencyId = listAgencyId;
        }

        public String getListAgencyId() {
            return listAgencyId;
        }

        public String getValue() {
            return value;
        }

        public void setListAgencyId(String listAgencyId) {
            this.listAgencyId = listAgencyId;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
