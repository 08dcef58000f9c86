/*
 * Immutable pair of the denied request and whether the denial is permanent, both fixed at
 * construction. getPermissionName reads through to the request. A response built with a null
 * request therefore throws NullPointerException there, while getRequestedPermission just returns
 * null.
 */
package uk.co.mirilor.eps.permission;

/**
 * The user denied the permission; permanently when the platform will not ask again.
 */
public class PermissionDeniedResponse {

    private final PermissionRequest requestedPermission;
    private final boolean permanentlyDenied;

    public PermissionDeniedResponse(PermissionRequest requestedPermission, boolean permanentlyDenied) {
        this.requestedPermission = requestedPermission;
        this.permanentlyDenied = permanentlyDenied;
    }

    public PermissionRequest getRequestedPermission() {
        return requestedPermission;
    }

    public String getPermissionName() {
        return requestedPermission.getPermissionName();
    }

    public boolean isPermanentlyDenied() {
        return permanentlyDenied;
    }
}
