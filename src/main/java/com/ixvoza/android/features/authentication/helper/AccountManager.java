/*
 * Runs silent re-login from stored credentials and tracks it through a static in-progress flag.
 * login builds a silent model container and sends it to the service, and either a caller's
 * listener or this object receives the outcome. Every error callback ends in finishLogin, which
 * clears the flag and runs the failure callback. Success goes through handleSuccessLogin, which
 * caches the token and user id and then runs the success callback. Static logout clears caches
 * and, for an activity context, the stored account before restarting at the login screen.
 */
package com.ixvoza.android.features.authentication.helper;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.lorrania.vov.managers.VfgCampaignManager;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.authentication.business.LoginCredentials;
import com.ixvoza.android.features.authentication.view.LoginActivity;
import com.ixvoza.android.features.dxl.authentication.business.LoginModel;
import com.ixvoza.android.features.dxl.authentication.business.LoginModelContainer;
import com.ixvoza.android.service.ServiceManager;
import com.ixvoza.android.service.dxl.Service;
import com.ixvoza.android.service.dxl.ServiceListener;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

public class AccountManager implements ServiceListener.LoginCredentialsListener {
    private Runnable successCallback;
    private Runnable failureCallback;

    /**
     * Shared by all instances; set by login and cleared only in handleSuccessLogin and
     * finishLogin.
     */
    public static boolean loginInProgress;

    // Central Account Manager class to handle login
    public void login(WeakReference<ServiceListener.LoginCredentialsListener> listenerWeakReference, final Runnable successCallback, final Runnable failureCallback) {
        // Stored on the instance so the listener methods below can run them later; a second login
        // on the same instance replaces them.
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;

        loginInProgress = true;

        // Username and password are null because the silent path reads credentials from the stored
        // account data instead.
        LoginModelContainer loginContainer = LoginServiceHelper.createLoginModelContainer(LoginServiceHelper.LoginType.LOGIN_TYPE_SILENT, null, null);

        // A supplied listener receives the response in place of this object, so the listener
        // methods below are not reached through this call.
        if (listenerWeakReference != null) {
            Service.loginCredentials(loginContainer, listenerWeakReference, false);
        } else {
            Service.loginCredentials(loginContainer, new WeakReference<ServiceListener.LoginCredentialsListener>(this), false);
        }
    }

    @Override
    public void onClientErrorMessage(String title, String message) {
        finishLogin(failureCallback);
    }

    @Override
    public void onClientFailure(String errorMessage) {
        finishLogin(failureCallback);
    }

    @Override
    public void onGenericError(String exceptionMessage) {
        finishLogin(failureCallback);
    }

    @Override
    public void onTimeoutError(String errorMessage) {
        finishLogin(failureCallback);
    }

    /**
     * Cache and service state are cleared for any context, but the stored account is blanked and
     * the login screen started as a new task only when the context is a BaseActivity; campaign
     * messages are removed in every case.
     */
    public static void logout(Context context) {
        CacheManager.clear();
        ServiceManager.reset();

        if (context instanceof BaseActivity) {
            Preferences.putString("ACC_DATA", "");

            final BaseActivity activity = (BaseActivity) context;
            activity.launchActivityNewTask(LoginActivity.class);
            activity.finish();
        }

        // Removes VfgMessages on logout.
        VfgCampaignManager
                .getInstance()
                .removeAllMessages();
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onServerErrorMessage(String title, String message) {
        finishLogin(failureCallback);
    }

    /**
     * A null context sends nothing.
     */
    public static void sendShowLoginBroadcast(Context context) {
        if (context != null) {
            Intent intent = new Intent();

            intent.setAction("ACTION_SERVICE_RECEIVER_SHOW_LOGIN_ACT");
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onServerFailure(String errorMessage) {
        finishLogin(failureCallback);
    }

    @Override
    public void onConnectionError(String errorMessage) {
        finishLogin(failureCallback);
    }

    public void login(WeakReference<ServiceListener.LoginCredentialsListener> listenerWeakReference) {
        login(listenerWeakReference, null, null);
    }

    public void loginWithCallbacks(Runnable successCallback, Runnable failureCallback) {
        login(null, successCallback, failureCallback);
    }

    @Override
    public void onLoginError(com.ixvoza.android.features.ErrorModel errorModel) {
        finishLogin(failureCallback);
    }

    @Override
    public void onLoginSuccess(LoginModel loginModel) {
        handleSuccessLogin(loginModel, successCallback, failureCallback);
    }

    /**
     * Static so other listeners can reuse it. A null model or null validity runs neither callback,
     * and a VALID result with a blank access token also runs neither, though the flag is still
     * cleared.
     */
    public static void handleSuccessLogin(LoginModel loginModel, Runnable successCallback, Runnable failureCallback) {
        Utils.logPair("AccountManager", "handleSuccessLogin: Start handling success login");

        loginInProgress = false;

        if (loginModel != null && loginModel.getValidity() != null) {
            switch (loginModel.getValidity()) {
                case VALID:
                    if (!Utils.isBlank(loginModel.getAccessToken())) {
                        CacheManager.setToken(loginModel.getAccessToken());
                        CacheManager.setUserId(loginModel.getAccountId());

                        // The credentials are saved as JSON under a separate key from the account
                        // data the silent login reads.
                        Preferences.putString("ACC_DATA_FINGERPRINT", new Gson().toJson(loginModel.getCredentials(), LoginCredentials.class));

                        if (successCallback != null) {
                            successCallback.run();
                        }
                    }
                    break;
                case INVALID: {
                    if (failureCallback != null) {
                        failureCallback.run();
                    }
                    break;
                }
            }
        }
    }

    public static void finishLogin(Runnable failureCallback) {
        loginInProgress = false;

        if (failureCallback != null) {
            failureCallback.run();
        }
    }
}
