/*
 * One callback per outcome of a personalisation change, none of them carrying details.
 */
package com.lorrania.netperform.listeners;

/**
 * Told when the personalised service was enabled, disabled or failed.
 */
public interface NetperformPersonalizedServiceListener {
    void onPersonalizationEnabled();

    void onPersonalizationDisabled();

    void onPersonalizationError();
}
