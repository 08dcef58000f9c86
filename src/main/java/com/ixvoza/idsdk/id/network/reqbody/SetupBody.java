/*
 * Collects everything the setup request sends; it is filled only through setters and written to
 * JSON by Gson under the annotated keys. It has no getters, so the object is write-only. The
 * nested PublicKey turns the client's RSAPublicKey into JWK form when it is constructed, keeping
 * only the modulus and exponent, each as unsigned base64url, beside fixed kty and use values. With
 * Gson's default settings, a string or array left unset is omitted from the JSON, while the
 * primitive pn is always written.
 */
package com.ixvoza.idsdk.id.network.reqbody;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;

/**
 * Body of the first setup call: the device and app, the market, the push proof id and the client's
 * RSA public key (as a JWK) with the algorithm and method the gateway must encrypt its reply with.
 */
public class SetupBody {

    @SerializedName("appName")
    private String appName;
    @SerializedName("channelId")
    private String channelId;
    @SerializedName("deviceModel")
    private String deviceModel;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("deviceOSVersion")
    private String deviceOSVersion;
    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("encAlg")
    private String encAlg;
    @SerializedName("encMethod")
    private String encMethod;
    @SerializedName("firebaseProjectNumber")
    private String firebaseProjectNumber;
    @SerializedName("market")
    private String market;
    @SerializedName("packageName")
    private String packageName;
    /**
     * Because this is a primitive boolean, an unset value is written as false rather than left
     * out.
     */
    @SerializedName("pn")
    private boolean pn;
    @SerializedName("proofId")
    private String proofId;
    /**
     * Serialised as the nested JWK object that PublicKey builds, not as the Java key's encoded
     * bytes.
     */
    @SerializedName("publicKey")
    private PublicKey publicKey;
    @SerializedName("referenceId")
    private String referenceId;
    @SerializedName("sdkVersion")
    private String sdkVersion;
    @SerializedName("serviceApiAvailability")
    private String serviceApiAvailability;
    /**
     * Written as a JSON array of strings: an empty array gives [], while null drops the key under
     * Gson's defaults.
     */
    @SerializedName("supportedLoas")
    private String[] supportedLoas;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEncAlg(String encAlg) {
        this.encAlg = encAlg;
    }

    public void setEncMethod(String encMethod) {
        this.encMethod = encMethod;
    }

    public void setFirebaseProjectNumber(String firebaseProjectNumber) {
        this.firebaseProjectNumber = firebaseProjectNumber;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPn(boolean pn) {
        this.pn = pn;
    }

    public void setProofId(String proofId) {
        this.proofId = proofId;
    }

    public void setPublicKey(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setServiceApiAvailability(String serviceApiAvailability) {
        this.serviceApiAvailability = serviceApiAvailability;
    }

    public void setSupportedLoas(String[] supportedLoas) {
        this.supportedLoas = supportedLoas;
    }

    /**
     * An RSA public key as a JWK: kty "RSA", use "enc", and the modulus and exponent in unpadded
     * base64url (the form ServerKeys reads back for the gateway's key).
     */
    public static class PublicKey {

        /**
         * Gson serialises these initialised final fields like any other field, so every key sent
         * is labelled RSA for encryption.
         */
        @SerializedName("kty")
        private final String kty = "RSA";
        @SerializedName("use")
        private final String use = "enc";
        @SerializedName("n")
        private final String n;
        @SerializedName("e")
        private final String e;

        /**
         * Reads only the modulus and public exponent; a null key throws NullPointerException here.
         */
        public PublicKey(RSAPublicKey key) {
            this.n = base64Url(key.getModulus());
            this.e = base64Url(key.getPublicExponent());
        }

        /**
         * For example, a 2048-bit modulus with its top bit set comes out of toByteArray as 257
         * bytes, loses the leading zero to become 256 bytes, and encodes to 342 base64url
         * characters. The exponent 65537 has the bytes 01 00 01 with no sign byte and encodes to
         * AQAB.
         */
        private static String base64Url(BigInteger value) {
            byte[] bytes = value.toByteArray();
            // BigInteger adds a sign byte when the top bit is set; a JWK holds the unsigned value.
            if (bytes.length > 1 && bytes[0] == 0) {
                byte[] unsigned = new byte[bytes.length - 1];
                System.arraycopy(bytes, 1, unsigned, 0, unsigned.length);
                bytes = unsigned;
            }
            // URL_SAFE uses - and _ in place of + and /, NO_PADDING drops the trailing =, and
            // NO_WRAP keeps line breaks out of the JSON value.
            return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }
    }
}
