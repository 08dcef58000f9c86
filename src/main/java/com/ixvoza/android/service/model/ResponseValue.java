/*
 * Holds one text value from JSON: the text itself under $, and its language and locale ids under
 * @-prefixed keys, so a localized name or description carries its language with it. Many other
 * models here use it for their text fields.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseValue {
    @SerializedName("@language-locale-id")
    @Expose
    private String languageLocaleId;
    @SerializedName("@language-id")
    @Expose
    private String languageId;
    @SerializedName("$")
    @Expose
    private String value;


    public ResponseValue() {
    }

    /**
     * @return The languageLocaleId
     */
    public String getLanguageLocaleId() {
        return languageLocaleId;
    }

    /**
     * @param languageLocaleId The @language-locale-id
     */
    public void setLanguageLocaleId(String languageLocaleId) {
        this.languageLocaleId = languageLocaleId;
    }

    /**
     * @return The languageId
     */
    public String getLanguageId() {
        return languageId;
    }

    /**
     * @param languageId The @language-id
     */
    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    /**
     * @return The value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value The $
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Takes value first, then languageId and languageLocaleId, the reverse of the field order. All
     * three are strings, so swapped arguments still compile.
     */
    public ResponseValue(String value, String languageId, String languageLocaleId) {

        this.value = value;
        this.languageId = languageId;
        this.languageLocaleId = languageLocaleId;
    }
}
