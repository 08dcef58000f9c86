/*
 * Groups the accepted assurance-level (ACR) strings and maps a few of them to numeric levels
 * through getValue.
 */
package com.ixvoza.idsdk.id.constants;

public class Loa {

    /**
     * This is the only lowercase form here, so getValue returns 0 for it.
     */
    public static final String ACR_GOLD = "urn:vodafone:loa:gold";

    public static final String BRONZE_NONE = "URN:VODAFONE:LOA:BRONZE:NONE";
    public static final String BRONZE_OK = "URN:VODAFONE:LOA:BRONZE:OK";
    public static final String BRONZE_OTP = "URN:VODAFONE:LOA:BRONZE:OTP";
    public static final String BRONZE_NETWORK = "URN:VODAFONE:LOA:BRONZE:NETWORK";

    public static final String BRONZE_OK_SILENT = "URN:VODAFONE:LOA:BRONZE:OK:SILENT";
    public static final String BRONZE_OK_FINGERPRINT = "URN:VODAFONE:LOA:BRONZE:OK:FINGERPRINT";
    public static final String BRONZE_OK_FACE = "URN:VODAFONE:LOA:BRONZE:OK:FACE";

    public static final String SILVER_PWD = "URN:VODAFONE:LOA:SILVER:PWD";
    public static final String SILVER_IDAPP = "URN:VODAFONE:LOA:SILVER:IDAPP";
    /**
     * GOLD and GOLD_PWD_OTP hold the same string, so a switch cannot list both as cases.
     */
    public static final String GOLD = "URN:VODAFONE:LOA:GOLD:PWD:OTP";
    public static final String GOLD_PWD_OTP = "URN:VODAFONE:LOA:GOLD:PWD:OTP";
    public static final String GOLD_IDAPP = "URN:VODAFONE:LOA:GOLD:IDAPP";

    /**
     * The match is exact and case-sensitive, and acr must not be null because switching on a null
     * String throws NullPointerException. For example, BRONZE_OK returns 13, while GOLD or any
     * unknown string falls to the default and returns 0.
     */
    public static int getValue(String acr) {
        switch (acr) {
            case BRONZE_NONE:
                return 11;
            case BRONZE_OK:
                return 13;
            default:
                return 0;
        }
    }
}
