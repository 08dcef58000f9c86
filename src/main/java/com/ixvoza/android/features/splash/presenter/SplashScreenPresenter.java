/*
 * Drives the splash screen. startLaunchFlow requests launch properties from the service and sends
 * the cached hash, unless the stored app version has changed, in which case the local launch data
 * is first reset from the bundled asset. checkRootAndProceed blocks rooted devices with a dialog
 * that closes the app, and otherwise routes to terms, login or dashboard from stored preferences.
 * The service callbacks all forward to the view's showError. The context passed in also serves as
 * the view, so it must implement SplashInterfaces.View and, for onHide, be an Activity.
 */
package com.ixvoza.android.features.splash.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.scottyab.rootbeer.RootBeer;
import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.authentication.business.LoginCredentials;
import com.ixvoza.android.features.splash.SplashInterfaces;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.splash.helper.SplashServiceHelper;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.OmnitureHelper;
import com.ixvoza.android.utils.smapi.TealiumHelper;

import java.lang.ref.WeakReference;

public class SplashScreenPresenter extends BasePresenter implements SplashInterfaces.Presenter,
        SplashServiceHelper.LaunchPropertiesListener {

    private SplashInterfaces.View view;
    private Context context;

    // Set once the terms are found to be already accepted
    public static boolean termsAccepted = false;

    public SplashScreenPresenter(Context context) {
        // Throws ClassCastException unless the context implements SplashInterfaces.View.
        this.view = (SplashInterfaces.View) context;
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /*** Presenter --> Core actions ***/

    public void startLaunchFlow() {
        loadLaunchPropertiesWithHash();
    }

    public void checkRootAndProceed() {
        final RootBeer rootBeer = new RootBeer(context);
        if (rootBeer.isRooted()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String message = Utils.getLaunchProperty(LaunchProperties.globalPage, "root_detection_txt");
            builder.setTitle(Utils.getLaunchProperty(LaunchProperties.globalPage, "root_detection_popup_title"));
            builder.setMessage(message);
            builder.setPositiveButton(Utils.getLaunchProperty(LaunchProperties.globalPage, "root_detection_popup_ok_btn"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitApp();
                        }
                    });
            AlertDialog dialog = builder.create();
            // The dialog can't be dismissed by touching outside it or by going back, so its
            // button, which closes the app, is the only way out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            proceedAfterTerms();
        }
    }

    /*** Navigation ***/

    private void proceedAfterTerms() {
        // Terms are checked first, and termsAccepted is set only on the path where acceptance was
        // already stored.
        if (needsTermsAcceptance()) {
            showTerms();
        } else {
            termsAccepted = true;
            // Stored, complete credentials go straight to the dashboard, and anything else goes to
            // login.
            if (isCredentialsMissing()) {
                navigateToLogin();
            } else {
                view.openDashboard();
            }
        }
    }

    private void navigateToLogin() {
        view.openLogin();
    }

    private void exitApp() {
        view.closeApp();
    }

    private void showTerms() {
        view.openTerms();
    }

    private void loadLaunchPropertiesWithHash() {
        // LP_HASH is the hash stored by LaunchProperties.saveHash from the last accepted response.
        String hash = Preferences.getString("LP_HASH");
        loadLaunchProperties(hash);
    }

    public static boolean isCredentialsMissing() {
        String loginDataJson = Preferences.getString("ACC_DATA");
        // With no stored ACC_DATA, credentials count as missing. Stored data lacking a username or
        // password is wiped, so later checks meet a blank value. Only data with both fields
        // returns false.
        if (!Utils.isBlank(loginDataJson)) {
            Gson gson = new Gson();
            LoginCredentials loginCredentials = gson.fromJson(loginDataJson, LoginCredentials.class);
            if (loginCredentials == null || Utils.isBlank(loginCredentials.getUsername())
                    || Utils.isBlank(loginCredentials.getPassword())) {
                Preferences.putString("ACC_DATA", "");
            } else {
                return false;
            }
        }
        return true;
    }

    public static boolean needsTermsAcceptance() {
        // Acceptance is needed until HAS_TERMS_ACCEPT_1 is stored as true.
        return !Preferences.getBoolean("HAS_TERMS_ACCEPT_1");
    }

    private void loadLaunchProperties(final String hash) {
        final String versionName = Utils.truncateAfterThirdDot("5.2.0.0");

        final String previousVersionSaved = Preferences.getString("APP_VERSION");

        // On a first run, or after the app version changes, the new version is recorded and the
        // cached launch data is replaced from the asset. The request then carries an empty hash
        // instead of the one stored for the older data.
        if (!versionName.equals(previousVersionSaved)) {
            Preferences.putString("APP_VERSION", versionName);

            LaunchProperties.getInstance().reset(context);
            Service.requestLaunchProperties("", "", Utils.truncateAfterThirdDot("5.2.0.0"),
                    new WeakReference<SplashServiceHelper.LaunchPropertiesListener>(this), false);
        } else {
            // When the version is unchanged, the stored hash goes with the request.
            Service.requestLaunchProperties(hash, "", Utils.truncateAfterThirdDot("5.2.0.0"),
                    new WeakReference<SplashServiceHelper.LaunchPropertiesListener>(this), false);
        }
    }

    /*** Network callbacks ***/

    @Override
    public void onServerErrorMessage(String additionalInfo, String errorData) { view.showError(); }

    /**
     * Like the other error callbacks, this only asks the view to show its error state.
     */
    @Override
    public void onClientErrorMessage(String additionalInfo, String errorData) { view.showError(); }

    @Override
    public void onServerFailure(String additionalInfo) { view.showError(); }

    @Override
    public void onClientFailure(String additionalInfo) { view.showError(); }

    @Override
    public void onConnectionError(String additionalInfo) { view.showError(); }

    @Override
    public void onTimeoutError(String additionalInfo) { view.showError(); }

    @Override
    public void onGenericError(String additionalInfo) { view.showError(); }

    /*** Lifecycle ***/

    @Override
    public void onShow() {}

    @Override
    public void onHide() {

        // The analytics helpers start when the splash hides, and the casts require the view to be
        // an Activity.
        OmnitureHelper.start((Activity)view);
        TealiumHelper.initTealium(((Activity) view).getApplication());
    }

    @Override
    public void onRefresh() {}

    @Override
    public void onLaunchPropertiesError(ErrorModel errorModel) { view.showError(); }

    @Override
    public void onLaunchPropertiesLoaded() { view.showError(); }
}
