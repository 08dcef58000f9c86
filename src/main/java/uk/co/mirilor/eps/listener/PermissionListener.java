/*
 * Declares the four callbacks that PermissionHelper's listenerEvents adapter calls, using the
 * listener package's wrapper types; none of them has a default. onCallDenied receives both
 * permanent and non-permanent denials, which isPermanentlyDenied tells apart, and it gets no
 * runnable to ask again.
 */
package uk.co.mirilor.eps.listener;

/**
 * Outcome of {@code PermissionHelper.requestPermission}: granted, denied, an explanation to show
 * before the request ({@link #onPermissionRationale}: run the first runnable to ask, the second to
 * give up), or a permanent denial ({@link #onPermissionRationaleRequired}: the first runnable opens
 * the app's settings page, the second gives up). Giving up is reported through {@link #onCallDenied}.
 */
public interface PermissionListener {

    void onCallGranted(GrantedPermission granted);

    void onCallDenied(DeniedPermission denied);

    void onPermissionRationale(PermissionRequest request, Runnable retry, Runnable cancel);

    void onPermissionRationaleRequired(PermissionRequest request, Runnable openSettings, Runnable cancel);
}
