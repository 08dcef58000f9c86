/*
 * Describes one authorization request: its ids, biometric challenge, nonce, message, timestamps,
 * service, remote device, requested Scopes and nested ServiceDetails. Gson fills it from JSON
 * through the annotated keys. The Parcel constructor and writeToParcel let Android pass it between
 * components, and the CREATOR calls that constructor. The Parcel layout is positional, so both
 * methods must list the fields in the same order and with matching types.
 */
package com.ixvoza.idsdk.id.network.resbody;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.idsdk.id.network.reqbody.Scopes;

public class AuthorizationDetails implements Parcelable {

    @SerializedName("serviceDetails")
    private ServiceDetails serviceDetails;
    @SerializedName("id")
    private String id;
    @SerializedName("biometric_auth_challenge")
    private String biometricAuthChallenge;
    @SerializedName("loaRequired")
    private String loaRequired;
    @SerializedName("nonce")
    private String nonce;
    @SerializedName("message")
    private String message;
    @SerializedName("created")
    private long created;
    @SerializedName("expires_at")
    private long expiresAt;
    @SerializedName("serviceName")
    private String serviceName;
    @SerializedName("remoteDevice")
    private String remoteDevice;
    /**
     * Array of Scopes from the request-body package. Scopes must be Parcelable with a CREATOR for
     * the typed-array read and write below to work.
     */
    @SerializedName("scopes")
    private Scopes[] scopes;
    @SerializedName("authId")
    private String authId;

    /**
     * Builds an instance in code rather than from JSON. The id, challenge, nonce, timestamps,
     * service data, scopes and auth id are set from the arguments.
     */
    public AuthorizationDetails(String id, String biometricAuthChallenge, String loaRequired, String nonce, String message, long created, long expiresAt, String serviceName, String remoteDevice, Scopes[] scopes, boolean sdkUseCase, ServiceDetails serviceDetails, String authId) {
        this.id = id;
        this.biometricAuthChallenge = biometricAuthChallenge;
        this.loaRequired = loaRequired;
        this.nonce = nonce;
        this.message = message;
        this.created = created;
        this.expiresAt = expiresAt;
        this.serviceName = serviceName;
        this.remoteDevice = remoteDevice;
        this.scopes = scopes;
        this.serviceDetails = serviceDetails;
        this.authId = authId;
    }

    /**
     * Lets Gson, or code that then uses the setters, start from an empty instance. Its strings,
     * array and ServiceDetails are null and both timestamps are 0.
     */
    public AuthorizationDetails() {
    }

    /**
     * ServiceDetails comes first and authId last, matching writeToParcel. The two longs sit
     * between message and serviceName, so moving them or reading them as strings would shift every
     * later field.
     */
    protected AuthorizationDetails(Parcel in) {
        serviceDetails = in.readParcelable(ServiceDetails.class.getClassLoader());
        id = in.readString();
        biometricAuthChallenge = in.readString();
        loaRequired = in.readString();
        nonce = in.readString();
        message = in.readString();
        created = in.readLong();
        expiresAt = in.readLong();
        serviceName = in.readString();
        remoteDevice = in.readString();
        // Builds the array through Scopes.CREATOR, which pairs with writeTypedArray in
        // writeToParcel. A null array written there comes back as null.
        scopes = in.createTypedArray(Scopes.CREATOR);
        authId = in.readString();
    }

    public static final Creator<AuthorizationDetails> CREATOR = new Creator<AuthorizationDetails>() {
        @Override
        public AuthorizationDetails createFromParcel(Parcel in) {
            return new AuthorizationDetails(in);
        }

        @Override
        public AuthorizationDetails[] newArray(int size) {
            return new AuthorizationDetails[size];
        }
    };

    public ServiceDetails getServiceDetails() {
        return serviceDetails;
    }

    public void setServiceDetails(ServiceDetails serviceDetails) {
        this.serviceDetails = serviceDetails;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getRemoteDevice() {
        return remoteDevice;
    }

    public void setRemoteDevice(String remoteDevice) {
        this.remoteDevice = remoteDevice;
    }

    public Scopes[] getScopes() {
        return scopes;
    }

    public void setScopes(Scopes[] scopes) {
        this.scopes = scopes;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // A null ServiceDetails is written as a null marker and read back as null.
        dest.writeParcelable(this.serviceDetails, flags);
        dest.writeString(this.id);
        dest.writeString(this.biometricAuthChallenge);
        dest.writeString(this.loaRequired);
        dest.writeString(this.nonce);
        dest.writeString(this.message);
        dest.writeLong(this.created);
        dest.writeLong(this.expiresAt);
        dest.writeString(this.serviceName);
        dest.writeString(this.remoteDevice);
        dest.writeTypedArray(this.scopes, 0);
        dest.writeString(this.authId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getLoaRequired() {
        return loaRequired;
    }

    public void setLoaRequired(String loaRequired) {
        this.loaRequired = loaRequired;
    }

    public String getNonce() {
        return nonce;
    }

    public String getMessage() {
        return message;
    }

    public long getCreated() {
        return created;
    }

    /**
     * Returned as received. Nothing here checks it against the current time.
     */
    public long getExpiresAt() {
        return expiresAt;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getBiometricAuthChallenge() {
        return biometricAuthChallenge;
    }

    public void setBiometricAuthChallenge(String biometricAuthChallenge) {
        this.biometricAuthChallenge = biometricAuthChallenge;
    }


}
