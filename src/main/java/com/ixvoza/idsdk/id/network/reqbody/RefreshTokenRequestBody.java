/*
 * Gson request body that pairs an sdkId with a refresh token under the JSON keys "sdkId" and
 * "refreshToken". A field that is never set is left out of the serialized JSON.
 */
package com.ixvoza.idsdk.id.network.reqbody;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenRequestBody {
    @SerializedName("sdkId")
    private String sdkId;

    @SerializedName("refreshToken")
    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }
}
