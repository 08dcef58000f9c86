package com.dalvoria.fingerprintauth.interfaces;

/**
 * Receives the status of {@link com.dalvoria.fingerprintauth.FingerPrint#checkEligibility}.
 */
public interface FingerprintEligibilityListener {

    /**
     * @param status eligibility code (100 no sensor, 200 no permission, 300 no prints, 400 OS not supported,
     *               500 initialisation failed, 600 ready, 700 no secure lock screen, 800 no attempts left)
     */
    void onEligibility(int status);
}
