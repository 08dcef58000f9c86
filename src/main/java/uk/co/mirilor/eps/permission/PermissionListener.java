package uk.co.mirilor.eps.permission;

/**
 * Outcome of {@code PermissionRequester.requestPermission} and {@code PermissionManager.requestPermission}.
 * <p>
 * Callers implement one of two naming sets; the first set's defaults forward to the second, so each
 * caller only overrides its own:
 * <ul>
 * <li>onPermissionGranted / onPermissionResult: granted;</li>
 * <li>onPermissionDenied / onServiceConnected: denied (after the user declined, or cancelled a prompt);</li>
 * <li>onShowPermissionRationale / onPermissionRationale: the platform asks for an explanation before the
 * request; run {@code retry} to ask, {@code cancel} to give up (reported as denied);</li>
 * <li>onShowSettingsRationale / onPermissionRequired: the permission is permanently denied; run
 * {@code retry} to open the app's settings page, {@code cancel} to give up (reported as denied).</li>
 * </ul>
 */
public interface PermissionListener {

    default void onPermissionGranted(PermissionGrantedResponse response) {
        onPermissionResult(response);
    }

    default void onPermissionDenied(PermissionDeniedResponse response) {
        onServiceConnected(response);
    }

    default void onShowPermissionRationale(PermissionRequest request, Runnable retry, Runnable cancel) {
        onPermissionRationale(request, retry, cancel);
    }

    default void onShowSettingsRationale(PermissionRequest request, Runnable retry, Runnable cancel) {
        onPermissionRequired(request, retry, cancel);
    }

    default void onPermissionResult(PermissionGrantedResponse response) {
    }

    default void onServiceConnected(PermissionDeniedResponse response) {
    }

    /**
     * Without an explanation to show, the request goes on.
     */
    default void onPermissionRationale(PermissionRequest request, Runnable retry, Runnable cancel) {
        retry.run();
    }

    default void onPermissionRequired(PermissionRequest request, Runnable retry, Runnable cancel) {
        cancel.run();
    }
}
