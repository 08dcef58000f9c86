/*
 * Drives the home screen by making sure a login exists, then requesting balances and, when the
 * launch configuration enables it, an in-app migration check, and turning each service reply into
 * calls on the view and the popups handler. Balance results are read back from HomeDataHelper,
 * shown with a home type derived from the user kind, and handed to DelayedDeepLinkHandler along
 * with migration replies. GDPR preferences are fetched only while the cache flag is set, and the
 * reply either shows a preferences prompt or lets the home load continue. Every listener is passed
 * as a WeakReference to this presenter, and failures are routed by service name.
 */
package com.ixvoza.android.features.home.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.authentication.helper.AccountManager;
import com.ixvoza.android.features.dxl.authentication.business.LoginModel;
import com.ixvoza.android.features.home.HomeInterfaces;
import com.ixvoza.android.features.home.business.HomeDataModel;
import com.ixvoza.android.features.home.helper.HomeDataHelper;
import com.ixvoza.android.features.home.helper.InAppMigrationListener;
import com.ixvoza.android.features.home.view.utils.HomePopupsHandler;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.helper.SupportHandler;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.responses.InAppMigrationResponse;
import com.ixvoza.android.service.responses.PreferenceListResponse;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.urban.DelayedDeepLinkHandler;

import java.lang.ref.WeakReference;

/**
 * One object serves as the listener for the balances, login credentials, GDPR preferences and
 * migration services, so each reply comes back to the same view and popups handler.
 */
public class HomePresenter extends BasePresenter implements HomeInterfaces.Presenter, ServiceListener.GetBalancesListener, com.ixvoza.android.service.dxl.ServiceListener.LoginCredentialsListener, ServiceListener.GdprPreferencesList, InAppMigrationListener {

    private HomeInterfaces.View view;
    private HomePopupsHandler popupsHandler;

    public HomePresenter(HomeInterfaces.View view) {
        this.context = view.getViewContext();
        this.view = view;
        // The popups handler is built with the application context, while the presenter itself
        // keeps the view's context.
        this.popupsHandler = new HomePopupsHandler(context.getApplicationContext(), view);

    }

    /**
     * The same international MSISDN is passed in both leading arguments together with the fixed
     * type and field strings; the reply arrives in onGetBalancesResult or onGetBalancesError.
     */
    private void loadBalances() {
        String msisdn = Utils.getInternationalMsisdn();

        Service.getServiceBalances(
                msisdn,
                msisdn,
                "msisdn",
                "outOfBundleCharges",
                new WeakReference<ServiceListener.GetBalancesListener>(this));


        // Check for migration if enabled via launch properties
        if (LaunchProperties.getInstance() != null &&
                LaunchProperties.getInstance().getResponse() != null &&
                LaunchProperties.getInstance().getResponse().getConfig() != null &&
                LaunchProperties.getInstance().getResponse().getConfig().isCheckInAppMigration())
            Service.getInAppMigration(context, new WeakReference<InAppMigrationListener>(this));
    }

    // 2 for postpay users, 1 otherwise
    private int getHomeType() {
        // Prepay and hybrid are tested before postpay, so a user reporting both hybrid and postpay
        // gets 1. A user of no known type also falls back to 1.
        int homeType;
        if (Utils.isPrepayUser() || Utils.isHybridUser()) {
            homeType = 1;
        } else if (Utils.isPostpayUser()) {
            homeType = 2;
        } else {
            homeType = 1;
        }
        return homeType;
    }

    //Runnables
    private Runnable createLoginRefreshTask() {
        // Handed to AccountManager.handleSuccessLogin in onLoginSuccess; when run, it logs the
        // user out through the view.
        return new Runnable() {
            @Override
            public void run() {
                view.logout();
            }
        };
    }

    /**
     * The companion task for handleSuccessLogin. It is how a fresh login leads on to a balances
     * request.
     */
    private Runnable createBalancesTask() {
        return new Runnable() {
            @Override
            public void run() {
                //refresh balances
                loadBalances();
            }
        };
    }

    /**
     * The cached data in HomeDataHelper is used, not the callback argument. It is displayed only
     * when non-null, but the deep link handler receives it even when null.
     */
    private void handleHomeData() {
        if (HomeDataHelper.getHomeData() != null)
            displayHomeData(HomeDataHelper.getHomeData());
        // Hand the home data to the delayed deep link handler
        DelayedDeepLinkHandler.INSTANCE.setHomeData(HomeDataHelper.getHomeData());
    }

    /**
     * A failed preferences fetch must not stop the home screen, so loading simply continues.
     */
    @Override
    public void onGdprPreferencesError(ErrorModel errorModel) {
        view.continueHomeLoad();
    }

    /**
     * All error callbacks route by service name in the same way: login failures log out and
     * GDPR failures go on loading home. Only the last branch differs between callbacks.
     * serviceName must be non-null.
     */
    @Override
    public void onClientFailure(String serviceName) {
        if (serviceName.equals("SERVICE_LOGIN_CREDENTIALS")) {
            view.logout();
        } else if (serviceName.equals("GDPR_PREFERENCES_LIST")) {
            view.continueHomeLoad();
        } else {
            view.showServiceError("");
        }
    }

    @Override
    public void onGenericError(String serviceName) {
        if (serviceName.equals("SERVICE_LOGIN_CREDENTIALS")) {
            view.logout();
        } else if (serviceName.equals("GDPR_PREFERENCES_LIST")) {
            view.continueHomeLoad();
        } else {
            view.showServiceError("");
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onGetBalancesError(ErrorModel errorModel) {
        // The error message is shown, the popups handler is told the home data failed, and the
        // whole error model goes to the view serialized as JSON with Gson.
        view.showServiceError(errorModel.getMessage());
        popupsHandler.onHomeDataFailed();
        view.sendBalancesError(new Gson().toJson(errorModel));
    }

    /**
     * With a cached login model the balances are requested at once. Otherwise a login is started,
     * and its success callback schedules the balances through createBalancesTask.
     */
    public void ensureLoginAndLoadBalances() {
        LoginModel loginModel = CacheManager.getLoginModel();
        if (loginModel != null) {
            loadBalances();
        } else {
            new AccountManager().login(new WeakReference<com.ixvoza.android.service.dxl.ServiceListener.LoginCredentialsListener>(this));
        }
    }

    public void loadGdprPreferences() {
        if (CacheManager.isGdprRequired()) {
            Service.getPreferencesList(Utils.getInternationalMsisdn(), new WeakReference<ServiceListener.GdprPreferencesList>(this));
            // The flag is cleared as soon as the request is sent, not when the reply arrives, so
            // later calls skip the fetch even if this one fails. Both the reply and the error
            // callbacks end in either a prompt or continueHomeLoad.
            CacheManager.setGdprRequired(false);
        } else {
            view.continueHomeLoad();
        }
    }

    /**
     * Runs on demand and again after each successful login.
     */
    public void checkSupportStatus() {
        if (SupportHandler.isSupportEnabled()) {
            view.showSupportButton();
        } else {
            view.hideSupportButton();
        }
    }

    public void showPopups() {
        popupsHandler.onAppVersionChecked();
    }

    public void dismissPopups() {
        popupsHandler.onResumePopups();
    }

    /**
     * Lifecycle hooks required by the presenter interface; all three do nothing here.
     */
    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onGetBalancesResult(HomeDataModel homeData) {
        // The homeData argument is ignored; handleHomeData reads the helper's copy instead.
        handleHomeData();
    }

    public void displayHomeData(HomeDataModel homeData) {
        // The home type is set before the data is shown. The fingerprint check and the popups
        // handler follow only after the data is on screen.
        view.setHomeType(getHomeType());
        view.showHomeData(homeData);
        view.checkFingerprintSetup();
        popupsHandler.onHomeDataReceived(homeData);
    }

    @Override
    public void onConnectionError(String serviceName) {
        if (serviceName.equals("SERVICE_LOGIN_CREDENTIALS")) {
            view.logout();
        } else if (serviceName.equals("GDPR_PREFERENCES_LIST")) {
            view.continueHomeLoad();
        } else {
            view.showNoConnectionError();
        }
    }

    @Override
    public void onTimeoutError(String serviceName) {
        if (serviceName.equals("SERVICE_LOGIN_CREDENTIALS")) {
            view.logout();
        } else if (serviceName.equals("GDPR_PREFERENCES_LIST")) {
            view.continueHomeLoad();
        } else {
            view.showTimeoutError();
        }
    }

    @Override
    public void onServerErrorMessage(String serviceName, String errorMessage) {
        if (serviceName.equals("SERVICE_LOGIN_CREDENTIALS")) {
            view.logout();
        } else if (serviceName.equals("GDPR_PREFERENCES_LIST")) {
            view.continueHomeLoad();
        } else {
            view.showServiceError(errorMessage);
        }
    }

    @Override
    public void onServerFailure(String serviceName) {
        if (serviceName.equals("SERVICE_LOGIN_CREDENTIALS")) {
            view.logout();
        } else if (serviceName.equals("GDPR_PREFERENCES_LIST")) {
            view.continueHomeLoad();
        } else {
            view.showServiceError("");
        }
    }

    @Override
    public void onClientErrorMessage(String serviceName, String errorMessage) {
        if (serviceName.equals("SERVICE_LOGIN_CREDENTIALS")) {
            view.logout();
        } else if (serviceName.equals("GDPR_PREFERENCES_LIST")) {
            view.continueHomeLoad();
        } else {
            view.showServiceError(errorMessage);
        }
    }

    /**
     * The two tasks give AccountManager a way to reload balances or log out. The profile image and
     * the support button are then refreshed.
     */
    @Override
    public void onLoginSuccess(LoginModel loginModel) {
        AccountManager.handleSuccessLogin(loginModel, createBalancesTask(), createLoginRefreshTask());
        view.loadProfileImage();
        checkSupportStatus();
    }

    @Override
    public void onLoginError(ErrorModel errorModel) {
        // Only the message is shown; no balances request is made, so home data stays empty until
        // another load is started.
        view.showServiceError(errorModel.getMessage());
    }

    @Override
    public void onGdprPreferencesResponse(PreferenceListResponse[] response) {
        // Only the first element is considered. A null or empty array, a null first entry, or an
        // entry failing isPreferenceValid lets the home load continue instead of showing a prompt.
        if (response != null && response.length > 0 && response[0] != null && isPreferenceValid(response[0])) {
            view.showPreferences(response[0]);
        } else {
            view.continueHomeLoad();
        }
    }

    private boolean isPreferenceValid(PreferenceListResponse response) {
        // The test is an exact string match between the validity period's from-date and the last
        // activity value, and both must be non-blank. Two values that name the same moment in
        // different formats therefore count as invalid.
        return response.getValidityPeriod() != null &&
                response.getValidityPeriod().getFromDate() != null &&
                !Utils.isBlank(response.getValidityPeriod().getFromDate().getDate()) &&
                response.getLastActivityDate() != null &&
                !Utils.isBlank(response.getLastActivityDate().getValue()) &&
                response.getValidityPeriod().getFromDate().getDate().equals(response.getLastActivityDate().getValue());
    }

    @Override
    public void onMigrationResponse(InAppMigrationResponse[] responses) {
        // The icons are updated first, then the responses are stored for deep links, and finally
        // the popups handler receives them.
        showMigrationCategory(responses);
        updateMigrationIcon(responses);
        DelayedDeepLinkHandler.INSTANCE.setMigrationResponses(responses);
        popupsHandler.onInAppMigrationReceived(responses);
    }

    @Override
    public void onMigrationError(ErrorModel errorModel) {
        // Both icons are hidden and the stored responses are cleared to null. The popups handler
        // is told the check finished rather than given responses.
        Utils.logDebug("Don't Show Migration Icon");
        view.hideRefillIcon();
        view.hideMigrationIcon();
        DelayedDeepLinkHandler.INSTANCE.setMigrationResponses((InAppMigrationResponse[]) null);
        popupsHandler.onMigrationChecked();
    }

    private void updateMigrationIcon(InAppMigrationResponse[] responses) {
        // The refill icon is shown only when some response carries the "dm" category, and it is
        // hidden otherwise.
        if (InAppMigrationResponse.responseContainsCategory(responses, "dm")) {
            view.showRefillIcon();
        } else {
            view.hideRefillIcon();
        }
    }

    private void showMigrationCategory(InAppMigrationResponse[] responses) {
        String migrationCategory = InAppMigrationResponse.getMigrationCategory(responses);
        // A null category means there is nothing to migrate, so the migration icon is hidden and
        // no category is sent to the view.
        if (migrationCategory != null) {
            Utils.logDebug("Show Migration Icon");
            view.showMigrationIcon();
            view.sendMigrationCategory(migrationCategory);
        } else {
            Utils.logDebug("Don't Show Migration Icon. Empty body");
            view.hideMigrationIcon();
        }
    }
}
