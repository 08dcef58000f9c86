/*
 * Holds the userinfo claims, which Gson maps from snake_case JSON keys to camelCase fields, and
 * carries them between Android components as a Parcelable. All six fields are strings, written to
 * and read from the parcel in one fixed order: sub, name, given name, family name, email, phone
 * number. Any claim missing from the reply stays null and is parcelled as null.
 */
package com.ixvoza.idsdk.id.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The OpenID Connect userinfo reply: the subject and the standard profile claims the gateway
 * returns for the access token.
 */
public class UserInfo implements Parcelable {

    @SerializedName("sub")
    private String sub;
    @SerializedName("name")
    private String name;
    @SerializedName("given_name")
    private String givenName;
    @SerializedName("family_name")
    private String familyName;
    @SerializedName("email")
    private String email;
    @SerializedName("phone_number")
    private String phoneNumber;

    public UserInfo() {
    }

    /**
     * Must mirror the order in writeToParcel exactly; a new field has to be added at the same
     * position on both sides.
     */
    protected UserInfo(Parcel in) {
        sub = in.readString();
        name = in.readString();
        givenName = in.readString();
        familyName = in.readString();
        email = in.readString();
        phoneNumber = in.readString();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public String getSub() {
        return sub;
    }

    public String getName() {
        return name;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sub);
        dest.writeString(name);
        dest.writeString(givenName);
        dest.writeString(familyName);
        dest.writeString(email);
        dest.writeString(phoneNumber);
    }

    @Override
    public String toString() {
        return "UserInfo{sub=" + sub + ", name=" + name + "}";
    }
}
