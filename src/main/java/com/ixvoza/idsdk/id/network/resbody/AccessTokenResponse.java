/*
 * Carries a token response that Gson fills from JSON and that Android can pass between components
 * as a Parcelable. The outer object holds a biometric key challenge and a nested OAuthToken.
 * Writing the outer object also writes the token through its own writeToParcel, and reading it
 * back goes through the OAuthToken CREATOR. Each Parcel constructor must read its fields in
 * exactly the order its writeToParcel writes them, because a Parcel stores values by position and
 * not by name.
 */
package com.ixvoza.idsdk.id.network.resbody;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AccessTokenResponse implements Parcelable {

    @SerializedName("biometric_key_challenge")
    private String biometricKeyChallenge;
    /**
     * Unlike the snake_case keys of the token fields, this key is camelCase. Gson matches it
     * exactly, so a key spelled any other way leaves the field null.
     */
    @SerializedName("oauthToken")
    public OAuthToken oAuthToken;

    /**
     * Reads the challenge string first and then the token. Swapping these two reads would misalign
     * them against writeToParcel. The OAuthToken class loader lets the Parcel find the nested
     * type.
     */
    protected AccessTokenResponse(Parcel in) {
        biometricKeyChallenge = in.readString();
        oAuthToken = in.readParcelable((OAuthToken.class.getClassLoader()));
    }

    public static final Creator<AccessTokenResponse> CREATOR = new Creator<AccessTokenResponse>() {
        @Override
        public AccessTokenResponse createFromParcel(Parcel in) {
            return new AccessTokenResponse(in);
        }

        @Override
        public AccessTokenResponse[] newArray(int size) {
            return new AccessTokenResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(biometricKeyChallenge);
        // A null token is written as a null marker, and readParcelable gives it back as null.
        dest.writeParcelable(oAuthToken, flags);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public OAuthToken getoAuthToken() {
        return oAuthToken;
    }

    public void setoAuthToken(OAuthToken oAuthToken) {
        this.oAuthToken = oAuthToken;
    }

    public String getBiometricKeyChallenge() {
        return biometricKeyChallenge;
    }

    public void setBiometricKeyChallenge(String biometricKeyChallenge) {
        this.biometricKeyChallenge = biometricKeyChallenge;
    }

    /**
     * Static nested token record, so Gson and its CREATOR can build it without an outer instance.
     */
    public static class OAuthToken implements Parcelable{

        @SerializedName("access_token")
        protected String accessToken;
        @SerializedName("refresh_token")
        protected String refreshToken;
        @SerializedName("token_type")
        protected String tokenType;
        @SerializedName("sub")
        protected String sub;
        @SerializedName("acr")
        protected String acr;
        /**
         * Final and assigned only in the Parcel constructor, yet Gson still fills it by reflection
         * when reading JSON.
         */
        @SerializedName("id_token")
        protected final String idToken;
        /**
         * Kept as a long in both directions. When the JSON has no expires_in, it stays 0.
         */
        @SerializedName("expires_in")
        protected long expiresIn;

        /**
         * The read order is accessToken, tokenType, refreshToken and then expiresIn, which is not
         * the declaration order. Any change here must be matched in writeToParcel.
         */
        protected OAuthToken(Parcel in) {
            accessToken = in.readString();
            tokenType= in.readString();
            refreshToken = in.readString();
            expiresIn = in.readLong();
            sub = in.readString();
            acr = in.readString();
            idToken = in.readString();
        }

        public static final Creator<OAuthToken> CREATOR = new Creator<OAuthToken>() {
            @Override
            public OAuthToken createFromParcel(Parcel in) {
                return new OAuthToken(in);
            }

            @Override
            public OAuthToken[] newArray(int size) {
                return new OAuthToken[size];
            }
        };

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getTokenType() {
            return tokenType;
        }

        public void setTokenType(String tokenType) {
            this.tokenType = tokenType;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public long getExpiresIn() {
            return expiresIn;
        }

        public void setExpiresIn(long expiresIn) {
            this.expiresIn = expiresIn;
        }

        public String getSub() {
            return sub;
        }

        public void setSub(String sub) {
            this.sub = sub;
        }

        public String getAcr() {
            return acr;
        }

        public void setAcr(String acr) {
            this.acr = acr;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor reads
            dest.writeString(accessToken);
            dest.writeString(tokenType);
            dest.writeString(refreshToken);
            dest.writeLong(expiresIn);
            dest.writeString(sub);
            dest.writeString(acr);
            dest.writeString(idToken);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }


}
