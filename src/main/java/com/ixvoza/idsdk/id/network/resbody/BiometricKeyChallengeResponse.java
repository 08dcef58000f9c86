/*
 * Wraps the single biometric key challenge string from a JSON response, which Gson reads from the
 * biometric_key_challenge key. It is also Parcelable, so it can be handed between Android
 * components.
 */
package com.ixvoza.idsdk.id.network.resbody;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BiometricKeyChallengeResponse implements Parcelable {
    @SerializedName("biometric_key_challenge")
    private String biometricKeyChallenge;

    /**
     * Reads the one string that writeToParcel writes. A null challenge comes through the round
     * trip as null.
     */
    protected BiometricKeyChallengeResponse(Parcel in) {
        biometricKeyChallenge = in.readString();
    }

    public static final Creator<BiometricKeyChallengeResponse> CREATOR = new Creator<BiometricKeyChallengeResponse>() {
        @Override
        public BiometricKeyChallengeResponse createFromParcel(Parcel in) {
            return new BiometricKeyChallengeResponse(in);
        }

        @Override
        public BiometricKeyChallengeResponse[] newArray(int size) {
            return new BiometricKeyChallengeResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(biometricKeyChallenge);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBiometricKeyChallenge() {
        return biometricKeyChallenge;
    }

    public void setBiometricKeyChallenge(String biometricKeyChallenge) {
        this.biometricKeyChallenge = biometricKeyChallenge;
    }

}
