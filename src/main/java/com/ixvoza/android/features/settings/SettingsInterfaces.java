/*
 * Groups the view and presenter contracts of the settings screens as nested interfaces, one pair
 * per screen: intro, terms, profile photo, language, fingerprint, data permissions, contact
 * preferences and the GDPR intro. Views declare the callbacks that a presenter drives. Of the
 * presenters, only IntroPresenter declares a method; the other presenters, and the terms and GDPR
 * intro views, are empty marker types. The data permission and contact preference views share one
 * shape, and both receive lists of GDPRSettingsItem.
 */
package com.ixvoza.android.features.settings;

import android.content.Intent;

import com.ixvoza.android.features.settings.model.GDPRSettingsItem;

import java.io.File;
import java.util.ArrayList;

public class SettingsInterfaces {

    public interface IntroView {
        void hideFingerprintRow();

        void showFingerprintRow();
    }

    /**
     * checkFingerprintEligibility is the only presenter method declared in this class; its outcome
     * can be shown through IntroView's showFingerprintRow or hideFingerprintRow.
     */
    public interface IntroPresenter {
        void checkFingerprintEligibility();
    }

    public interface TermsIntroPresenter {

    }

    public interface TermsIntroView {

    }

    public interface ChangeProfileIntroPresenter {

    }

    /**
     * showNoCameraApp and showNoCamera both tell the user no camera can be used: the first when no
     * app takes the capture intent, the second when the device has no camera.
     */
    public interface ChangeProfileIntroView {
        void openChangeProfileImage(final String imagePath, final int requestCode);

        void showPhotoFile(final String msisdn, final String friendlyName, final File photoFile);

        void launchImageIntent(final Intent intent, final int requestCode);

        void showNoCameraApp();

        void showSettingsIntro();

        void onPhotoRemoved();

        void showNoCamera();
    }

    public interface ChangeLanguageIntroPresenter {

    }

    /**
     * The view for picking an app language. showProgressDialog comes when the launch properties
     * of a newly chosen language are requested, and onLanguageChanged once they have loaded.
     */
    public interface ChangeLanguageIntroView {

        void onLanguageUnchanged();

        void sendLanguage(final String language);

        void showProgressDialog();

        void showAlbanianSelected();

        void showEnglishSelected();

        void showSettingsIntro();

        void onLanguageChanged();
    }

    public interface FingerprintSettingsPresenter {

    }

    public interface FingerprintSettingsView {
        void onFingerprintEnabled();

        void onFingerprintDisabled();
    }

    /**
     * Has the same callbacks as ContactPreferencesView except for showPermissions. The timeout,
     * connection, service and dialog callbacks take a service id, while showErrorMessage takes the
     * message text itself.
     */
    public interface DataPermissionsView {
        void showTimeoutError(final String serviceId);

        void showPermissions(final ArrayList<GDPRSettingsItem> gdprItems);

        void showDialog(final String serviceId, final String message);

        void showLoading();

        void showErrorMessage(final String message);

        void hideLoading();

        void onSaveSuccess();

        void showConnectionError(final String serviceId);

        void showServiceError(final String serviceId);

        void showSettingsIntro();


    }

    public interface DataPermissionsPresenter {

    }

    public interface ContactPreferencesView {
        void showTimeoutError(final String serviceId);

        /**
         * The items passed here are GDPRSettingsItem objects, so a caller can ask each one through
         * hasStatusChanged whether its toggle differs from the status it was created with.
         */
        void showPreferences(final ArrayList<GDPRSettingsItem> contactPreferences);

        void showDialog(final String serviceId, final String message);

        void showLoading();

        void showErrorMessage(final String message);

        void hideLoading();

        void onSaveSuccess();

        void showConnectionError(final String serviceId);

        void showServiceError(final String serviceId);

        void showSettingsIntro();

    }

    public interface ContactPreferencesPresenter {

    }

    public interface GDPRIntroView{

    }

    public interface GDPRIntroPresenter{

    }
}
