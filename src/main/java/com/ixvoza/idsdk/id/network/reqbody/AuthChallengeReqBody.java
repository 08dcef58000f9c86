/*
 * Gson request body that carries a biometric auth challenge string under the key
 * "biometric_auth_challenge" together with an authType. With Gson's default settings, a field left
 * null is left out of the JSON.
 */
package com.ixvoza.idsdk.id.network.reqbody;

import com.google.gson.annotations.SerializedName;

public class AuthChallengeReqBody {

    @SerializedName("biometric_auth_challenge")
    private String biometricAuthChallenge;
    @SerializedName("authType")
    private String authType;

    public String getBiometricAuthChallenge() {
        return biometricAuthChallenge;
    }

    public void setBiometricAuthChallenge(String biometricAuthChallenge) {
        this.biometricAuthChallenge = biometricAuthChallenge;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
