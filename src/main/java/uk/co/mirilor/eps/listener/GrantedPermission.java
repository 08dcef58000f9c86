/*
 * Adds nothing to PermissionGrantedResponse. The request is this package's PermissionRequest
 * subclass, which the superclass accepts in place of the permission package's type.
 */
package uk.co.mirilor.eps.listener;

import uk.co.mirilor.eps.permission.PermissionGrantedResponse;

/**
 * A granted permission, as passed to {@link PermissionListener#onCallGranted}.
 */
public class GrantedPermission extends PermissionGrantedResponse {

    public GrantedPermission(PermissionRequest request) {
        super(request);
    }
}
