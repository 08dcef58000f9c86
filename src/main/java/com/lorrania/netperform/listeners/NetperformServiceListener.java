/*
 * One callback per outcome of starting or stopping the service; no error details are passed.
 */
package com.lorrania.netperform.listeners;

/**
 * Told when network optimisation (the SDK's data collection) started, stopped or failed.
 */
public interface NetperformServiceListener {
    void onServiceStarted();

    void onServiceStopped();

    void onServiceError();
}
