/*
 * Holds a market, an OAuth token, an exchange type and a target client id, filled from JSON
 * through the @SerializedName keys and passed between Android components as a Parcelable. Parcels
 * are read by position, so the Parcel constructor and writeToParcel must keep the same field
 * order.
 */
package com.ixvoza.idsdk.id.network.resbody;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TokenExchange implements Parcelable {
    @SerializedName("market")
    private String market;
    /**
     * This key is camelCase "oauthToken", unlike the snake_case keys around it, and the JSON must
     * use that exact spelling.
     */
    @SerializedName("oauthToken")
    private AccessTokenResponse.OAuthToken oAuthToken;
    @SerializedName("exchange_type")
    private String exchangeType;
    @SerializedName("target_client_id")
    private String targetClientId;

    /**
     * Reads the fields in writeToParcel's order. The token is read with OAuthToken's class loader
     * so that its CREATOR can be found.
     */
    protected TokenExchange(Parcel in) {
        market = in.readString();
        oAuthToken = in.readParcelable(AccessTokenResponse.OAuthToken.class.getClassLoader());
        exchangeType = in.readString();
        targetClientId = in.readString();
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public AccessTokenResponse.OAuthToken getoAuthToken() {
        return oAuthToken;
    }

    public void setoAuthToken(AccessTokenResponse.OAuthToken oAuthToken) {
        this.oAuthToken = oAuthToken;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(market);
        // writeParcelable also accepts a null token, and readParcelable then restores it as null.
        dest.writeParcelable(oAuthToken,flags);
        dest.writeString(exchangeType);
        dest.writeString(targetClientId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances from a parcel. The only constructor shown takes a Parcel, so no public
     * no-argument construction exists.
     */
    public static final Creator<TokenExchange> CREATOR = new Creator<TokenExchange>() {
        @Override
        public TokenExchange createFromParcel(Parcel in) {
            return new TokenExchange(in);
        }

        @Override
        public TokenExchange[] newArray(int size) {
            return new TokenExchange[size];
        }
    };
}
