/*
 * Holds billing template choices read from JSON: the invoice language, the bill format and the
 * braille option. Each is a ResponseValue whose text sits under the $ key. Gson creates the object
 * through the no-argument constructor and fills the three fields by key, leaving any missing one
 * null.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseTemplateSettings {
    @SerializedName("invoice-language")
    @Expose
    private ResponseValue invoiceLanguage;
    @SerializedName("bill-format")
    @Expose
    private ResponseValue billFormat;
    @SerializedName("braille-option")
    @Expose
    private ResponseValue brailleOption;

    /**
     * The argument order (billFormat, brailleOption, invoiceLanguage) is alphabetical and differs
     * from the field order. All three share one type, so a swapped argument compiles and silently
     * stores the wrong setting.
     */
    public ResponseTemplateSettings(ResponseValue billFormat, ResponseValue brailleOption, ResponseValue invoiceLanguage) {
        this.billFormat = billFormat;
        this.brailleOption = brailleOption;
        this.invoiceLanguage = invoiceLanguage;
    }

    public ResponseTemplateSettings() {
    }

    /**
     * @return The invoiceLanguage
     */
    public ResponseValue getInvoiceLanguage() {
        return invoiceLanguage;
    }

    /**
     * @param invoiceLanguage The invoice-language
     */
    public void setInvoiceLanguage(ResponseValue invoiceLanguage) {
        this.invoiceLanguage = invoiceLanguage;
    }

    /**
     * @return The billFormat
     */
    public ResponseValue getBillFormat() {
        return billFormat;
    }

    /**
     * @param billFormat The bill-format
     */
    public void setBillFormat(ResponseValue billFormat) {
        this.billFormat = billFormat;
    }

    /**
     * @return The brailleOption
     */
    public ResponseValue getBrailleOption() {
        return brailleOption;
    }

    /**
     * @param brailleOption The braille-option
     */
    public void setBrailleOption(ResponseValue brailleOption) {
        this.brailleOption = brailleOption;
    }

}
