/*
 * Holds an amount as the raw "$" text from JSON, with currency attributes beside it, and turns
 * that text into a LazilyParsedNumber on demand. Gson fills value directly without running the
 * constructor, which leaves lazilyParsedNumber null until getValue builds and caches it. The
 * constructor and setValue set both fields together so the two agree.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LazilyParsedNumber;
import com.ixvoza.android.utils.Utils;

public class ResponseDashCurrencyValue {


    @Expose
    @SerializedName("$")
    private String value;
    @Expose
    @SerializedName("@currency-code-list-version-id")
    private String currencyCodeListVersionId;
    @Expose
    @SerializedName("@currency-id")
    private String currencyId;
    private LazilyParsedNumber lazilyParsedNumber;

    /**
     * Throws NullPointerException on a null value, because toString is called on it.
     */
    public ResponseDashCurrencyValue(LazilyParsedNumber value, String currencyCodeListVersionId, String currencyId) {
        this.value = value.toString();
        this.lazilyParsedNumber = value;
        this.currencyCodeListVersionId = currencyCodeListVersionId;
        this.currencyId = currencyId;
    }

    public String getCurrencyCodeListVersionId() {
        return currencyCodeListVersionId;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public LazilyParsedNumber getValue() {
        // Blank text falls back to "0", so an amount of "" yields zero. The text "12.50" yields a
        // number whose doubleValue is 12.5.
        if (lazilyParsedNumber == null) {
            lazilyParsedNumber = new LazilyParsedNumber(!Utils.isBlank(value) ? value : "0");
        }
        return lazilyParsedNumber;
    }

    public void setCurrencyCodeListVersionId(String currencyCodeListVersionId) {
        this.currencyCodeListVersionId = currencyCodeListVersionId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * Same as the constructor: a null argument throws NullPointerException, and both the text and
     * the cached number are replaced.
     */
    public void setValue(LazilyParsedNumber value) {
        this.value = value.toString();
        this.lazilyParsedNumber = value;
    }
}
