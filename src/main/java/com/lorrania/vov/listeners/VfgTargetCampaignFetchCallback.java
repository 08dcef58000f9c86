/*
 * Receives the outcome of a campaign fetch: the reply text, or the exception.
 */
package com.lorrania.vov.listeners;

/**
 * Result of a campaign fetch: the "content" of the reply, or the failure.
 */
public interface VfgTargetCampaignFetchCallback {

    void onSuccess(String response);

    void onFail(Exception exception);
}
