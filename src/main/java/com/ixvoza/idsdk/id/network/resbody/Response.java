/*
 * Holds a status code with its reason and message, set through the constructor or by Gson. If Gson
 * builds it from JSON that has no "code", code stays 0 and the strings stay null.
 */
package com.ixvoza.idsdk.id.network.resbody;

import com.google.gson.annotations.SerializedName;

/**
 * A gateway error reply: the status code with its "reason" and "message".
 */
public class Response {

    @SerializedName("code")
    private int code;
    @SerializedName("reason")
    private String reason;
    @SerializedName("message")
    private String message;

    public Response(int code, String reason, String message) {
        this.code = code;
        this.reason = reason;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public String getMessage() {
        return message;
    }
}
