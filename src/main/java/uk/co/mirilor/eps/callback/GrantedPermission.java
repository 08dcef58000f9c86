/*
 * Gives PermissionCallback its own granted type. It adds nothing to PermissionGrantedResponse and
 * passes the request straight to its constructor.
 */
package uk.co.mirilor.eps.callback;

import uk.co.mirilor.eps.permission.PermissionGrantedResponse;
import uk.co.mirilor.eps.permission.PermissionRequest;

/**
 * A granted permission, as passed to {@link PermissionCallback#onPermissionGranted}.
 */
public class GrantedPermission extends PermissionGrantedResponse {

    public GrantedPermission(PermissionRequest request) {
        super(request);
    }
}
