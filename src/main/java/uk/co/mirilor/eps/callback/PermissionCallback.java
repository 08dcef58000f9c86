/*
 * Declares the four results that PermissionHelper's callbackEvents adapter delivers, using the
 * callback package's wrapper types. That adapter calls onPermissionDenied only for denials that
 * can still be asked again, and its cancel runnable does nothing.
 */
package uk.co.mirilor.eps.callback;

/**
 * Outcome of {@code PermissionHelper.requestPermission}: granted; a notice that the platform asks
 * for an explanation (the request then goes on); denied but askable again (run the first runnable
 * to ask again, the second to give up); denied for good (the first runnable opens the app's
 * settings page, the second gives up).
 */
public interface PermissionCallback {

    void onPermissionGranted(GrantedPermission permission);

    void onPermissionRationale(PermissionRationale permission);

    void onPermissionDenied(DeniedPermission permission, Runnable retry, Runnable cancel);

    void onPermissionDeniedForever(DeniedPermission permission, Runnable openSettings, Runnable cancel);
}
