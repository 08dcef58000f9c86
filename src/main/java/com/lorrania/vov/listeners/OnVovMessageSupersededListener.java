/*
 * Each call carries the superseded campaign id with the message's target entity and target id.
 */
package com.lorrania.vov.listeners;

/**
 * Told of each campaign id that a newer message supersedes.
 */
public interface OnVovMessageSupersededListener {

    void onVovMessageSuperseded(String campaignId, String messageTargetEntity, String messageTargetId);
}
