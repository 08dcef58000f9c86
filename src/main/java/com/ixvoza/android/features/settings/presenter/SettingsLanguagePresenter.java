/*
 * Handles the language picker on the settings screen and the launch-properties request that
 * follows a switch. changeLanguage maps the picked row to a language code. Only when that code
 * differs from the current one does it store it, blank the LP_DATA preference, reload
 * LaunchProperties from local launch data, update the locale, reinitialise NetPerform and
 * Notifications, report the language to the view and ask the service for fresh launch properties.
 * A successful load ends in onLanguageChanged on the view, while every failure callback sends an
 * attached view to the settings intro.
 */
package com.ixvoza.android.features.settings.presenter;

import android.content.Context;

import com.lorrania.netperform.NetPerform;
import com.lorrania.notifications.Notifications;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.settings.SettingsInterfaces;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.splash.helper.SplashServiceHelper;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * Presenter for the language-change screen. It also receives the launch-properties results, and
 * every error callback below does the same thing: it sends an attached view back to the settings
 * intro.
 */
public class SettingsLanguagePresenter extends BasePresenter
        implements SettingsInterfaces.ChangeLanguageIntroPresenter, SplashServiceHelper.LaunchPropertiesListener {

    private SettingsInterfaces.ChangeLanguageIntroView view;

    /**
     * Kept for reloading launch data and returned by getContext, which the locale update and both
     * SDK setups use.
     */
    private Context context;

    public SettingsLanguagePresenter(Context context, SettingsInterfaces.ChangeLanguageIntroView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onTimeoutError(String throwableDetail) {
        if (view != null) {
            view.showSettingsIntro();
        }
    }

    @Override
    public void onLaunchPropertiesError(ErrorModel errorModel) {
        if (view != null) {
            view.showSettingsIntro();
        }
    }

    @Override
    public void onConnectionError(String throwableDetail) {

        if (view != null) {
            view.showSettingsIntro();
        }
    }

    @Override
    public void onGenericError(String throwableDetail) {
        if (view != null) {
            view.showSettingsIntro();
        }
    }

    @Override
    public void onClientErrorMessage(String errorCode, String errorMessage) {

        if (view != null) {
            view.showSettingsIntro();
        }
    }

    @Override
    public void onServerErrorMessage(String errorCode, String errorMessage) {

        if (view != null) {
            view.showSettingsIntro();
        }
    }

    @Override
    public void onClientFailure(String throwableDetail) {

        if (view != null) {
            view.showSettingsIntro();
        }
    }

    @Override
    public void onServerFailure(String throwableDetail) {

        if (view != null) {
            view.showSettingsIntro();
        }
    }

    /**
     * Row 2 returns at once with no change, row 0 selects "al", and any other row, including
     * negative or larger values, selects "en". For example, row 1 while the current language is
     * already "en" leaves languageChanged false and only calls onLanguageUnchanged.
     */
    public void changeLanguage(int position) {
        boolean languageChanged = false;
        if (position == 2) {
            view.onLanguageUnchanged();
            return;
        } else if (position == 0) {
            if (!Utils.getLanguage().equals("al")) {
                languageChanged = true;
                Preferences.putString("APP_LANGUAGE", "al");
            }
        } else {
            if (!Utils.getLanguage().equals("en")) {
                languageChanged = true;
                Preferences.putString("APP_LANGUAGE", "en");
            }
        }

        if (languageChanged) {
            // Blanks the LP_DATA preference before the launch data is reloaded and re-parsed on
            // the next lines.
            Preferences.putString("LP_DATA", "");

            LaunchProperties launchProperties = LaunchProperties.getInstance();
            launchProperties.loadFromJson(launchProperties.loadLaunchData(context));

            // The new language preference is written before this locale update and the SDK setups
            // below run.
            Utils.updateLocale(getContext());

            // A failure in either SDK setup is only logged, so the view is still told about the
            // new language and the fetch still runs.
            try {
                NetPerform.initConfiguration(getContext(), R.string.netPerformComponentConfig, null);
                Notifications.initConfiguration(getContext(), null);
            } catch (Exception e) {
                Utils.logException(e);
            }

            view.sendLanguage(Utils.getLanguage());
            // The outcome arrives later in onLaunchPropertiesLoaded or in one of the error
            // callbacks, which end the flow on the view.
            fetchLaunchProperties();
        } else {
            if (view != null) {
                view.onLanguageUnchanged();
            }
        }
    }

    @Override
    public void onLaunchPropertiesLoaded() {
        if (view != null) {
            view.onLanguageChanged();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void fetchLaunchProperties() {

        if (view != null) {
            view.showProgressDialog();
        }

        // The listener is wrapped in a WeakReference, so the pending request does not by itself
        // keep this presenter reachable.
        Service.requestLaunchProperties("", Utils.getLanguage(), Utils.truncateAfterThirdDot("5.2.0.0"), new WeakReference<SplashServiceHelper.LaunchPropertiesListener>(this), true);
    }

    /**
     * Marks the "al" button when the current language is "al" and the English button for every
     * other value.
     */
    public void updateLanguageButtons() {
        if (view != null) {
            if ("al".equals(Utils.getLanguage())) {
                view.showAlbanianSelected();
            } else {
                view.showEnglishSelected();
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }
}
