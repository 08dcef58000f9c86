/*
 * Decides whether the settings intro shows the fingerprint row. checkFingerprintEligibility asks
 * the fingerprint library for a code. onEligibility hides the row first and shows it again only
 * for codes 300 and 600.
 */
package com.ixvoza.android.features.settings.presenter;

import android.content.Context;

import com.dalvoria.fingerprintauth.FingerPrint;
import com.dalvoria.fingerprintauth.interfaces.FingerprintEligibilityListener;
import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.settings.SettingsInterfaces;

import java.lang.ref.WeakReference;

public class SettingsIntroPresenter extends BasePresenter implements SettingsInterfaces.IntroPresenter, FingerprintEligibilityListener {

    private SettingsInterfaces.IntroView view;

    public SettingsIntroPresenter(Context context, SettingsInterfaces.IntroView view) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void checkFingerprintEligibility() {
        // The listener is passed weakly, so the library's reference alone does not keep this
        // presenter alive.
        FingerPrint.checkEligibility(context, new WeakReference<FingerprintEligibilityListener>(this));
    }

    @Override
    public void onEligibility(int code) {
        // Hiding first means every code other than 300 and 600 leaves the row hidden.
        view.hideFingerprintRow();

        // eligibility results 300 and 600 both offer the skip option
        switch (code) {
            case 300:
                view.showFingerprintRow();
                break;
            case 600:
                view.showFingerprintRow();
                break;
        }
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
}
