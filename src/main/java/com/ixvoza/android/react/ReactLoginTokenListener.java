/*
 * Receives the result of a login started from a React call and answers the JavaScript callback. On
 * success it returns a cached identifier, the account id or the phone number depending on the flag
 * given at construction. Every failure method logs the user out through AccountManager with the
 * stored context and never invokes the callback, so JavaScript gets no reply on failure.
 */
package com.ixvoza.android.react;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableArray;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.authentication.helper.AccountManager;
import com.ixvoza.android.features.dxl.authentication.business.LoginModel;
import com.ixvoza.android.service.dxl.ServiceListener;
import com.ixvoza.android.utils.Utils;

public final class ReactLoginTokenListener implements ServiceListener.LoginCredentialsListener {

    private final Context context;
    private final Callback callback;
    private final boolean dxlToken;

    public ReactLoginTokenListener(Context context, Callback callback, boolean isDXLToken) {
        this.context = context;
        this.callback = callback;
        this.dxlToken = isDXLToken;
    }

    @Override
    public void onLoginSuccess(LoginModel model) {
        // A non-blank access token only gates the reply. The value sent is a cached identifier
        // from getLoginToken, not the token, and a blank or missing token leaves the callback
        // unanswered.
        if (model != null && !Utils.isBlank(model.getAccessToken()) && callback != null) {
            WritableArray array = Arguments.createArray();
            array.pushString(this.getLoginToken());
            callback.invoke(array);
        }

    }

    @Override
    public void onClientErrorMessage(String message, String from) {
        AccountManager.logout(context);
    }

    @Override
    public void onClientFailure(String message) {
        AccountManager.logout(context);
    }

    @Override
    public void onGenericError(String tag) {
        AccountManager.logout(context);
    }

    @Override
    public void onTimeoutError(String message) {
        AccountManager.logout(context);
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onServerFailure(String message) {
        AccountManager.logout(context);
    }

    private String getLoginToken() {
        // true comes from RNReward.getDXLToken and returns the cached account id; false comes from
        // getToken and returns the cached phone number.
        return this.dxlToken ? Utils.getCachedAccountId() : Utils.getCachedPhoneNumber();
    }

    @Override
    public void onLoginError(ErrorModel error) {
        AccountManager.logout(context);
    }

    @Override
    public void onConnectionError(String message) {
        AccountManager.logout(context);
    }

    @Override
    public void onServerErrorMessage(String message, String tag) {
        AccountManager.logout(context);
    }
}
