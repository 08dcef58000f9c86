/*
 * Serializable record of one cached speed test, holding download and upload throughput, an HTTP
 * ping, an SMTP result and a timestamp, each reached through plain getters and setters.
 */
package com.lorrania.netperform.model;

import java.io.Serializable;

public class CachedSpeedTest implements Serializable {

    /**
     * The fields are boxed and package-private, so each may be null when no value is stored, and
     * classes in this package can assign them directly.
     */
    Double dlThroughput;
    Double httpPing;
    Double smtpResult;
    Long timeStamp;
    Double ulThroughput;

    public Double getDlThroughput() {
        return dlThroughput;
    }

    public Double getHttpPing() {
        return httpPing;
    }

    public Double getSmtpResult() {
        return smtpResult;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public Double getUlThroughput() {
        return ulThroughput;
    }

    public void setDlThroughput(Double dlThroughput) {
        this.dlThroughput = dlThroughput;
    }

    public void setHttpPing(Double httpPing) {
        this.httpPing = httpPing;
    }

    public void setSmtpResult(Double smtpResult) {
        this.smtpResult = smtpResult;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUlThroughput(Double ulThroughput) {
        this.ulThroughput = ulThroughput;
    }
}
