/*
 * Declares what PermissionRequester's callbacksEvents adapter calls. That adapter wraps the
 * onGranted runnable of onPermissionPermanentlyDenied. Running the wrapped runnable calls
 * openPermissionSettings on this same object before the flow's own settings action, once each time
 * it runs.
 */
package uk.co.mirilor.eps.permission;

/**
 * Outcome of {@code PermissionRequester.request}: granted, denied, an explanation to show before the
 * request (run {@code onGranted} to ask, {@code onDenied} to give up), or a permanent denial (run
 * {@code onGranted} to go to the settings through {@link #openPermissionSettings()}, {@code onDenied}
 * to give up; giving up is reported through {@link #onPermissionDenied}).
 */
public interface PermissionCallbacks {

    void showPermissionRationale(PermissionRequest request, Runnable onGranted, Runnable onDenied);

    void onPermissionGranted(PermissionGrantedResponse response);

    void onPermissionDenied(PermissionDeniedResponse response);

    void onPermissionPermanentlyDenied(PermissionRequest request, Runnable onGranted, Runnable onDenied);

    void openPermissionSettings();
}
