/*
 * Holds the eligibility reply fields as StringBuffers. The setters fill them with trimmed text
 * while CheckAppShareEligibilityParseHandler runs, and callers then read isError, getErrorDesc or
 * the public buffers directly.
 */
package com.ixvoza.android.service.soap.response;

public class CheckAppShareEligibilityResponse {


    public StringBuffer authenticated = null;
    public StringBuffer error = null;
    public StringBuffer errorDesc = null;
    public StringBuffer sharesLeft = null;

    public StringBuffer sharesLeftMsg = null;
    public StringBuffer alreadySharedMsg = null;

    public CheckAppShareEligibilityResponse() {
        super();
        // The buffers start empty rather than null, so append and toString still work when the
        // reply lacks an element.
        authenticated = new StringBuffer();
        error = new StringBuffer();
        errorDesc = new StringBuffer();
        sharesLeft = new StringBuffer();
        sharesLeftMsg = new StringBuffer();
        alreadySharedMsg = new StringBuffer();
    }

    /**
     * The text is lowercased on each read, and the stored text is left unchanged.
     */
    public String getErrorDesc() {
        String message = errorDesc.toString().toLowerCase();
        return message;
    }

    public void setAuthenticated(String value) {
        // The setters append rather than replace, so a repeated element concatenates: error texts
        // 0 and then 1 give 01.
        authenticated.append(value.trim());
    }

    public void setError(String value) {
        error.append(value.trim());
    }

    public void setErrorDesc(String value) {
        errorDesc.append(value.trim());
    }

    public void setSharesLeft(String value) {
        sharesLeft.append(value.trim());
    }

    public void setSharesLeftMsg(String value) {
        sharesLeftMsg.append(value.trim());
    }

    public void setAlreadySharedMsg(String value) {
        alreadySharedMsg.append(value.trim());
    }

    public boolean isError() {
        // Only an error text of exactly 0 means success; an empty buffer, from a reply with no
        // error element, counts as an error.
        if ("0".equals(error.toString())) {
            return false;
        }
        return true;
    }
}
