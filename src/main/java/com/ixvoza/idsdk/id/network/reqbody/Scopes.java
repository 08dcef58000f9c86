/*
 * Holds one scope that Gson reads from a reply, and lets it travel between Android components as a
 * Parcelable. The parcel holds the name and then the description, both as strings.
 */
package com.ixvoza.idsdk.id.network.reqbody;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One scope of an authorization request, as AuthorizationDetails lists them: its name and the
 * text shown for it.
 */
public class Scopes implements Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;

    public Scopes() {
    }

    /**
     * Reads in the same order writeToParcel writes; swapping either side would put the description
     * into name.
     */
    protected Scopes(Parcel in) {
        name = in.readString();
        description = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild a Scopes from a parcel,
     * so its name and modifiers must stay as they are.
     */
    public static final Creator<Scopes> CREATOR = new Creator<Scopes>() {
        @Override
        public Scopes createFromParcel(Parcel in) {
            return new Scopes(in);
        }

        @Override
        public Scopes[] newArray(int size) {
            return new Scopes[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
    }
}
