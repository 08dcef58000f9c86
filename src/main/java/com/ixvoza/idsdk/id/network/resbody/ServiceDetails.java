/*
 * Holds the requesting service's client id and name; Gson fills it, and it travels between Android
 * components as a Parcelable. The parcel carries clientId and then name as two strings.
 */
package com.ixvoza.idsdk.id.network.resbody;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The service asking for an authorization (AuthorizationDetails.serviceDetails): its client id and
 * name.
 */
public class ServiceDetails implements Parcelable {

    @SerializedName("clientId")
    private String clientId;
    @SerializedName("name")
    private String name;

    public ServiceDetails() {
    }

    /**
     * Must read in the order writeToParcel writes, or clientId and name come back swapped after
     * unparcelling.
     */
    protected ServiceDetails(Parcel in) {
        clientId = in.readString();
        name = in.readString();
    }

    public static final Creator<ServiceDetails> CREATOR = new Creator<ServiceDetails>() {
        @Override
        public ServiceDetails createFromParcel(Parcel in) {
            return new ServiceDetails(in);
        }

        @Override
        public ServiceDetails[] newArray(int size) {
            return new ServiceDetails[size];
        }
    };

    public String getClientId() {
        return clientId;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns 0 because only strings are written, and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientId);
        dest.writeString(name);
    }
}
