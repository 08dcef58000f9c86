/*
 * Drives the first-run terms flow. It decides whether to show the terms, requests the runtime
 * permissions NetPerform needs, checks usage-stats access on Android N and later, and finally
 * records acceptance and routes to home or the splash screen. The fragment calls
 * onNetPerformChecked first, then requestNetPerformPermissions, then handlePermissionResult with
 * the outcome. Both grant and refusal lead to checkPermissions, which ends in onTermsAccepted or
 * shows the rationale.
 */
package com.ixvoza.android.features.terms.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.SystemClock;

import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.listeners.NetperformServiceListener;
import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.netperform.helper.NPUtils;
import com.ixvoza.android.features.netperform.helper.NetPerformPermissionsHelper;
import com.ixvoza.android.features.splash.presenter.SplashScreenPresenter;
import com.ixvoza.android.features.terms.TermsInterfaces;
import com.ixvoza.android.features.terms.view.TermsFragment;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;

public class TermsPresenter extends BasePresenter implements NetperformServiceListener {


    Context context;
    private TermsInterfaces.View view;

    /**
     * Passed to requestPermissions; handlePermissionResult does not compare it and checks the
     * grant state directly.
     */
    private int permissionRequestCode = 101;
    private DialogInterface permissionDialog;
    /**
     * Holds the elapsedRealtime of the last permission request, used to throttle requests to one
     * per 10 seconds; it starts at 0.
     */
    private long lastRequestTime;

    public TermsPresenter(Context context, TermsInterfaces.View view) {

        this.context = context;
        this.view = view;

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onShow() {

        NetPerform.removeServiceListener(this);

    }


    @Override
    public void onServiceStarted() {

        // Called back once the service started through enableNetworkOptimization(this) is up; it
        // then turns on the personalized service.
        NetPerform.enablePersonalizedService("", null);
    }

    @Override
    public void onServiceError() {

    }

    @Override
    public void onServiceStopped() {

    }

    public void onNetPerformChecked() {

        // When NetPerform is disabled remotely the terms are skipped and acceptance is recorded
        // straight away.
        if (!NetPerform.isDisabledRemotely()) {

            view.showTerms();

        } else {

            proceedAfterTerms();
        }
    }

    public void enableNetPerform() {

        NPUtils.areAllPermissionsGranted();
        NetPerform.enableNetworkOptimization(this);
        // Whether or not permissions were granted, the flow continues to the usage-stats check.
        checkPermissions();
    }

    public void skipPermissions() {

        checkPermissions();
    }

    public void continueAfterTerms() {

        proceedAfterTerms();
    }

    private void proceedAfterTerms() {

        onTermsAccepted();
    }

    private void checkPermissions() {

        // Usage-stats access is checked only on API 24 and above, and older devices proceed
        // directly. Without that access the rationale is shown and the flow waits on the view.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(NetPerformPermissionsHelper.hasUsageStatsPermission(context)) {
                proceedAfterTerms();
            } else {
                view.showPermissionRationale();
            }
        } else {
            proceedAfterTerms();
        }
    }

    private void onTermsAccepted() {

        // Sets the static flag that the splash presenter holds, and persists acceptance so it
        // survives restarts.
        SplashScreenPresenter.termsAccepted = true;
        Preferences.putBoolean("HAS_TERMS_ACCEPT_1", true);

        // Missing credentials route to home; otherwise the user goes to the splash screen.
        if (SplashScreenPresenter.isCredentialsMissing()) {

            view.openHome();

        } else {

            view.openSplashScreen();
        }
    }

    public void requestNetPerformPermissions(final TermsFragment fragment) {

        if (!NPUtils.areAllPermissionsGranted()) {

            long tempTime = SystemClock.elapsedRealtime();

            // For example, a first call at elapsedRealtime 50000 passes (50000 − 0 > 10000) and
            // stores 50000. A call at 54000 differs by only 4000, so it goes to skipPermissions
            // instead.
            if (Math.abs(tempTime - lastRequestTime) > 10000) {

                lastRequestTime = tempTime;
                Utils.logPair("RO.Terms", "RO.Terms => request permissions");

                try {

                    if (permissionDialog != null) {

                        permissionDialog.dismiss();
                        permissionDialog = null;
                    }

                        // Asks only for the permissions that NetPerform reports as not yet
                        // granted.
                        fragment.requestPermissions(NetPerform.getNotGrantedPermissionsList(), permissionRequestCode);
                } catch (Exception ex) {

                    // Any failure to request permissions falls back to the usage-stats check, so
                    // the flow does not stall.
                    skipPermissions();
                }
            } else {

                skipPermissions();
            }
        } else {

            Utils.logPair("RO.Terms", "RO.Terms => skip permission request");
            // Everything is already granted, so no dialog is shown and NetPerform is enabled
            // directly.
            enableNetPerform();
        }
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {

        Utils.logPair("RO.Terms", "onRequestPermissionsResult...");

        try {

            // The permissions and grantResults arrays are not read; the current grant state is
            // queried again instead.
            if (NPUtils.areAllPermissionsGranted()) {
                Utils.logPair("RO.Terms", "Permissions granted by user => init core.");

                enableNetPerform();
            } else {
                Utils.logPair("RO.Terms", "Permissions not granted by user => stop here.");

                skipPermissions();
            }
        } catch (Exception ex) {

            Utils.logPair("RO.Terms", ex.toString());
            skipPermissions();
        }
    }
}
