/*
 * Gson reads a plain error body into its message and its status.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;

/**
 * An error body that is neither of the two ErrorResponse shapes: a plain {"message": ...} with the
 * HTTP status it came with.
 */
public class ServerErrorResponse {
    @SerializedName("message")
    private String message;
    /**
     * Because this is an int, a missing "status" reads as 0 and a non-numeric value makes Gson
     * throw a JsonSyntaxException.
     */
    @SerializedName("status")
    private int status;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
