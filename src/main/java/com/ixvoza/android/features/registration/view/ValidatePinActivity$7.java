package com.ixvoza.android.features.registration.view;

/**
 * Retry callback that runs the PIN validation again on the activity it holds.
 */
class ValidatePinActivity$7 implements Runnable {
    ValidatePinActivity activity;

    @Override
    public void run() {
        // activity must be set before run, or this call fails.
        this.activity.validatePin();
    }
}
