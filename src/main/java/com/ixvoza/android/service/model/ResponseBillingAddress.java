/*
 * Gson data holder with one field, the object under the JSON key "address", which stays null if
 * that key is missing.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseBillingAddress {

    @Expose
    @SerializedName("address")
    private ResponseAddress address;

    public ResponseBillingAddress(){}

    public ResponseAddress getAddress() {
        // The qualified this names the same instance as plain this here, because the class is
        // top-level.
        return ResponseBillingAddress.this.address;
    }

    public void setAddress(ResponseAddress address) {
        this.address = address;
    }

    public ResponseBillingAddress(ResponseAddress address) {
        this.address = address;
    }
}
