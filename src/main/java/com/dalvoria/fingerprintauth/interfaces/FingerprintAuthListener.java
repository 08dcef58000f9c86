package com.dalvoria.fingerprintauth.interfaces;

/**
 * Receives the outcome of {@link com.dalvoria.fingerprintauth.FingerPrint#authenticate}: first the
 * eligibility status of the operation, then each scan result reported by the sensor.
 */
public interface FingerprintAuthListener {

    /**
     * @param status eligibility code of the operation (100 no sensor … 600 ready to scan … 800 no attempts left)
     */
    void onStatus(int status);

    /**
     * @param errorMessageId sensor message id, -1 for a failed or succeeded scan
     * @param status         1000 error, 2000 failed, 3000 help, 4000 succeeded
     * @param message        sensor error or help text, null otherwise
     * @param attemptsLeft   attempts left after this scan
     */
    void onAuthentication(int errorMessageId, int status, String message, int attemptsLeft);
}
