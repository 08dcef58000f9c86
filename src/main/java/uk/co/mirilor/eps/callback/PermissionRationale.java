/*
 * Extends PermissionRequest only to give the rationale notice its own type; it holds just the
 * permission name.
 */
package uk.co.mirilor.eps.callback;

import uk.co.mirilor.eps.permission.PermissionRequest;

/**
 * A permission for which the platform asks that the user be told why it is needed.
 */
public class PermissionRationale extends PermissionRequest {

    public PermissionRationale(String permissionName) {
        super(permissionName);
    }
}
