/*
 * Gson request body with one field, sent as "biometric_key_challenge". If the field is left null,
 * Gson's defaults produce an empty JSON object.
 */
package com.ixvoza.idsdk.id.network.reqbody;

import com.google.gson.annotations.SerializedName;

public class BiometricSymmetricKeyReqBody {

    @SerializedName("biometric_key_challenge")
    private String biometricKeyChallenge;

    public String getBiometricKeyChallenge() {
        return biometricKeyChallenge;
    }

    public void setBiometricKeyChallenge(String biometricKeyChallenge) {
        this.biometricKeyChallenge = biometricKeyChallenge;
    }

}
