/*
 * Gives every callback a default body, so an implementation overrides only the results it needs.
 * By default, granted and denied are ignored, a request for an explanation is answered by asking
 * straight away, and a permanent denial is answered by giving up. PermissionRequester's
 * listenerEvents adapter passes its proceed and openSettings runnables in as retry. With the
 * defaults, the settings page is therefore never opened.
 */
package uk.co.mirilor.eps.permission;

/**
 * Outcome of {@code PermissionRequester.requestPermission} and {@code PermissionManager.requestPermission}:
 * <ul>
 * <li>onPermissionGranted: granted;</li>
 * <li>onPermissionDenied: denied (after the user declined, or cancelled a prompt);</li>
 * <li>onShowPermissionRationale: the platform asks for an explanation before the request; run
 * {@code retry} to ask, {@code cancel} to give up (reported as denied);</li>
 * <li>onShowSettingsRationale: the permission is permanently denied; run {@code retry} to open the
 * app's settings page, {@code cancel} to give up (reported as denied).</li>
 * </ul>
 */
public interface PermissionListener {

    default void onPermissionGranted(PermissionGrantedResponse response) {
    }

    default void onPermissionDenied(PermissionDeniedResponse response) {
    }

    /**
     * Without an explanation to show, the request goes on.
     */
    default void onShowPermissionRationale(PermissionRequest request, Runnable retry, Runnable cancel) {
        retry.run();
    }

    default void onShowSettingsRationale(PermissionRequest request, Runnable retry, Runnable cancel) {
        cancel.run();
    }
}
