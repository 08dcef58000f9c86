/*
 * Implements c for the NetPerform permission helper. a(d_2) reports granted or denied to a weakly
 * held NetPerformPermissionsCallbacks. The two list overloads show a fixed-text confirm dialog on
 * the stored activity and pass the given confirm and cancel runnables straight through.
 */
package com.ixvoza.android.features.netperform.helper;

import android.app.Activity;

import com.lorrania.netperform.NetPerform;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

import uk.co.mirilor.eps.f.c;
import uk.co.mirilor.eps.f.d_2;
import uk.co.mirilor.eps.f.i_2;

class NetPerformPermissionsHelper$1 implements c {
    /**
     * Weak, so this object does not keep the listener alive; each use checks
     * Utils.isReferenceAlive before calling get().
     */
    WeakReference callbacksReference;
    Activity activity;

    @Override
    public void a(d_2 result) {
        // The outcome comes from NPUtils.areAllPermissionsGranted: granted notifies
        // onAllPermissionsGranted, otherwise onPermissionsDenied is notified.
        if (NPUtils.areAllPermissionsGranted()) {
            Utils.log("PermissionPragma", "All permissions granted");
            if (!NetPerform.isNetworkOptimizationRunning()) {
                NetPerform.enableNetworkOptimization(null);
            } else if (NetPerform.isNetworkOptimizationRunning()) {
                NetPerform.disableNetworkOptimization(null);
            }
            if (Utils.isReferenceAlive(callbacksReference)) {
                ((NetPerformPermissionsHelper.NetPerformPermissionsCallbacks) callbacksReference.get()).onAllPermissionsGranted();
            }
        } else {
            Utils.log("PermissionPragma", "Not all permissions granted");
            if (Utils.isReferenceAlive(callbacksReference)) {
                ((NetPerformPermissionsHelper.NetPerformPermissionsCallbacks) callbacksReference.get()).onPermissionsDenied();
            }
        }
    }

    @Override
    public void b(List<i_2> permissions, Runnable onConfirm, Runnable onCancel) {
        // Shows the same texts as the other overload but sends no onPermissionsDialogShown.
        Dialogs.showConfirmDialog(activity, onConfirm, onCancel, "Net perform permissions", "NP Permissions", "OK", "Cancel");
    }

    @Override
    public void a(List<i_2> permissions, Runnable onConfirm, Runnable onCancel) {
        Dialogs.showConfirmDialog(activity, onConfirm, onCancel, "Net perform permissions", "NP Permissions", "OK", "Cancel");
        if (Utils.isReferenceAlive(callbacksReference)) {
            ((NetPerformPermissionsHelper.NetPerformPermissionsCallbacks) callbacksReference.get()).onPermissionsDialogShown();
        }
    }
}
