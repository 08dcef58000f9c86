/*
 * Read-only holder that Gson fills from a reply; it has no setters. Any of the three keys missing
 * from the JSON leaves its field null, so data must be checked before it is used.
 */
package com.ixvoza.idsdk.id.network.resbody;

import com.google.gson.annotations.SerializedName;

/**
 * The gateway's reply envelope: on success "data" holds the encrypted payload (a JWE); on failure
 * "reason" and "message" say why.
 */
public class JwtResponse {

    @SerializedName("data")
    private String data;
    @SerializedName("reason")
    private String reason;
    @SerializedName("message")
    private String message;

    public String getData() {
        return data;
    }

    public String getReason() {
        return reason;
    }

    public String getMessage() {
        return message;
    }
}
