/*
 * Holds a market, exchange type and target client id, plus a nested SharedCode with the code, its
 * token type, lifetime and issue time. Both classes are filled from JSON through @SerializedName
 * keys and travel between Android components as Parcelables. Each one reads its fields from a
 * Parcel in exactly the order its writeToParcel writes them.
 */
package com.ixvoza.idsdk.id.network.resbody;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TokenSharedCode implements Parcelable {
    @SerializedName("market")
    private String market;
    /**
     * The outer key and the inner field's key are both "shareCode": the JSON nests an object under
     * "shareCode" that holds a string "shareCode" of its own.
     */
    @SerializedName("shareCode")
    private SharedCode sharedCode;
    /**
     * These keys are camelCase, whereas TokenExchange uses "exchange_type" and "target_client_id"
     * for the same values.
     */
    @SerializedName("exchangeType")
    private String exchangeType;
    @SerializedName("targetClientId")
    private String targetClientId;

    /**
     * The order must mirror writeToParcel: market, shared code, exchange type, target client id.
     * The nested object is read with SharedCode's class loader so its CREATOR resolves.
     */
    protected TokenSharedCode(Parcel in) {
        market = in.readString();
        sharedCode = in.readParcelable(SharedCode.class.getClassLoader());
        exchangeType = in.readString();
        targetClientId = in.readString();
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public SharedCode getSharedCode() {
        return sharedCode;
    }

    public void setSharedCode(SharedCode sharedCode) {
        this.sharedCode = sharedCode;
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
        // Writes the nested object through SharedCode.writeToParcel, and a null sharedCode is
        // written as null.
        dest.writeParcelable(sharedCode,flags);
        dest.writeString(exchangeType);
        dest.writeString(targetClientId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TokenSharedCode> CREATOR = new Creator<TokenSharedCode>() {
        @Override
        public TokenSharedCode createFromParcel(Parcel in) {
            return new TokenSharedCode(in);
        }

        @Override
        public TokenSharedCode[] newArray(int size) {
            return new TokenSharedCode[size];
        }
    };

    /**
     * Static nested type, so it parcels on its own through its own CREATOR.
     */
    public static  class SharedCode implements Parcelable{
        @SerializedName("shareCode")
        private String sharedCode;
        @SerializedName("tokenType")
        private String tokenType;
        /**
         * Primitive longs, so a key missing from the JSON leaves 0 rather than null. Nothing here
         * converts units; the values are stored as received.
         */
        @SerializedName("expiresIn")
        private long expiresIn;
        @SerializedName("issuedAt")
        private long issuedAt;

        /**
         * Reads two strings and then two longs, matching writeToParcel. Swapping the order on
         * either side would misalign every later read.
         */
        protected SharedCode(Parcel in) {
            sharedCode = in.readString();
            tokenType = in.readString();
            expiresIn = in.readLong();
            issuedAt = in.readLong();
        }

        public String getSharedCode() {
            return sharedCode;
        }

        public void setSharedCode(String sharedCode) {
            this.sharedCode = sharedCode;
        }

        public String getTokenType() {
            return tokenType;
        }

        public void setTokenType(String tokenType) {
            this.tokenType = tokenType;
        }

        public long getExpiresIn() {
            return expiresIn;
        }

        public void setExpiresIn(long expiresIn) {
            this.expiresIn = expiresIn;
        }

        public long getIssuedAt() {
            return issuedAt;
        }

        public void setIssuedAt(long issuedAt) {
            this.issuedAt = issuedAt;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sharedCode);
            dest.writeString(tokenType);
            dest.writeLong(expiresIn);
            dest.writeLong(issuedAt);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets the outer class's readParcelable rebuild the nested object.
         */
        public static final Creator<SharedCode> CREATOR = new Creator<SharedCode>() {
            @Override
            public SharedCode createFromParcel(Parcel in) {
                return new SharedCode(in);
            }

            @Override
            public SharedCode[] newArray(int size) {
                return new SharedCode[size];
            }
        };
    }
}
