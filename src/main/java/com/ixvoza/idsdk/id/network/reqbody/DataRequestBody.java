/*
 * Wraps one already-encrypted string under the "data" key. The class itself encrypts nothing, so
 * callers pass the finished JWE to setData.
 */
package com.ixvoza.idsdk.id.network.reqbody;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the gateway calls that send one encrypted payload: {"data": "<JWE>"} (code, refresh,
 * biometric key, auth challenge, token share-code).
 */
public class DataRequestBody {

    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
