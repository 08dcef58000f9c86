/*
 * Share reply values that ShareAppHandler fills with trimmed text. Each is kept as a public
 * StringBuffer that readers may use directly, and the error state is decided from the error buffer
 * alone.
 */
package com.ixvoza.android.service.soap.response;

public class PostAppShareResponse {


    public StringBuffer error = null;
    public StringBuffer errorDesc = null;
    public StringBuffer sharesLeft = null;
    public StringBuffer confShareMsg = null;

    public PostAppShareResponse() {
        super();
        error = new StringBuffer();
        errorDesc = new StringBuffer();
        confShareMsg = new StringBuffer();
        sharesLeft = new StringBuffer();
    }


    // The authenticated value is not stored.
    public void setAuthenticated(String value) {
        value.toString().toLowerCase().toLowerCase();
    }

    public void setError(String value) {
        // The setter appends rather than replaces, so repeated elements join: error texts 0 and 0
        // become 00, and isError then reports failure.
        error.append(value.trim());
    }

    public void setErrorDesc(String value) {
        errorDesc.append(value.trim());
    }

    public void setSharesLeft(String value) {
        sharesLeft.append(value.trim());
    }

    public void setConfShareMsg(String value) {
        confShareMsg.append(value.trim());
    }

    public String getErrorDesc() {
        return errorDesc.toString();
    }

    public boolean isError() {
        // Only exactly 0 is success; an empty buffer, from a reply with no error element, counts
        // as a failure.
        if ("0".equals(error.toString())) {
            return false;
        }
        return true;
    }
}
