/*
 * Gson request body for getTokenExchangeLocal in IApiService. It sends the market, an access
 * token, an exchange type and a target client id under snake_case JSON keys.
 */
package com.ixvoza.idsdk.id.network.reqbody;

import com.google.gson.annotations.SerializedName;

public class TokenExchangeReqBody {
    @SerializedName("market")
    private String market;
    /**
     * The Java name accessToken is written as "access_token", so the wire name is fixed by the
     * annotation and not by the field name.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("exchange_type")
    private String exchangeType;
    @SerializedName("target_client_id")
    private String targetClientId;

    public  String getMarket() {
        return market;
    }

    public  void setMarket(String market) {
        this.market = market;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getTargetClientId() {
        return targetClientId;
    }

    public void setTargetClientId(String targetClientId) {
        this.targetClientId = targetClientId;
    }
}
