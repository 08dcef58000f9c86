/*
 * Family reply values that FamilyParseHandler collects as trimmed text. getLink and getErrorDesc
 * return the buffers as strings, and isError reports success only for an error value of exactly 0.
 */
package com.ixvoza.android.service.soap.response;

public class FamilyResponse {

    public StringBuffer authenticated = null;
    public StringBuffer error = null;
    public StringBuffer errorDesc = null;
    public StringBuffer link = null;

    public FamilyResponse() {
        super();
        // Empty buffers, not null ones, let the getters return an empty string when an element
        // never arrived.
        authenticated = new StringBuffer();
        error = new StringBuffer();
        errorDesc = new StringBuffer();
        link = new StringBuffer();
    }


    public void setAuthenticated(String value) {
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


    public String getErrorDesc() {
        return errorDesc.toString();
    }

    public String getLink() {
        return link.toString();
    }

    public boolean isError() {
        if ("0".equals(error.toString())) {
            return false;
        }
        return true;
    }
}
