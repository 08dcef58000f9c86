/*
 * Immutable holder of a permission name and the base of every request type here. toString uses the
 * runtime class's simple name. For example, a PermissionRationale for android.permission.CAMERA
 * prints PermissionRationale{android.permission.CAMERA}.
 */
package uk.co.mirilor.eps.permission;

/**
 * A runtime permission being asked for, by its platform name (e.g. android.permission.CAMERA).
 */
public class PermissionRequest {

    private final String permissionName;

    public PermissionRequest(String permissionName) {
        this.permissionName = permissionName;
    }

    public String getPermissionName() {
        return permissionName;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + permissionName + "}";
    }
}
