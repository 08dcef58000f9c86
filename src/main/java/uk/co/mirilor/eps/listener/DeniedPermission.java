/*
 * Adds nothing to PermissionDeniedResponse. The request parameter is this package's
 * PermissionRequest, which extends the type the superclass takes.
 */
package uk.co.mirilor.eps.listener;

import uk.co.mirilor.eps.permission.PermissionDeniedResponse;

/**
 * A denied permission, as passed to {@link PermissionListener#onCallDenied}.
 */
public class DeniedPermission extends PermissionDeniedResponse {

    public DeniedPermission(PermissionRequest request, boolean permanentlyDenied) {
        super(request, permanentlyDenied);
    }
}
