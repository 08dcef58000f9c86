/*
 * Gson maps the "@language-id" key and the "$" text key of an error description onto these two
 * strings; a key missing from the JSON leaves its field null, and setters allow building one
 * directly.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * One description of an error in one language.
 */
public class ResponseErrorLang {
    @SerializedName("@language-id")
    private String languageId;
    @SerializedName("$")
    private String text;

    public String getLanguageId() {
        return languageId;
    }

    public String getText() {
        return text;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setText(String text) {
        this.text = text;
    }
}
