package com.ixvoza.idsdk.id.accesstoken;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class contains access token data
 */
public class AccessToken implements Parcelable {
    private final String token;
    private final String type;
    private final String sub;

    /**
     * Parameterized constructor
     *
     * @param token token string
     * @param type  type
     * @param sub   sub
     */
    public AccessToken(String token, String type, String sub) {
        this.token = token;
        this.type = type;
        this.sub = sub;
    }

    /**
     * @see Parcelable.Creator
     */
    public static final Creator<AccessToken> CREATOR = new Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel source) {
            return new AccessToken(source);
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };

    /**
     * @see Parcelable.Creator
     */
    protected AccessToken(Parcel in) {
        // Fields are read in the same order writeToParcel writes them (token, type, sub);
        // reordering either side shifts values into the wrong fields.
        token = in.readString();
        type = in.readString();
        sub = in.readString();
    }

    /**
     * @see Parcelable
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * @see Parcelable
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; null strings pass through writeString and
        // readString unchanged.
        dest.writeString(token);
        dest.writeString(type);
        dest.writeString(sub);
    }

    /**
     * Get access token
     *
     * @return token string
     */
    public String getToken() {
        return token;
    }

    /**
     * Get token type
     *
     * @return token type string
     */
    public String getType() {
        return type;
    }

    /**
     * Get unique identifier
     *
     * @return sub
     */
    public String getSub() {
        return sub;
    }

    @Override
    public String toString() {
        return "AccessToken{" +
                "token='" + token + '\'' +
                ", type='" + type + '\'' +
                ", sub='" + sub + '\'' +
                '}';
    }
}
