package uk.co.mirilor.eps;

/**
 * What a request reports, whatever the caller's listener shape; each request entry point adapts
 * these to its listener.
 */
interface PermissionEvents {

    void granted(String permission);

    /**
     * @param permanently the platform will not ask again
     * @param retry       asks again
     */
    void denied(String permission, boolean permanently, Runnable retry);

    /**
     * The platform asks for an explanation before the request.
     *
     * @param proceed asks the platform
     * @param cancel  gives up (reported as denied)
     */
    void rationale(String permission, Runnable proceed, Runnable cancel);

    /**
     * Denied and not askable again.
     *
     * @param openSettings opens the app's settings page
     * @param cancel       gives up (reported as denied)
     */
    void permanentlyDenied(String permission, Runnable openSettings, Runnable cancel);
}
