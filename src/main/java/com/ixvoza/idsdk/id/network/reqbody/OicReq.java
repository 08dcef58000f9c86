/*
 * Gson request body made of identifier strings plus two string arrays. The arrays acrValues and
 * scope are serialized as JSON arrays. The getters and setters hand over the same array instance,
 * so changing an array after calling a setter also changes what is later serialized.
 */
package com.ixvoza.idsdk.id.network.reqbody;

import com.google.gson.annotations.SerializedName;

public class OicReq {

    @SerializedName("sspid")
    private String sspid;
    @SerializedName("market")
    private String market;
    @SerializedName("msisdn")
    private String msisdn;

    /**
     * A null array is left out by Gson's defaults, while an empty array is sent as [].
     */
    @SerializedName("acrValues")
    private String[] acrValues;
    @SerializedName("scope")
    private String[] scope;
    @SerializedName("imsi")
    private String imsi;
    @SerializedName("appToken")
    private String appToken;


    public String getSspid() {
        return sspid;
    }

    public void setSspid(String sspid) {
        this.sspid = sspid;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String[] getAcrValues() {
        return acrValues;
    }

    public void setAcrValues(String[] acrValues) {
        this.acrValues = acrValues;
    }

    public String[] getScope() {
        return scope;
    }

    public void setScope(String[] scope) {
        this.scope = scope;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }
}
