/*
 * Gson target for a fault body from the service. It holds a category, codes, description, failure,
 * message, name, originators, severity, timestamp and reason code, each read from its
 * SerializedName key. Most field names add an "error" or "fault" prefix that the JSON keys lack,
 * so renaming a Java field changes nothing on the wire, but editing an annotation changes which
 * key is read. Nothing is validated, and absent keys stay null.
 */
package com.ixvoza.android.service.dxl.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.dxl.model.ErrorCode;
import com.ixvoza.android.service.model.ResponseOriginator;

import java.util.List;

public class FaultResponse {
    /**
     * Here "category" is a plain string, whereas BaseErrorResponse maps the same key to a list of
     * Category objects.
     */
    @SerializedName("category")
    private String errorCategory;
    /**
     * A body without an "errorCodes" key leaves this null rather than an empty list, and the same
     * holds for originators.
     */
    @SerializedName("errorCodes")
    private List<ErrorCode> errorCodes;
    @SerializedName("description")
    private String errorDescription;
    @SerializedName("failure")
    private String errorFailure;
    @SerializedName("message")
    private String errorMessage;
    @SerializedName("name")
    private String errorName;
    @SerializedName("originators")
    private List<ResponseOriginator> errorOriginators;
    @SerializedName("severity")
    private String errorSeverity;
    /**
     * The timestamp is kept as the raw string and is not parsed into a date here.
     */
    @SerializedName("timestamp")
    private String faultTimeStamp;
    @SerializedName("reasonCode")
    private String reasonCode;


    public String getErrorCategory() {
        return errorCategory;
    }

    public List<ErrorCode> getErrorCodes() {
        return errorCodes;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorFailure() {
        return errorFailure;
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

    public String getFaultTimeStamp() {
        return faultTimeStamp;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setErrorCategory(String errorCategory) {
        this.errorCategory = errorCategory;
    }

    public void setErrorCodes(List<ErrorCode> errorCodes) {
        this.errorCodes = errorCodes;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setErrorFailure(String errorFailure) {
        this.errorFailure = errorFailure;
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

    public void setFaultTimeStamp(String faultTimeStamp) {
        this.faultTimeStamp = faultTimeStamp;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }
}
