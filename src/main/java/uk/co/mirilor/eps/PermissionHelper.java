/*
 * Sends one permission request to whichever interface the weakly held receiver implements, trying
 * the listener package's PermissionListener before PermissionCallback. requestPermission picks an
 * adapter, listenerEvents or callbackEvents, and hands it to PermissionFlow.request with the
 * permissions. The adapter turns each PermissionEvents call into the receiver's own callback and
 * result types. Every adapter method looks the receiver up in the weak reference again and does
 * nothing once the reference is cleared. A receiver that goes away during the request therefore
 * stops getting results, and the adapter does not keep it reachable.
 */
package uk.co.mirilor.eps;

import android.util.Log;

import java.lang.ref.WeakReference;

import uk.co.mirilor.eps.callback.PermissionCallback;
import uk.co.mirilor.eps.callback.PermissionRationale;
import uk.co.mirilor.eps.listener.DeniedPermission;
import uk.co.mirilor.eps.listener.GrantedPermission;
import uk.co.mirilor.eps.listener.PermissionListener;
import uk.co.mirilor.eps.listener.PermissionRequest;

/**
 * Asks for runtime permissions and reports to a {@link PermissionListener} (listener package) or
 * a {@link PermissionCallback} (callback package), whichever the weakly held receiver implements.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * The receiver is read once, only to choose the adapter. A cleared reference ends the call
     * with no request and no log entry. A receiver that implements both interfaces is treated only
     * as a PermissionListener.
     */
    public static void requestPermission(WeakReference<?> receiver, String... permissions) {
        Object target = receiver.get();
        if (target instanceof PermissionListener) {
            // The cast changes only the reference's declared type, because its referent has just
            // passed the instanceof test. The adapter keeps the weak reference itself, not target.
            @SuppressWarnings("unchecked")
            WeakReference<? extends PermissionListener> reference = (WeakReference<? extends PermissionListener>) receiver;
            PermissionFlow.request(listenerEvents(reference), permissions);
        } else if (target instanceof PermissionCallback) {
            @SuppressWarnings("unchecked")
            WeakReference<? extends PermissionCallback> reference = (WeakReference<? extends PermissionCallback>) receiver;
            PermissionFlow.request(callbackEvents(reference), permissions);
        } else if (target != null) {
            Log.e("EpsPermission", target.getClass().getName() + " implements no permission listener");
        }
    }

    private static PermissionEvents listenerEvents(final WeakReference<? extends PermissionListener> reference) {
        return new PermissionEvents() {
            @Override
            public void granted(String permission) {
                PermissionListener listener = reference.get();
                if (listener != null) {
                    listener.onCallGranted(new GrantedPermission(new PermissionRequest(permission)));
                }
            }

            @Override
            public void denied(String permission, boolean permanently, Runnable retry) {
                PermissionListener listener = reference.get();
                if (listener != null) {
                    listener.onCallDenied(new DeniedPermission(new PermissionRequest(permission), permanently));
                }
            }

            @Override
            public void rationale(String permission, Runnable proceed, Runnable cancel) {
                PermissionListener listener = reference.get();
                if (listener != null) {
                    listener.onPermissionRationale(new PermissionRequest(permission), proceed, cancel);
                }
            }

            @Override
            public void permanentlyDenied(String permission, Runnable openSettings, Runnable cancel) {
                PermissionListener listener = reference.get();
                if (listener != null) {
                    listener.onPermissionRationaleRequired(new PermissionRequest(permission), openSettings, cancel);
                }
            }
        };
    }

    private static PermissionEvents callbackEvents(final WeakReference<? extends PermissionCallback> reference) {
        return new PermissionEvents() {
            @Override
            public void granted(String permission) {
                PermissionCallback callback = reference.get();
                if (callback != null) {
                    callback.onPermissionGranted(new uk.co.mirilor.eps.callback.GrantedPermission(
                            new uk.co.mirilor.eps.permission.PermissionRequest(permission)));
                }
            }

            @Override
            public void denied(String permission, boolean permanently, Runnable retry) {
                PermissionCallback callback = reference.get();
                // Only a denial that can still be asked again reaches onPermissionDenied; when
                // permanently is set, this method reports nothing. The cancel runnable handed over
                // has an empty body, so running it does nothing.
                if (callback != null && !permanently) {
                    callback.onPermissionDenied(new uk.co.mirilor.eps.callback.DeniedPermission(
                            new uk.co.mirilor.eps.permission.PermissionRequest(permission), false), retry, new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }

            @Override
            public void rationale(String permission, Runnable proceed, Runnable cancel) {
                PermissionCallback callback = reference.get();
                if (callback != null) {
                    // The callback is told first, and proceed runs as soon as it returns, so the
                    // request goes on without waiting for the callback to act.
                    callback.onPermissionRationale(new PermissionRationale(permission));
                    proceed.run();
                }
            }

            @Override
            public void permanentlyDenied(String permission, Runnable openSettings, Runnable cancel) {
                PermissionCallback callback = reference.get();
                if (callback != null) {
                    // The denial is built with permanentlyDenied set to true, and openSettings and
                    // cancel are passed through unchanged.
                    callback.onPermissionDeniedForever(new uk.co.mirilor.eps.callback.DeniedPermission(
                            new uk.co.mirilor.eps.permission.PermissionRequest(permission), true), openSettings, cancel);
                }
            }
        };
    }
}
