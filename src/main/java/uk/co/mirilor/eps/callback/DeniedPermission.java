/*
 * Gives PermissionCallback its own denial type. It adds nothing to PermissionDeniedResponse and
 * passes the request and the permanent flag straight to it.
 */
package uk.co.mirilor.eps.callback;

import uk.co.mirilor.eps.permission.PermissionDeniedResponse;
import uk.co.mirilor.eps.permission.PermissionRequest;

/**
 * A denied permission, as passed to {@link PermissionCallback}.
 */
public class DeniedPermission extends PermissionDeniedResponse {

    public DeniedPermission(PermissionRequest request, boolean permanentlyDenied) {
        super(request, permanentlyDenied);
    }
}
