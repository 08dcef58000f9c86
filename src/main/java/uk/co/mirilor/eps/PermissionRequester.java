/*
 * Starts permission requests for receivers of the permission package: PermissionListener or
 * PermissionCallbacks. Each public method wraps its weak reference in a PermissionEvents adapter
 * and passes it, with the permissions, to PermissionFlow.request. listenerEvents and
 * callbacksEvents build these adapters. Each adapter turns an event into the receiver's method
 * with PermissionRequest, PermissionGrantedResponse or PermissionDeniedResponse values. The
 * receiver is looked up in the reference at each event, so the adapter never keeps it reachable on
 * its own.
 */
package uk.co.mirilor.eps;

import java.lang.ref.WeakReference;

import uk.co.mirilor.eps.permission.PermissionCallbacks;
import uk.co.mirilor.eps.permission.PermissionDeniedResponse;
import uk.co.mirilor.eps.permission.PermissionGrantedResponse;
import uk.co.mirilor.eps.permission.PermissionListener;
import uk.co.mirilor.eps.permission.PermissionRequest;

/**
 * Asks for runtime permissions and reports to a {@link PermissionListener} or to
 * {@link PermissionCallbacks}. The receiver is held weakly: once it is gone, nothing is reported.
 */
public final class PermissionRequester {

    private PermissionRequester() {
    }

    public static void requestPermission(WeakReference<? extends PermissionListener> listener, String... permissions) {
        PermissionFlow.request(listenerEvents(listener), permissions);
    }

    public static void request(WeakReference<? extends PermissionCallbacks> callbacks, String... permissions) {
        PermissionFlow.request(callbacksEvents(callbacks), permissions);
    }

    /**
     * This method is package-private, unlike callbacksEvents, so other classes in this package can
     * build the same adapter for a listener. The retry runnable of denied is not passed on.
     */
    static PermissionEvents listenerEvents(final WeakReference<? extends PermissionListener> reference) {
        return new PermissionEvents() {
            @Override
            public void granted(String permission) {
                PermissionListener listener = reference.get();
                if (listener != null) {
                    listener.onPermissionGranted(new PermissionGrantedResponse(new PermissionRequest(permission)));
                }
            }

            @Override
            public void denied(String permission, boolean permanently, Runnable retry) {
                PermissionListener listener = reference.get();
                if (listener != null) {
                    listener.onPermissionDenied(new PermissionDeniedResponse(new PermissionRequest(permission), permanently));
                }
            }

            @Override
            public void rationale(String permission, Runnable proceed, Runnable cancel) {
                PermissionListener listener = reference.get();
                if (listener != null) {
                    // If a listener keeps the default onShowPermissionRationale, proceed runs at
                    // once and the request goes on.
                    listener.onShowPermissionRationale(new PermissionRequest(permission), proceed, cancel);
                }
            }

            @Override
            public void permanentlyDenied(String permission, Runnable openSettings, Runnable cancel) {
                PermissionListener listener = reference.get();
                if (listener != null) {
                    // The default onShowSettingsRationale runs cancel straight away, so a listener
                    // must override it before openSettings can ever run.
                    listener.onShowSettingsRationale(new PermissionRequest(permission), openSettings, cancel);
                }
            }
        };
    }

    private static PermissionEvents callbacksEvents(final WeakReference<? extends PermissionCallbacks> reference) {
        return new PermissionEvents() {
            @Override
            public void granted(String permission) {
                PermissionCallbacks callbacks = reference.get();
                if (callbacks != null) {
                    callbacks.onPermissionGranted(new PermissionGrantedResponse(new PermissionRequest(permission)));
                }
            }

            @Override
            public void denied(String permission, boolean permanently, Runnable retry) {
                PermissionCallbacks callbacks = reference.get();
                if (callbacks != null) {
                    // The same response type serves both kinds of denial; isPermanentlyDenied
                    // tells them apart.
                    callbacks.onPermissionDenied(new PermissionDeniedResponse(new PermissionRequest(permission), permanently));
                }
            }

            @Override
            public void rationale(String permission, Runnable proceed, Runnable cancel) {
                PermissionCallbacks callbacks = reference.get();
                if (callbacks != null) {
                    callbacks.showPermissionRationale(new PermissionRequest(permission), proceed, cancel);
                }
            }

            @Override
            public void permanentlyDenied(String permission, final Runnable openSettings, Runnable cancel) {
                final PermissionCallbacks callbacks = reference.get();
                if (callbacks != null) {
                    // The openSettings runnable given to the callbacks is wrapped. Running it
                    // calls openPermissionSettings first and then the original openSettings, in
                    // that order.
                    callbacks.onPermissionPermanentlyDenied(new PermissionRequest(permission), new Runnable() {
                        @Override
                        public void run() {
                            // callbacks was captured as a strong local, so it is called here even
                            // if the weak reference has been cleared since the event came in.
                            callbacks.openPermissionSettings();
                            openSettings.run();
                        }
                    }, cancel);
                }
            }
        };
    }
}
