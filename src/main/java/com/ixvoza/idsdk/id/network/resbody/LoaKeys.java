/*
 * Holds one key description that Gson reads from a reply. The RSA members n and e are unsigned
 * base64url, the form Rsa.create takes. The nested Jwk carries a symmetric key whose k Aes.create
 * accepts, because it switches to URL_SAFE on seeing - or _. kid and alg are parsed but have no
 * getters here, and jwk is null when the reply has no such object.
 */
package com.ixvoza.idsdk.id.network.resbody;

import com.google.gson.annotations.SerializedName;

/**
 * A key the gateway issues for a level of assurance (loaName): the RSA public part (kty, use, n,
 * e) and, for the biometric key, the symmetric JWK whose "k" is saved.
 */
public class LoaKeys {

    @SerializedName("loaName")
    private String loaName;
    @SerializedName("kty")
    private String kty;
    @SerializedName("use")
    private String use;
    @SerializedName("kid")
    private String kid;
    @SerializedName("alg")
    private String alg;
    @SerializedName("n")
    private String n;
    @SerializedName("e")
    private String e;
    @SerializedName("jwk")
    private Jwk jwk;

    public String getLoaName() {
        return loaName;
    }

    public String getKty() {
        return kty;
    }

    public String getUse() {
        return use;
    }

    public String getN() {
        return n;
    }

    public String getE() {
        return e;
    }

    public Jwk getJwk() {
        return jwk;
    }

    /**
     * A symmetric JWK: its id and the key in base64url ("k").
     */
    public static class Jwk {

        @SerializedName("kty")
        private String kty;
        @SerializedName("kid")
        private String kid;
        @SerializedName("k")
        private String k;

        public String getKid() {
            return kid;
        }

        public String getK() {
            return k;
        }
    }
}
