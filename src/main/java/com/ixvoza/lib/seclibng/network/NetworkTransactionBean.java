/*
 * A mutable record of one network transaction's request details and outcome, read and written only
 * from inside its own package because every accessor is package-private. The setters store what
 * they are given without checks, and apart from the network type every getter returns the stored
 * field unchanged, null included.
 */
package com.ixvoza.lib.seclibng.network;

import java.util.Date;

public class NetworkTransactionBean {
    private Long transactionId;
    private Date date;
    private String userAgent;
    private String host;
    private String method;
    private String network_type;
    private String url;
    private Integer statusCode;
    private String statusText;
    private String errorMessage;




    /**
     * The Date reference is stored as is, so a caller that later changes that Date object also
     * changes the value this bean reports.
     */
    void setDate(Date date) {
        this.date = date;
    }

    String getUrl() {
        return url;
    }

    String getHost() {
        return host;
    }

    /**
     *
     * @return Date
     */
    Date getDate() {
        return date;
    }

    Integer getStatusCode() {
        return statusCode;
    }

    String getNetworkType() {
        // This getter never returns null: an unset network type reads as "NA". The other getters
        // pass null straight through.
        return network_type != null ? network_type : "NA";
    }

    String getMethod() {
        return method;
    }

    Long getTransactionId() {
        return transactionId;
    }

    String getUserAgent() {
        return userAgent;
    }

    String getStatusText() {
        return statusText;
    }

    String getErrorMessage() {
        return errorMessage;
    }

    void setUrl(String url) {
        this.url = url;
    }

    void setHost(String host) {
        this.host = host;
    }

    void setNetworkType(String networkType) {
        this.network_type = networkType;
    }

    void setMethod(String method) {
        this.method = method;
    }

    void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

}
