/*
 * Immutable holder of the granted request. getPermissionName reads through to it, so a null
 * request makes that call throw NullPointerException. The GrantedPermission types of the listener
 * and callback packages subclass it without change.
 */
package uk.co.mirilor.eps.permission;

/**
 * The user granted (or had already granted) the permission.
 */
public class PermissionGrantedResponse {

    private final PermissionRequest requestedPermission;

    public PermissionGrantedResponse(PermissionRequest requestedPermission) {
        this.requestedPermission = requestedPermission;
    }

    public PermissionRequest getRequestedPermission() {
        return requestedPermission;
    }

    public String getPermissionName() {
        return requestedPermission.getPermissionName();
    }
}
