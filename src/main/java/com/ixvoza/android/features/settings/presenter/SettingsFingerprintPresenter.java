/*
 * Switches fingerprint login on from the settings screen. startFingerprintSetup does nothing when
 * the feature is already on. Otherwise it starts the helper's settings scan, passing two
 * Runnables. The first stores the feature as on, marks the setup as shown and tells the view. The
 * second stores it as off and tells the view.
 */
package com.ixvoza.android.features.settings.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.authentication.helper.fingerprint.FingerPrintAuthHelper;
import com.ixvoza.android.features.settings.SettingsInterfaces;
import com.ixvoza.android.utils.Preferences;

public class SettingsFingerprintPresenter extends BasePresenter implements SettingsInterfaces.FingerprintSettingsPresenter {

    private SettingsInterfaces.FingerprintSettingsView view;

    public SettingsFingerprintPresenter(Context context, SettingsInterfaces.FingerprintSettingsView view) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Stores FINGERPRINT_AUTHENTICATION_ACTIVE as false before telling the view.
     */
    private Runnable createDisableAction() {
        return new Runnable() {
            @Override
            public void run() {
                Preferences.putBoolean("FINGERPRINT_AUTHENTICATION_ACTIVE", false);
                view.onFingerprintDisabled();
            }
        };

    }

    /**
     * Stores the feature as on and HAS_SHOWN_FINGERPRINT_SETUP as true, then notifies the view.
     */
    private Runnable createEnableAction() {
        return new Runnable() {
            @Override
            public void run() {
                Preferences.putBoolean("FINGERPRINT_AUTHENTICATION_ACTIVE", true);
                Preferences.putBoolean("HAS_SHOWN_FINGERPRINT_SETUP", true);
                view.onFingerprintEnabled();
            }
        };
    }

    public void startFingerprintSetup() {
        // The scan starts only if fingerprint login is currently off.
        boolean useFingerprintAuth = Preferences.getBoolean("FINGERPRINT_AUTHENTICATION_ACTIVE");

        if (!useFingerprintAuth) {
            FingerPrintAuthHelper helper = new FingerPrintAuthHelper();
            helper.startCheckWithCallbacks(context,
                    FingerPrintAuthHelper.CheckType.CHECK_TYPE_SETTINGS_SCAN,
                    createEnableAction(),
                    createDisableAction());
        }
    }
}
