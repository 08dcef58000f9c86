/*
 * Holds an auth URL and a transaction id that Gson reads from a JSON response.
 */
package com.ixvoza.idsdk.id.network.resbody;

import com.google.gson.annotations.SerializedName;

public class GetAuthUrlResponse {

    /**
     * A hyphenated key cannot be a Java name, so the annotation maps it onto this field.
     */
    @SerializedName("sdkId-auth-trx-id")
    private String sdkIdAuthTransactionId;
    @SerializedName("url")
    private String url;

    public String getSdkIdAuthTransactionId() {
        return sdkIdAuthTransactionId;
    }

    public void setSdkIdAuthTransactionId(String sdkIdAuthTransactionId) {
        this.sdkIdAuthTransactionId = sdkIdAuthTransactionId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
