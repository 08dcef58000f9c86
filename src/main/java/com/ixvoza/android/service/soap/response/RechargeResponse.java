/*
 * Recharge reply values that RechargeParseHandler fills with trimmed text; no getters or isError
 * are declared, so readers use the public buffers.
 */
package com.ixvoza.android.service.soap.response;

public class RechargeResponse {

    public StringBuffer authenticated = null;
    public StringBuffer error = null;
    public StringBuffer errorDesc = null;
    public StringBuffer link = null;


    public RechargeResponse() {
        super();
        authenticated = new StringBuffer();
        error = new StringBuffer();
        errorDesc = new StringBuffer();
        link = new StringBuffer();
    }


    public void setAuthenticated(String value) {
        // Because the setter appends, a second authenticated element adds to the first rather than
        // replacing it.
        authenticated.append(value.trim());
    }

    public void setError(String value) {
        error.append(value.trim());
    }

    public void setErrorDesc(String value) {
        errorDesc.append(value.trim());
    }

    public void setLink(String value) {
        link.append(value.trim());
    }

}
