// Stand-in for React Native's PermissionAwareActivity: an activity through which native modules
// request runtime permissions.
package com.facebook.react.modules.core;

/**
 * Declares only requestPermissions; React Native's interface also has permission-check methods.
 */
public interface PermissionAwareActivity {

    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
