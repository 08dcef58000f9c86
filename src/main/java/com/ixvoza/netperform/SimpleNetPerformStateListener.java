/*
 * Every body is empty and nothing is stored, so the instance keeps no state.
 */
package com.ixvoza.netperform;

/**
 * A NetPerformStateListener whose callbacks do nothing, so a caller overrides only the ones it needs.
 */
public class SimpleNetPerformStateListener implements NetPerformStateListener {
    @Override
    public void onStarted() {
    }

    @Override
    public void onStopped() {
    }

    /**
     * Errors are dropped silently unless a subclass overrides this method.
     */
    @Override
    public void onError(Error error) {
    }

    @Override
    public void onPersonalizedStarted() {
    }

    @Override
    public void onPersonalizedStopped() {
    }

    @Override
    public void onPersonalizationUpdated() {
    }
}
