/*
 * Gson request body that pairs a code with a transaction id. The id is serialized under the
 * hyphenated key "sdkId-auth-trx-id", so renaming the Java field does not change the JSON.
 */
package com.ixvoza.idsdk.id.network.reqbody;

import com.google.gson.annotations.SerializedName;

public class AccessTokenRequestBody {
    @SerializedName("sdkId-auth-trx-id")
    private String sdkAuthTransactionId;
    @SerializedName("code")
    private String code;

    public String getSdkAuthTransactionId() {
        return sdkAuthTransactionId;
    }

    public void setSdkAuthTransactionId(String sdkAuthTransactionId) {
        this.sdkAuthTransactionId = sdkAuthTransactionId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
