/*
 * Holds the encrypted approval string that Gson writes under the "data" key. The caller sets it
 * before sending; if it is left unset, Gson's default settings leave the key out.
 */
package com.ixvoza.idsdk.id.network.reqbody;

import com.google.gson.annotations.SerializedName;

/**
 * Body of approveAuthorization: the encrypted approval, {"data": "<JWE>"}, like the other gateway
 * calls.
 */
public class ApproveAuthorizeBody {

    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
