/*
 * Plain mutable holder for authentication settings: a client id, UI locale, an access-token
 * string, a page-look value, two string-to-boolean cookie maps and a force flag. Each is set and
 * read through its own accessor, with no validation. Being Serializable, a whole instance can be
 * written out with Java serialization, such as into an Android Bundle or Intent extra.
 */
package com.ixvoza.idsdk.utils;

import java.io.Serializable;
import java.util.Map;

public class AuthConfig implements Serializable{
    private String clientId;
    private String uiLocale;
    private String invalidAccessToken;
    private String pageLook;
    /**
     * Serialization writes both maps along with the object, so the Map implementations set here
     * must themselves be Serializable or writing the config throws.
     */
    private Map<String, Boolean> cookieCategoriesMap;
    private Map<String, Boolean> cookieExtraDetailsMap;
    /**
     * Stays false until setForceAuthenticate is called.
     */
    private boolean isForceAuthenticate;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }


    public String getInvalidAccessToken() {
        return invalidAccessToken;
    }

    public void setInvalidAccessToken(String invalidAccessToken) {
        this.invalidAccessToken = invalidAccessToken;
    }

    public String getUiLocale() {
        return uiLocale;
    }

    public void setUiLocale(String uiLocale) {
        this.uiLocale = uiLocale;
    }

    public String getPageLook() {
        return pageLook;
    }

    public void setPageLook(String pageLook) {
        this.pageLook = pageLook;
    }

    public Map<String, Boolean> getCookieCategoriesMap() {
        return cookieCategoriesMap;
    }

    public void setCookieCategoriesMap(Map<String, Boolean> cookieCategoriesMap) {
        this.cookieCategoriesMap = cookieCategoriesMap;
    }

    public Map<String, Boolean> getCookieExtraDetailsMap() {
        return cookieExtraDetailsMap;
    }

    public void setCookieExtraDetailsMap(Map<String, Boolean> cookieExtraDetailsMap) {
        this.cookieExtraDetailsMap = cookieExtraDetailsMap;
    }

    public boolean isForceAuthenticate() {
        return isForceAuthenticate;
    }

    public void setForceAuthenticate(boolean forceAuthenticate) {
        isForceAuthenticate = forceAuthenticate;
    }
}
