/*
 * Gives the listener package its own request type. It stores only the permission name, through the
 * superclass.
 */
package uk.co.mirilor.eps.listener;

/**
 * A permission being asked for through {@code PermissionHelper} with a {@link PermissionListener}.
 */
public class PermissionRequest extends uk.co.mirilor.eps.permission.PermissionRequest {

    public PermissionRequest(String permissionName) {
        super(permissionName);
    }
}
