/*
 * Forwards requestPermission, with the same weak listener and permissions, to
 * PermissionRequester.requestPermission, which does all the work. The private constructor keeps
 * the class from being instantiated.
 */
package uk.co.mirilor.eps;

import java.lang.ref.WeakReference;

import uk.co.mirilor.eps.permission.PermissionListener;

/**
 * Asks for runtime permissions and reports to a {@link PermissionListener}, as
 * {@link PermissionRequester#requestPermission} does.
 */
public final class PermissionManager {

    private PermissionManager() {
    }

    public static void requestPermission(WeakReference<? extends PermissionListener> listener, String... permissions) {
        PermissionRequester.requestPermission(listener, permissions);
    }
}
