/*
 * Gives a PIN error body its own details and roles sections alongside BaseErrorResponse's fields,
 * reusing LoginResponse.Details and PinResponse.Roles so Gson parses both keys with those shapes.
 */
package com.ixvoza.android.service.dxl.responses;

import com.google.gson.annotations.SerializedName;

public class PinErrorResponse extends BaseErrorResponse {

    @SerializedName("details")
    private LoginResponse.Details details;

    @SerializedName("roles")
    private PinResponse.Roles roles;

    public LoginResponse.Details getDetails() {
        return details;
    }

    public PinResponse.Roles getRoles() {
        return roles;
    }

    public void setDetails(LoginResponse.Details details) {
        this.details = details;
    }

    public void setRoles(PinResponse.Roles roles) {
        this.roles = roles;
    }
}
