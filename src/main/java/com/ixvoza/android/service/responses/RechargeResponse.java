/*
 * Maps a recharge reply whose fields describe an error: category, codes, language descriptions,
 * failures, message, name, originators, severity, reason code and timestamp. The field names add
 * an error prefix that the JSON keys lack, so the @SerializedName strings, not the field names,
 * decide what Gson reads. Every value stays as received, lists and strings alike, and any key
 * missing from the body leaves its field null.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseCode;
import com.ixvoza.android.service.model.ResponseErrorFail;
import com.ixvoza.android.service.model.ResponseErrorLang;
import com.ixvoza.android.service.model.ResponseOriginator;

import java.util.List;

public class RechargeResponse {

    /**
     * Read from the key category; renaming the field leaves parsing unchanged as long as this
     * string stays.
     */
    @SerializedName("category")
    private String errorCategory;

    @SerializedName("error-codes")
    private List<ResponseCode> errorCodes;

    @SerializedName("descriptions")
    private List<ResponseErrorLang> errorDescriptions;

    @SerializedName("failures")
    private List<ResponseErrorFail> errorFailures;

    @SerializedName("message")
    private String errorMessage;

    @SerializedName("name")
    private String errorName;

    @SerializedName("originators")
    private List<ResponseOriginator> errorOriginators;

    @SerializedName("severity")
    private String errorSeverity;

    /**
     * reason-code is the only field without the error prefix, and, like every string here, it is
     * not checked against any set of codes.
     */
    @SerializedName("reason-code")
    private String reasonCode;

    /**
     * Kept as text with no parsing, so its format is whatever the reply sent; callers that compare
     * times must parse it themselves.
     */
    @SerializedName("timestamp")
    private String errorTimeStamp;

    public String getErrorCategory() {
        return errorCategory;
    }

    /**
     * Returns the list Gson built rather than a copy, and returns null, not an empty list, when
     * error-codes is absent.
     */
    public List<ResponseCode> getErrorCodes() {
        return errorCodes;
    }

    public List<ResponseErrorLang> getErrorDescriptions() {
        return errorDescriptions;
    }

    public List<ResponseErrorFail> getErrorFailures() {
        return errorFailures;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorName() {
        return errorName;
    }

    public List<ResponseOriginator> getErrorOriginators() {
        return errorOriginators;
    }

    public String getErrorSeverity() {
        return errorSeverity;
    }

    public String getErrorTimeStamp() {
        return errorTimeStamp;
    }


    public String getReasonCode() {
        return reasonCode;
    }

    public void setErrorCategory(String errorCategory) {
        this.errorCategory = errorCategory;
    }

    public void setErrorCodes(List<ResponseCode> errorCodes) {
        this.errorCodes = errorCodes;
    }

    public void setErrorDescriptions(List<ResponseErrorLang> errorDescriptions) {
        this.errorDescriptions = errorDescriptions;
    }

    public void setErrorFailures(List<ResponseErrorFail> errorFailures) {
        this.errorFailures = errorFailures;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }

    public void setErrorOriginators(List<ResponseOriginator> errorOriginators) {
        this.errorOriginators = errorOriginators;
    }

    public void setErrorSeverity(String errorSeverity) {
        this.errorSeverity = errorSeverity;
    }

    public void setErrorTimeStamp(String errorTimeStamp) {
        this.errorTimeStamp = errorTimeStamp;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }
}
