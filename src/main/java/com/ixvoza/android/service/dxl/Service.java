/*
 * Sends the registration, password reset, PIN request, PIN validation and login calls, each
 * through a Retrofit instance built with that response type's converter factory. Every method
 * wraps the Call and its Callback in a ServiceCall, registers it with ServiceManager under a fixed
 * key and then calls resendAll, rather than enqueueing the call itself. Callbacks hold the
 * listener weakly and ignore the result once it is gone. A clean 2xx body goes to the listener's
 * success method, a fault inside a 2xx body to its error method, and other outcomes to ErrorModel,
 * with the HTTP code reported to ServiceManager.completeRequest. Login adds caching,
 * once-per-process tracking, a broadcast, and a reset of ServiceManager and AccountManager state
 * on failure.
 */
package com.ixvoza.android.service.dxl;

import android.content.Intent;

import com.google.gson.Gson;
import com.ixvoza.android.features.BaseBL;
import com.ixvoza.android.features.BaseServiceHelper;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.authentication.helper.AccountManager;
import com.ixvoza.android.features.authentication.view.LoginActivity;
import com.ixvoza.android.features.dxl.authentication.business.LoginModel;
import com.ixvoza.android.features.dxl.authentication.business.LoginModelContainer;
import com.ixvoza.android.features.dxl.registration.business.GetPinModel;
import com.ixvoza.android.features.dxl.registration.business.RegisterModel;
import com.ixvoza.android.features.dxl.registration.business.ResetPasswordModel;
import com.ixvoza.android.features.dxl.registration.business.ValidatePinModel;
import com.ixvoza.android.features.netperform.helper.NPUtils;
import com.ixvoza.android.service.ServiceCall;
import com.ixvoza.android.service.ServiceItem;
import com.ixvoza.android.service.ServiceManager;
import com.ixvoza.android.service.dxl.custom.container.GetPinResponseContainer;
import com.ixvoza.android.service.dxl.custom.container.LoginResponseContainer;
import com.ixvoza.android.service.dxl.custom.container.RegisterResponseContainer;
import com.ixvoza.android.service.dxl.custom.container.ResetPasswordContainer;
import com.ixvoza.android.service.dxl.custom.container.ValidatePinResponseContainer;
import com.ixvoza.android.service.dxl.custom.deserializer.GetPinDeserializer;
import com.ixvoza.android.service.dxl.custom.deserializer.LoginResponseDeserializer;
import com.ixvoza.android.service.dxl.custom.deserializer.RegisterDeserializer;
import com.ixvoza.android.service.dxl.custom.deserializer.ResetPasswordDeserializer;
import com.ixvoza.android.service.dxl.custom.deserializer.ValidatePinDeserializer;
import com.ixvoza.android.service.dxl.requests.GetPinRequest;
import com.ixvoza.android.service.dxl.requests.RegisterRequest;
import com.ixvoza.android.service.dxl.requests.ResetPasswordRequest;
import com.ixvoza.android.service.dxl.requests.ValidatePinRequest;
import com.ixvoza.android.service.dxl.responses.FaultResponse;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Service {

    // Login tracking events are sent only once per process
    private static boolean loginTracked;
    /**
     * Guards the user-type event in loginCredentials. It becomes true on the first successful
     * login whose model reports a user type, even when that user falls into the 10010 branch.
     */
    private static boolean loginDetailsTracked;

    /**
     * Passed as the priority argument of the login ServiceItem. This class only reads it, so login
     * requests register with priority 1.
     */
    private static int requestPriority = 1;

    /**
     * A null request makes the method return without notifying the listener. Otherwise a later
     * response ends in one of onRegistered, onRegisterError or ErrorModel.handleError, provided
     * the listener is still alive.
     */
    public static void register(RegisterRequest registerRequest, WeakReference<ServiceListener.RegisterListener> listener) {
        if (registerRequest != null) {
            // A Retrofit instance is built per call with RegisterDeserializer's converter factory,
            // so the body arrives as a RegisterResponseContainer that exposes hasFault, getFault
            // and getRegisterResponse.
            Retrofit retrofit = BaseServiceHelper.getTelcoRetrofit(RegisterDeserializer.createConverterFactory());

            Apis.Register service = retrofit.create(Apis.Register.class);

            // Any exception while creating or registering the call is only logged, and the
            // listener gets no callback in that case.
            try {
                ServiceCall<RegisterResponseContainer> serviceCall = new ServiceCall<>();
                Call<RegisterResponseContainer> call = service.register(registerRequest);

                // The callback is not attached with enqueue here. It travels with the Call inside
                // the ServiceCall that ServiceManager holds.
                Callback<RegisterResponseContainer> callback = new Callback<RegisterResponseContainer>() {
                    @Override
                    public void onResponse(Call<RegisterResponseContainer> call, Response<RegisterResponseContainer> response) {
                        // The weak reference is read once into a local so the checks below use one
                        // strong reference. If the screen has been collected, the response is
                        // ignored and completeRequest is skipped too.
                        ServiceListener.RegisterListener safeListener = null;
                        if (Utils.isAlive(listener)) {
                            safeListener = listener.get();
                        }
                        if (safeListener != null) {
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    // A 2xx body can still carry a fault. hasFault sends that case
                                    // to onRegisterError rather than to ErrorModel.handleError.
                                    if (!response.body().hasFault()) {
                                        safeListener.onRegistered(RegisterModel.fromResponse(response.body().getRegisterResponse()));
                                    } else {
                                        safeListener.onRegisterError(buildErrorModel(response.body().getFault(), response.code()));
                                    }
                                } else {
                                    // A 2xx without a body, for example a 204, lands here.
                                    // Retrofit's errorBody() is null for successful responses, so
                                    // the error model gets a null message and code 204.
                                    ErrorModel.handleError("SERVICE_REGISTER", buildErrorModel(response.errorBody(), response.code()), listener.get());
                                }
                            } else {
                                // For a non-2xx reply the error body is parsed as a FaultResponse.
                                // For example, a 400 carrying fault JSON yields that fault's error
                                // message with code 400.
                                ErrorModel.handleError("SERVICE_REGISTER", buildErrorModel(response.errorBody(), response.code()), listener.get());
                            }
                            // Runs after whichever branch above handled the response, passing the
                            // HTTP code and the listener's context.
                            ServiceManager.completeRequest("SERVICE_REGISTER", response.code(), safeListener.getContext());
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterResponseContainer> call, Throwable t) {
                        // onFailure covers transport errors and exceptions thrown by the
                        // converter. It passes the throwable to dispatchError and does not call
                        // completeRequest.
                        if (Utils.isAlive(listener)) {
                            ErrorModel.dispatchError(listener.get().getContext(), "SERVICE_REGISTER", null, listener.get(), t);
                        }
                    }
                };
                serviceCall.setCall(call);
                serviceCall.setCallback(callback);

                // The key given to the ServiceItem is the same string the callback later passes to
                // completeRequest.
                ServiceManager.register(new ServiceItem("SERVICE_REGISTER", serviceCall, true));
                ServiceManager.resendAll();
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
    }

    /**
     * Same flow as register. The msisdn fills the {id} path segment of the reset URL, and a 2xx
     * body with a fault goes to onResetPasswordError.
     */
    public static void resetPassword(ResetPasswordRequest resetPasswordRequest, final String msisdn, final WeakReference<ServiceListener.ResetPasswordListener> listener) {
        if (resetPasswordRequest != null) {
            Retrofit retrofit = BaseServiceHelper.getTelcoRetrofit(ResetPasswordDeserializer.createConverterFactory());

            Apis.ResetPassword service = retrofit.create(Apis.ResetPassword.class);

            try {
                ServiceCall<ResetPasswordContainer> serviceCall = new ServiceCall<>();
                Call<ResetPasswordContainer> call = service.resetPassword(resetPasswordRequest, msisdn);

                Callback<ResetPasswordContainer> callback = new Callback<ResetPasswordContainer>() {
                    @Override
                    public void onResponse(Call<ResetPasswordContainer> call, Response<ResetPasswordContainer> response) {
                        ServiceListener.ResetPasswordListener safeListener = null;
                        if (Utils.isAlive(listener)) {
                            safeListener = listener.get();
                        }
                        if (safeListener != null) {
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    if (!response.body().hasFault()) {
                                        safeListener.onPasswordReset(ResetPasswordModel.fromResponse(response.body().getResetPasswordResponse()));
                                    } else {
                                        safeListener.onResetPasswordError(buildErrorModel(response.body().getFault(), response.code()));
                                    }
                                } else {
                                    ErrorModel.handleError("SERVICE_RESET_PASSWORD", buildErrorModel(response.errorBody(), response.code()), listener.get());
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_RESET_PASSWORD", buildErrorModel(response.errorBody(), response.code()), listener.get());
                            }
                            ServiceManager.completeRequest("SERVICE_RESET_PASSWORD", response.code(), safeListener.getContext());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResetPasswordContainer> call, Throwable t) {
                        if (Utils.isAlive(listener)) {
                            ErrorModel.dispatchError(listener.get().getContext(), "SERVICE_RESET_PASSWORD", null, listener.get(), t);
                        }
                    }
                };
                serviceCall.setCall(call);
                serviceCall.setCallback(callback);

                ServiceManager.register(new ServiceItem("SERVICE_RESET_PASSWORD", serviceCall, true));
                ServiceManager.resendAll();
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
    }

    /**
     * Mirrors register for PIN validation, with the msisdn sent as the path id. The two non-fault
     * error branches also log before calling handleError.
     */
    public static void validatePin(ValidatePinRequest validatePinRequest, final String msisdn, final WeakReference<ServiceListener.ValidatePinListener> listener) {
        if (validatePinRequest != null) {
            Retrofit retrofit = BaseServiceHelper.getTelcoRetrofit(ValidatePinDeserializer.createConverterFactory());

            Apis.ValidatePin service = retrofit.create(Apis.ValidatePin.class);

            try {
                ServiceCall<ValidatePinResponseContainer> serviceCall = new ServiceCall<>();
                Call<ValidatePinResponseContainer> call = service.validatePin(validatePinRequest, msisdn);

                Callback<ValidatePinResponseContainer> callback = new Callback<ValidatePinResponseContainer>() {
                    @Override
                    public void onResponse(Call<ValidatePinResponseContainer> call, Response<ValidatePinResponseContainer> response) {
                        ServiceListener.ValidatePinListener safeListener = null;
                        if (Utils.isAlive(listener)) {
                            safeListener = listener.get();
                        }
                        if (safeListener != null) {
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    if (!response.body().hasFault()) {
                                        safeListener.onPinValidated(ValidatePinModel.fromResponse(response.body().getValidatePinResponse()));
                                    } else {
                                        safeListener.onValidatePinError(buildErrorModel(response.body().getFault(), response.code()));
                                    }
                                } else {
                                    // On this 2xx path errorBody() is null, so the log shows null
                                    // and buildErrorModel receives a null body.
                                    Utils.logPair("Service:", "onResponse: body is null " + response.errorBody());
                                    ErrorModel.handleError("SERVICE_VALIDATE_PIN", buildErrorModel(response.errorBody(), response.code()), listener.get());
                                }
                            } else {
                                // Concatenating errorBody uses its toString rather than string(),
                                // so the stream is left unread for buildErrorModel on the next
                                // line.
                                Utils.logPair("Service:", "onResponse: validate error " + response.errorBody());
                                ErrorModel.handleError("SERVICE_VALIDATE_PIN", buildErrorModel(response.errorBody(), response.code()), listener.get());
                            }
                            ServiceManager.completeRequest("SERVICE_VALIDATE_PIN", response.code(), safeListener.getContext());
                        }
                    }

                    @Override
                    public void onFailure(Call<ValidatePinResponseContainer> call, Throwable t) {
                        if (Utils.isAlive(listener)) {
                            ErrorModel.dispatchError(listener.get().getContext(), "SERVICE_VALIDATE_PIN", null, listener.get(), t);
                        }
                    }
                };
                serviceCall.setCall(call);
                serviceCall.setCallback(callback);

                ServiceManager.register(new ServiceItem("SERVICE_VALIDATE_PIN", serviceCall, true));
                ServiceManager.resendAll();
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
    }

    /**
     * Same flow as register with no path id. The outcome goes to onPinReceived, onGetPinError or
     * ErrorModel under SERVICE_GET_PIN.
     */
    public static void getPin(GetPinRequest getPinRequest, final WeakReference<ServiceListener.GetPinListener> listener) {
        if (getPinRequest != null) {
            Retrofit retrofit = BaseServiceHelper.getTelcoRetrofit(GetPinDeserializer.createConverterFactory());

            Apis.GetPin service = retrofit.create(Apis.GetPin.class);

            try {
                ServiceCall<GetPinResponseContainer> serviceCall = new ServiceCall<>();
                Call<GetPinResponseContainer> call = service.getPin(getPinRequest);

                Utils.logPair("Service", "getPIN: Request: " + new Gson().toJson(getPinRequest));

                Callback<GetPinResponseContainer> callback = new Callback<GetPinResponseContainer>() {
                    @Override
                    public void onResponse(Call<GetPinResponseContainer> call, Response<GetPinResponseContainer> response) {
                        if (Utils.isAlive(listener)) {
                            ServiceListener.GetPinListener safeListener = listener.get();
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    if (!response.body().hasFault()) {
                                        safeListener.onPinReceived(GetPinModel.fromResponse(response.body().getPinResponse()));
                                    } else {
                                        safeListener.onGetPinError(buildErrorModel(response.body().getFault(), response.code()));
                                    }
                                } else {
                                    ErrorModel.handleError("SERVICE_GET_PIN", buildErrorModel(response.errorBody(), response.code()), safeListener);
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_GET_PIN", buildErrorModel(response.errorBody(), response.code()), safeListener);
                            }
                            ServiceManager.completeRequest("SERVICE_GET_PIN", response.code(), safeListener.getContext());
                        }
                    }

                    @Override
                    public void onFailure(Call<GetPinResponseContainer> call, Throwable t) {
                        if (Utils.isAlive(listener)) {
                            ErrorModel.dispatchError(listener.get().getContext(), "SERVICE_GET_PIN", null, listener.get(), t);
                        }
                    }
                };
                serviceCall.setCall(call);
                serviceCall.setCallback(callback);

                ServiceManager.register(new ServiceItem("SERVICE_GET_PIN", serviceCall, true));
                ServiceManager.resendAll();
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
    }

    /**
     * With no login request, the container's error code is reported through onLoginError and no
     * call is made. Otherwise the request is registered with a numeric priority and the caller's
     * configurationPriority flag.
     */
    public static void loginCredentials(LoginModelContainer loginCredentialsModel, final WeakReference<ServiceListener.LoginCredentialsListener> listener, boolean configurationPriority) {
        if (loginCredentialsModel.getLoginRequest() != null) {
            Retrofit retrofit = BaseServiceHelper.getTelcoRetrofit(LoginResponseDeserializer.createConverterFactory());

            Apis.Login service = retrofit.create(Apis.Login.class);

            try {
                ServiceCall<LoginResponseContainer> serviceCall = new ServiceCall<>();
                Call<LoginResponseContainer> call = service.login(loginCredentialsModel.getLoginRequest());
                Callback<LoginResponseContainer> callback = new Callback<LoginResponseContainer>() {

                    @Override
                    public void onResponse(Call<LoginResponseContainer> call, Response<LoginResponseContainer> response) {
                        ServiceListener.LoginCredentialsListener safeListener = null;
                        if (Utils.isAlive(listener)) {
                            safeListener = listener.get();
                        }

                        if (safeListener != null) {
                            // Login completes the request before inspecting the outcome. As a
                            // result, completeRequest receives the code even on the non-2xx path,
                            // which also cancels the request further down.
                            ServiceManager.completeRequest("SERVICE_LOGIN_CREDENTIALS", response.code(), safeListener.getContext());

                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    // The model is built from the response plus the username and
                                    // password text taken from the request that was sent.
                                    LoginModel loginModel = LoginModel.fromResponse(response.body().getLoginResponse(), loginCredentialsModel.getLoginRequest().getDetails().getUsernameText(), loginCredentialsModel.getLoginRequest().getDetails().getPasswordText());
                                    // A 2xx body without session data counts as a failed login.
                                    // dispatchError is called with a null throwable, and nothing
                                    // is cached, tracked or broadcast.
                                    if (loginModel.getSessionData() == null) {
                                        ErrorModel.dispatchError(safeListener.getContext(), "SERVICE_LOGIN_CREDENTIALS", null, safeListener, null);
                                    } else {
                                        Utils.logPair("Service", "onResponse: Success login");
                                        // Caching happens before onLoginSuccess, so the listener
                                        // runs with the new model already in CacheManager.
                                        CacheManager.cacheLoginModel(loginModel);
                                        safeListener.onLoginSuccess(loginModel);

                                        // For example, the first authenticated login sends event
                                        // 10005 and sets loginTracked, and a second login later in
                                        // the same process skips it. An unauthenticated model
                                        // leaves the flag false, so a later authenticated login
                                        // still counts.
                                        if (loginModel.isAuthenticated() && !loginTracked) {
                                            loginTracked = true;
                                            OmnitureTags.trackEvent(10005);
                                        }

                                        if (loginModel.hasUserType() && !loginDetailsTracked) {
                                            loginDetailsTracked = true;
                                            // Postpay is tested before prepay, and if neither
                                            // check holds the user falls to 10010. These checks
                                            // read state through Utils, not from loginModel.
                                            if (Utils.isPostpayUser()) {
                                                OmnitureTags.trackEvent(10009);
                                            } else if (Utils.isPrepayUser()) {
                                                OmnitureTags.trackEvent(10008);
                                            } else {
                                                OmnitureTags.trackEvent(10010);
                                            }
                                        }

                                        // Components registered for ACTION_LOGIN_RECEIVER_SUCCESS
                                        // learn of the login. With no context the broadcast is
                                        // skipped, but the caching, callback and tracking above
                                        // have already run.
                                        if (safeListener.getContext() != null) {
                                            Intent broadcastIntent = new Intent();
                                            broadcastIntent.setAction("ACTION_LOGIN_RECEIVER_SUCCESS");
                                            safeListener.getContext().sendBroadcast(broadcastIntent);
                                        }
                                    }
                                    // Runs for every 2xx response with a body, including one that
                                    // lacks session data.
                                    NPUtils.refreshPersonalizedService();
                                } else {
                                    ErrorModel.handleError("SERVICE_LOGIN_CREDENTIALS", buildErrorModel(response.errorBody(), response.code()), safeListener);
                                }
                            } else {
                                // A non-2xx login reply undoes the in-progress state before the
                                // error is shown: the request is cancelled, loginInProgress is
                                // cleared and ServiceManager is unsuspended.
                                ServiceManager.cancelRequest("SERVICE_LOGIN_CREDENTIALS", safeListener.getContext());
                                AccountManager.loginInProgress = false;
                                ServiceManager.setSuspended(false);
                                ErrorModel.handleError("SERVICE_LOGIN_CREDENTIALS", buildErrorModel(response.errorBody(), response.code()), safeListener);
                                // Outside LoginActivity a rejected login also logs out. For
                                // example, a 401 received while the listener is some other
                                // activity leads to AccountManager.logout with that context.
                                if (!(safeListener.getContext() instanceof LoginActivity)) {
                                    AccountManager.logout(safeListener.getContext());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponseContainer> call, Throwable t) {
                        // Transport and parsing failures reset the same login state as a non-2xx
                        // reply but do not log out. The throwable is logged even when the listener
                        // is gone.
                        Utils.logException(t);
                        ServiceListener.LoginCredentialsListener safeListener = null;
                        if (Utils.isAlive(listener)) {
                            safeListener = listener.get();
                        }
                        if (safeListener != null) {
                            ServiceManager.cancelRequest("SERVICE_LOGIN_CREDENTIALS", safeListener.getContext());
                            AccountManager.loginInProgress = false;
                            ServiceManager.setSuspended(false);
                            ErrorModel.dispatchError(safeListener.getContext(), "SERVICE_LOGIN_CREDENTIALS", null, safeListener, t);
                        }
                    }
                };
                serviceCall.setCall(call);
                serviceCall.setCallback(callback);
                // Set before the item is registered, so the flag is already true by the time
                // ServiceManager can run the call.
                CacheManager.loginStarted = true;
                // Only login uses the constructor that takes a numeric priority and the
                // configurationPriority flag. The other operations pass just a boolean.
                ServiceManager.register(new ServiceItem("SERVICE_LOGIN_CREDENTIALS", serviceCall, requestPriority, configurationPriority));
                ServiceManager.resendAll();
            } catch (Exception e) {
                Utils.logException(e);
            }
        } else {
            if (Utils.isAlive(listener)) {
                // BaseBL.buildErrorModel receives the message "error" and the error code stored on
                // the LoginModelContainer.
                listener.get().onLoginError(BaseBL.buildErrorModel("error", loginCredentialsModel.getErrorCode()));
            }
        }
    }

    /**
     * Reads the error body with string(), which consumes it, and maps the JSON onto FaultResponse.
     * A null body gives a null fault, and an IOException while reading gives a null message with
     * the given code, for example null and 500.
     */
    private static ErrorModel buildErrorModel(ResponseBody errorBody, int code) {
        FaultResponse faultResponse;
        try {
            faultResponse = errorBody != null ? new Gson().fromJson(errorBody.string(), FaultResponse.class) : null;
            return buildErrorModel(faultResponse, code);
        } catch (IOException e) {
            e.printStackTrace();
            return BaseBL.buildErrorModel((String) null, code);
        }
    }

    /**
     * Used directly for faults carried inside 2xx bodies, so the error model then holds the fault
     * message with the success code, for example 200. A null fault leaves the message null.
     */
    private static ErrorModel buildErrorModel(FaultResponse faultResponse, int errorCode) {
        return BaseBL.buildErrorModel(faultResponse != null ? faultResponse.getErrorMessage() : null,
                errorCode);
    }


}
