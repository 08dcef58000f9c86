/*
 * Wraps each backend endpoint the app calls in a static method that builds a Retrofit client with
 * that endpoint's converter, creates the typed Call, and pairs it with a Callback inside a
 * ServiceCall. None of these methods calls enqueue or execute. Each one registers a ServiceItem
 * under a string tag, with a progress flag, in ServiceManager, then calls
 * ServiceManager.resendAll. Callbacks reach their listener through a WeakReference, so a listener
 * that has been garbage collected receives nothing. Most replies take one of three paths: a
 * decoded body goes to the listener's result method; an error flagged inside a 2xx body becomes an
 * ErrorModel through errorModelFromResponse; an HTTP error or empty body goes through
 * errorModelFromBody and ErrorModel.handleError. After a response the tag and HTTP code go to
 * ServiceManager.completeRequest, and after a transport failure the tag goes to cancelRequest and
 * the throwable to ErrorModel.dispatchError.
 */
package com.ixvoza.android.service;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvoza.android.features.BaseBL;
import com.ixvoza.android.features.BaseServiceHelper;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.bundles.business.BundleItem;
import com.ixvoza.android.features.home.business.HomeDataModel;
import com.ixvoza.android.features.home.helper.HomeDataHelper;
import com.ixvoza.android.features.home.helper.InAppMigrationListener;
import com.ixvoza.android.features.loyalty.helper.LoyaltyDataHelper;
import com.ixvoza.android.features.myaccount.business.PDF;
import com.ixvoza.android.features.myaccount.business.PostpayAccount;
import com.ixvoza.android.features.myaccount.business.PrepayAccount;
import com.ixvoza.android.features.mysterybox.business.MysteryBoxModel;
import com.ixvoza.android.features.roaming.business.GetEligibleOfferingModel;
import com.ixvoza.android.features.roaming.business.ManageRoamingModel;
import com.ixvoza.android.features.shake.business.ShakeModel;
import com.ixvoza.android.features.sharing.business.VFSharingModel;
import com.ixvoza.android.features.soscredit.business.SOSCreditInfoModel;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.splash.helper.SplashServiceHelper;
import com.ixvoza.android.features.support.business.Contact;
import com.ixvoza.android.features.usage.business.UsageData;
import com.ixvoza.android.features.vodafoneday.business.VodafoneDayData;
import com.ixvoza.android.features.vodafoneday.presenter.ServiceErrorHandler;
import com.ixvoza.android.features.vodafoneday.presenter.VodafoneDayListener;
import com.ixvoza.android.service.custom.container.AgentAvailabilityResponseContainer;
import com.ixvoza.android.service.custom.container.BundlesResponseContainer;
import com.ixvoza.android.service.custom.container.CallMeBackHistoryResponseContainer;
import com.ixvoza.android.service.custom.container.CallMeBackResponseContainer;
import com.ixvoza.android.service.custom.container.CheckEligibilityResponseContainer;
import com.ixvoza.android.service.custom.container.CocaColaResponseContainer;
import com.ixvoza.android.service.custom.container.ComplaintTrackingResponseContainer;
import com.ixvoza.android.service.custom.container.ContactPersonContainer;
import com.ixvoza.android.service.custom.container.CustomerComplaintResponseContainer;
import com.ixvoza.android.service.custom.container.DashBoardResponseContainer;
import com.ixvoza.android.service.custom.container.DatacapServiceOrderContainer;
import com.ixvoza.android.service.custom.container.GetCustomerBillContainer;
import com.ixvoza.android.service.custom.container.GetEligibleProductOfferingResponseContainer;
import com.ixvoza.android.service.custom.container.GetNetworkAccessProfileResponseContainer;
import com.ixvoza.android.service.custom.container.GetSOSCreditInfoResponseContainer;
import com.ixvoza.android.service.custom.container.GetStoreListResponseContainer;
import com.ixvoza.android.service.custom.container.GetVFSharingDataResponseContainer;
import com.ixvoza.android.service.custom.container.InAppMigrationResponseContainer;
import com.ixvoza.android.service.custom.container.LaunchPropertiesContainer;
import com.ixvoza.android.service.custom.container.LoyaltyItemsContainer;
import com.ixvoza.android.service.custom.container.LoyaltyPointsContainer;
import com.ixvoza.android.service.custom.container.MysteryBoxResponseContainer;
import com.ixvoza.android.service.custom.container.PostpayAccountPDFContainer;
import com.ixvoza.android.service.custom.container.PreferencesListResponseContainer;
import com.ixvoza.android.service.custom.container.PrepaidAccountResponseContainer;
import com.ixvoza.android.service.custom.container.RaiseComplaintResponseContainer;
import com.ixvoza.android.service.custom.container.RechargeResponseContainer;
import com.ixvoza.android.service.custom.container.SOSCreditResponseContainer;
import com.ixvoza.android.service.custom.container.ShakeResponseContainer;
import com.ixvoza.android.service.custom.container.UpdatePreferencesListResponseContainer;
import com.ixvoza.android.service.custom.container.UsageResponseContainer;
import com.ixvoza.android.service.custom.container.VFSharingResponseContainer;
import com.ixvoza.android.service.custom.container.VodafoneDayResponseContainer;
import com.ixvoza.android.service.custom.deserializer.AgentAvailabilityDeserializer;
import com.ixvoza.android.service.custom.deserializer.CallMeBackHistoryDeserializer;
import com.ixvoza.android.service.custom.deserializer.CallMeBackResponseDeserializer;
import com.ixvoza.android.service.custom.deserializer.CheckEligibilityResponseDeserializer;
import com.ixvoza.android.service.custom.deserializer.CocaColaResponseDeserializer;
import com.ixvoza.android.service.custom.deserializer.ComplaintTrackingDeserializer;
import com.ixvoza.android.service.custom.deserializer.ContactResponseDeserializer;
import com.ixvoza.android.service.custom.deserializer.CustomerComplaintDeserialiser;
import com.ixvoza.android.service.custom.deserializer.DashboardResponseDeserializer;
import com.ixvoza.android.service.custom.deserializer.DatacapServiceOrderDesirializer;
import com.ixvoza.android.service.custom.deserializer.GetBundlesResponseDeserializer;
import com.ixvoza.android.service.custom.deserializer.GetCustomerBillResponseDeserializer;
import com.ixvoza.android.service.custom.deserializer.GetEligibleProductOfferingDeserializer;
import com.ixvoza.android.service.custom.deserializer.GetNetworkAccessProfileDeserializer;
import com.ixvoza.android.service.custom.deserializer.GetSOSCreditInfoDeserializer;
import com.ixvoza.android.service.custom.deserializer.GetStoreListResponseDeserializer;
import com.ixvoza.android.service.custom.deserializer.GetVFSharingDataResponseDeserializer;
import com.ixvoza.android.service.custom.deserializer.InAppMigrationDeserializer;
import com.ixvoza.android.service.custom.deserializer.LaunchPropertiesDeserializer;
import com.ixvoza.android.service.custom.deserializer.LoyaltyItemsDeserializer;
import com.ixvoza.android.service.custom.deserializer.LoyaltyPointsDeserializer;
import com.ixvoza.android.service.custom.deserializer.MysteryBoxDeserializer;
import com.ixvoza.android.service.custom.deserializer.PostpayAccountPDFDeserializer;
import com.ixvoza.android.service.custom.deserializer.PreferencesListDeserializer;
import com.ixvoza.android.service.custom.deserializer.PrepaidAccountResponseDeserializer;
import com.ixvoza.android.service.custom.deserializer.RaiseComplaintDeserializer;
import com.ixvoza.android.service.custom.deserializer.RechargeResponseDeserializer;
import com.ixvoza.android.service.custom.deserializer.SOSCreditResponseDeserializer;
import com.ixvoza.android.service.custom.deserializer.ShakeDeserializer;
import com.ixvoza.android.service.custom.deserializer.UpdatePreferencesDeserializer;
import com.ixvoza.android.service.custom.deserializer.UsageResponseDeserializer;
import com.ixvoza.android.service.custom.deserializer.VFSharingResponseDeserializer;
import com.ixvoza.android.service.custom.deserializer.VodafoneDayResponseDeserializer;
import com.ixvoza.android.service.model.ResponseDashValue;
import com.ixvoza.android.service.model.ResponseProduct;
import com.ixvoza.android.service.model.ResponseScheme;
import com.ixvoza.android.service.model.ResponseValue;
import com.ixvoza.android.service.requests.ActivateBundleRequest;
import com.ixvoza.android.service.requests.CallMeBackRequest;
import com.ixvoza.android.service.requests.CocaColaRequest;
import com.ixvoza.android.service.requests.DatacapServiceOrderRequest;
import com.ixvoza.android.service.requests.MysteryBoxRequest;
import com.ixvoza.android.service.requests.RaiseComplaintRequest;
import com.ixvoza.android.service.requests.RechargeRequest;
import com.ixvoza.android.service.requests.RedeemGiftRequest;
import com.ixvoza.android.service.requests.SOSCreditRequest;
import com.ixvoza.android.service.requests.ShakeRequest;
import com.ixvoza.android.service.requests.UpdatePreferencesListRequest;
import com.ixvoza.android.service.requests.VFSharingRequest;
import com.ixvoza.android.service.requests.VodafoneDayRequest;
import com.ixvoza.android.service.responses.ActivateBundleResponse;
import com.ixvoza.android.service.responses.ComplaintTrackingResponse;
import com.ixvoza.android.service.responses.DashboardResponse;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.RechargeResponse;
import com.ixvoza.android.service.responses.RedeemGiftResponse;
import com.ixvoza.android.service.responses.SOSCreditResponse;
import com.ixvoza.android.service.responses.ServerErrorResponse;
import com.ixvoza.android.service.responses.VFSharingResponse;
import com.ixvoza.android.service.soap.SOAP;
import com.ixvoza.android.service.soap.request.FamilyRequest;
import com.ixvoza.android.service.soap.response.FamilyRawResponse;
import com.ixvoza.android.service.soap.response.FamilyResponse;
import com.ixvoza.android.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds only static methods and no fields, so it keeps no state of its own. The state these
 * requests touch lives in ServiceManager (registered items keyed by tag), HomeDataHelper
 * (dashboards and the home model) and the LaunchProperties singleton. Each request method is
 * independent: it can be called from any screen, and its result arrives later through the listener
 * interface named in its signature.
 */
public class Service {

    /**
     * Fetches product offerings for a customer, filtered by product type, category and channel,
     * and passes the bundle list from the decoded container to onBundlesResponse. Unlike most
     * requests here, the container has no error flag to check, so any non-null body counts as
     * success. The outcome is reported under the tag SERVICE_BUNDLES, in both the registration and
     * the callback.
     */
    public static void getBundles(final String customerId, final String productType, final String category, final String channel, final WeakReference<ServiceListener.BundlesListener> listenerWeakReference) {
        try {
            // A new Retrofit instance and API proxy are built on every call, each with this
            // endpoint's own converter factory, so converters from different endpoints never mix.
            Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(GetBundlesResponseDeserializer.createConverterFactory());
            Apis.GetProductOfferings apiService = retrofit.create(Apis.GetProductOfferings.class);

            // The ServiceCall starts empty and is filled with the call and the callback just
            // before registration; ServiceManager receives both together inside the ServiceItem.
            ServiceCall<BundlesResponseContainer> serviceCall = new ServiceCall<>();
            Call<BundlesResponseContainer> getBundlesCall = apiService.getProductOfferings(customerId, productType, category, channel);

            Callback<BundlesResponseContainer> callback = new Callback<BundlesResponseContainer>() {

                @Override
                public void onResponse(Call<BundlesResponseContainer> call, Response<BundlesResponseContainer> response) {
                    // The weak reference is checked before anything else. If the listener has been
                    // collected, the response is dropped entirely and completeRequest is never
                    // called for this tag.
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.BundlesListener listener = listenerWeakReference.get();
                        // isSuccessful means an HTTP status from 200 to 299. Retrofit leaves
                        // body() null for other codes, so the error body is what holds the
                        // server's explanation in that case.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                listener.onBundlesResponse(response.body().getBundles());
                            } else {
                                // For a 2xx reply whose body decodes to null, Retrofit's
                                // errorBody() is null too. errorModelFromBody then fails inside
                                // its try block and returns the generic launch-property message
                                // with status 0.
                                ErrorModel.handleError("SERVICE_BUNDLES", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_BUNDLES", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                        }
                        // Runs after the listener or the error handler has been called, for every
                        // response received while the listener is alive, e.g. code 200 for a
                        // delivered list or 503 for an HTTP error. The tag must match the
                        // registered one character for character.
                        ServiceManager.completeRequest("SERVICE_BUNDLES", response.code(), listener.getContext());
                    }
                }

                @Override
                public void onFailure(Call<BundlesResponseContainer> call, Throwable t) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.BundlesListener listener = listenerWeakReference.get();
                        // Retrofit routes transport errors here, such as a refused connection, a
                        // timeout, or an exception thrown by the converter while decoding. The
                        // request is cancelled in ServiceManager first, then the throwable is
                        // dispatched with the listener's context.
                        ServiceManager.cancelRequest("SERVICE_BUNDLES", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_BUNDLES", null, listener, t);
                    }
                }
            };

            // The call and the callback travel together: ServiceManager gets both through this
            // ServiceCall, since this method never starts the call itself.
            serviceCall.setCall(getBundlesCall);
            serviceCall.setCallback(callback);

            // The third ServiceItem argument is the progress flag that other methods expose as
            // showProgress. Here it is fixed to true.
            ServiceManager.register(new ServiceItem("SERVICE_BUNDLES", serviceCall, true));
            // Registration alone does not start anything in this method; resendAll is called right
            // after it, on every request.
            ServiceManager.resendAll();
        } catch (Exception e) {
            // An exception while building the client or the call is only logged. The listener then
            // gets no callback at all, so callers should not rely on always hearing back.
            Utils.logException(e);
        }
    }

    /**
     * Loads balance dashboards for a service id and value, with sidType and type passed through
     * unchanged. The dashboard array is turned into a HomeDataModel, and both the raw dashboards
     * and the model are stored in HomeDataHelper before onGetBalancesResult runs. Code that reads
     * HomeDataHelper from inside that callback therefore already sees this response's data.
     */
    public static void getServiceBalances(final String ServiceId, final String ServiceValue, String sidType, String type, final WeakReference<ServiceListener.GetBalancesListener> listenerWeakReference) {
        try {
            Utils.logPair("DEBUG DATA Call ", "ServiceId: " + ServiceId + " sidtype: " + sidType + " type: " + type);
            Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(DashboardResponseDeserializer.createConverterFactory());
            Apis.GetServiceBalances dashboardService = retrofit.create(Apis.GetServiceBalances.class);

            ServiceCall<DashBoardResponseContainer> serviceCall = new ServiceCall<>();
            Call<DashBoardResponseContainer> dashboardCall = dashboardService.getServiceBalances(ServiceId, ServiceValue, sidType, type);

            Callback<DashBoardResponseContainer> callback = new Callback<DashBoardResponseContainer>() {

                @Override
                public void onResponse(Call<DashBoardResponseContainer> call, Response<DashBoardResponseContainer> response) {
                    // Early return: with a collected listener, the shared home data is not updated
                    // and completeRequest is not called, even for a good reply.
                    if (!Utils.isAlive(listenerWeakReference))
                        return;

                    ServiceListener.GetBalancesListener listener = listenerWeakReference.get();

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // hasError marks an error carried inside a 2xx body. That case goes to
                            // the listener's own onGetBalancesError instead of
                            // ErrorModel.handleError.
                            if (!response.body().hasError()) {
                                DashboardResponse[] dashboards = response.body().getDashboards();
                                Utils.logPair("DEBUG DATA READY SER ", dashboards.length+"");

                                // The raw dashboards are stored first, then a model built from the
                                // same array, so both stored views come from one response.
                                HomeDataHelper.setDashboardResponses(dashboards);

                                // buildHomeData derives the model shown on the home screen from
                                // the whole dashboard array. The debug lines around it read its
                                // prepay history size.
                                HomeDataModel model = HomeDataHelper.buildHomeData(dashboards);


                                Utils.logPair("DEBUG DATA READY MOD ", model.getPrepayHistory().size()+"");
                                // After this call, HomeDataHelper.getHomeData returns this model;
                                // the following log line reads it back through the helper.
                                HomeDataHelper.setHomeData(model);
                                Utils.logPair("DEBUG DATA READY HDH ", HomeDataHelper.getHomeData().getPrepayHistory().size()+"");

                                // The listener receives the same model instance that
                                // HomeDataHelper now holds, not a copy made here.
                                listener.onGetBalancesResult(model);
                            } else {
                                // The message comes from the body's ErrorResponse and the status
                                // from the HTTP code, which is usually 200 here because the
                                // transport succeeded.
                                ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                listener.onGetBalancesError(errorModel);
                            }
                        } else {
                            // A 2xx reply with a null body is handled like an HTTP error: its
                            // ErrorModel is built from the error body and passed to handleError
                            // under this request's tag.
                            ErrorModel.handleError("SERVICE_GET_BALANCES", errorModelFromBody(response.errorBody(), response.code()), listener);
                        }
                    } else {
                        ErrorModel.handleError("SERVICE_GET_BALANCES", errorModelFromBody(response.errorBody(), response.code()), listener);
                    }
                    // Completion happens only after the home data has been stored and the listener
                    // notified, so nothing that reacts to completion can see stale balances.
                    ServiceManager.completeRequest("SERVICE_GET_BALANCES", response.code(), listener.getContext());
                }

                @Override
                public void onFailure(Call<DashBoardResponseContainer> call, Throwable t) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.GetBalancesListener listener = listenerWeakReference.get();

                        // The request is cancelled, not completed, on a transport failure;
                        // completeRequest is reserved for replies that carried an HTTP code.
                        ServiceManager.cancelRequest("SERVICE_GET_BALANCES", listener.getContext());

                        if (Utils.isAlive(listenerWeakReference)) {
                            ErrorModel.dispatchError(listener.getContext(), "SERVICE_GET_BALANCES", null, listener, t);
                        }
                    }
                }
            };

            serviceCall.setCall(dashboardCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_GET_BALANCES", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Requests sharing data for a main account and a sub-account, with sidType and type passed
     * through unchanged. VFSharingModel.fromResponses turns the decoded list into the listener's
     * model. An error inside the body goes to onVFSharingInfoError, while HTTP errors and empty
     * bodies go through the shared handler under this request's tag.
     */
    public static void getVFSharingInfo(final String mainAccountId, final String subAccountId, String sidType, String type, final WeakReference<ServiceListener.VFSharingInfoListener> listenerWeakReference) {
        try {
            Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(GetVFSharingDataResponseDeserializer.createConverterFactory());
            Apis.VFSharingData vfSharingDataService = retrofit.create(Apis.VFSharingData.class);

            ServiceCall<GetVFSharingDataResponseContainer> serviceCall = new ServiceCall<>();
            Call<GetVFSharingDataResponseContainer> vfSharingDataCall = vfSharingDataService.getVFSharingData(mainAccountId, subAccountId, sidType, type);

            Callback<GetVFSharingDataResponseContainer> callback = new Callback<GetVFSharingDataResponseContainer>() {

                @Override
                public void onResponse(Call<GetVFSharingDataResponseContainer> call, Response<GetVFSharingDataResponseContainer> response) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.VFSharingInfoListener listener = listenerWeakReference.get();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    // Conversion happens on the callback's thread before the
                                    // listener is called, so a slow conversion delays
                                    // onVFSharingInfo.
                                    listener.onVFSharingInfo(VFSharingModel.fromResponses(response.body().getVfSharingData()));
                                } else {
                                    ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                    listener.onVFSharingInfoError(errorModel);
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_VODAFONE_SHARING_INFO", errorModelFromBody(response.errorBody(), response.code()), listener);
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_VODAFONE_SHARING_INFO", errorModelFromBody(response.errorBody(), response.code()), listener);
                        }
                        // Completion uses the same tag string as registration and both error
                        // branches, which keeps ServiceManager's bookkeeping for this request
                        // consistent.
                        ServiceManager.completeRequest("SERVICE_VODAFONE_SHARING_INFO", response.code(), listener.getContext());
                    }
                }

                @Override
                public void onFailure(Call<GetVFSharingDataResponseContainer> call, Throwable t) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.VFSharingInfoListener listener = listenerWeakReference.get();
                        // Cancelling first and dispatching second is the order used by almost
                        // every failure handler in this class.
                        ServiceManager.cancelRequest("SERVICE_VODAFONE_SHARING_INFO", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_VODAFONE_SHARING_INFO", null, listener, t);
                    }
                }
            };

            serviceCall.setCall(vfSharingDataCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_VODAFONE_SHARING_INFO", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Fetches loyalty points for one account. LoyaltyDataHelper.fillPointsData turns the decoded
     * points into the value given to onLoyaltyResult. It uses the default client and the
     * SERVICE_LOYALTY_POINTS tag throughout.
     */
    public static void getLoyaltyPoints(final String accountID, final WeakReference<ServiceListener.LoyaltyListener> listenerWeakReference) {
        try {
            Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(LoyaltyPointsDeserializer.createConverterFactory());
            Apis.LoyaltyPoints loyaltyPointsService = retrofit.create(Apis.LoyaltyPoints.class);

            ServiceCall<LoyaltyPointsContainer> serviceCall = new ServiceCall<>();
            Call<LoyaltyPointsContainer> loyaltyPointsCall = loyaltyPointsService.getLoyaltyPoints(accountID);

            Callback<LoyaltyPointsContainer> callback = new Callback<LoyaltyPointsContainer>() {

                @Override
                public void onResponse(Call<LoyaltyPointsContainer> call, Response<LoyaltyPointsContainer> response) {
                    // As in the balances request, a collected listener skips everything, including
                    // completion.
                    if (!Utils.isAlive(listenerWeakReference))
                        return;

                    ServiceListener.LoyaltyListener listener = listenerWeakReference.get();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (!response.body().hasError()) {
                                // fillPointsData runs only on the success path, so nothing is
                                // filled from a reply flagged as an error.
                                listener.onLoyaltyResult(LoyaltyDataHelper.fillPointsData(response.body().getLoyaltyPoints()));
                            } else {
                                ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                listener.onLoyaltyError(errorModel);
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_LOYALTY_POINTS", errorModelFromBody(response.errorBody(), response.code()), listener);
                        }
                    } else {
                        ErrorModel.handleError("SERVICE_LOYALTY_POINTS", errorModelFromBody(response.errorBody(), response.code()), listener);
                    }
                    // Reached after the success or error branch, with the real HTTP code of the
                    // reply.
                    ServiceManager.completeRequest("SERVICE_LOYALTY_POINTS", response.code(), listener.getContext());
                }

                @Override
                public void onFailure(Call<LoyaltyPointsContainer> call, Throwable t) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.LoyaltyListener listener = listenerWeakReference.get();
                        ServiceManager.cancelRequest("SERVICE_LOYALTY_POINTS", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_LOYALTY_POINTS", null, listener, t);
                    }
                }
            };
            serviceCall.setCall(loyaltyPointsCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_LOYALTY_POINTS", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Fetches the network access profile for an msisdn through the alternate Retrofit client, not
     * the default one. Only the first element of the decoded profile array is passed on, so a
     * successful body must contain at least one profile. Errors follow the usual split between an
     * in-body error, the shared handler, and dispatchError on transport failure.
     */
    public static void getNetworkAccessProfile(final String msisdn, final WeakReference<ServiceListener.NetworkAccessProfileListener> listenerWeakReference) {
        try {
            // createAlternateRetrofit is used where the endpoint is served through a different
            // client setup than createDefaultRetrofit; the API interface must belong to that
            // client.
            Retrofit retrofit = BaseServiceHelper.createAlternateRetrofit(GetNetworkAccessProfileDeserializer.createConverterFactory());
            Apis.GetNetworkAccessProfile getNetworkAccessProfileService = retrofit.create(Apis.GetNetworkAccessProfile.class);

            ServiceCall<GetNetworkAccessProfileResponseContainer> serviceCall = new ServiceCall<>();
            Call<GetNetworkAccessProfileResponseContainer> getNetworkAccessProfileCall = getNetworkAccessProfileService.getNetworkAccessProfile(msisdn);

            Callback<GetNetworkAccessProfileResponseContainer> callback = new Callback<GetNetworkAccessProfileResponseContainer>() {

                @Override
                public void onResponse(Call<GetNetworkAccessProfileResponseContainer> call, Response<GetNetworkAccessProfileResponseContainer> response) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.NetworkAccessProfileListener listener = listenerWeakReference.get();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    // Index 0 is read without a length check, so any further
                                    // profiles in the array are ignored.
                                    listener.onNetworkAccessProfileResponse(response.body().getNetworkAccessProfiles()[0]);
                                } else {
                                    ErrorModel error = errorModelFromResponse(response.body().getError(), response.code());
                                    listener.onNetworkAccessProfileError(error);
                                }
                            } else {
                                ErrorModel.handleError("NETWORK_ACCESS_PROFILE", errorModelFromBody(response.errorBody(), response.code()), listener);
                            }
                        } else {
                            ErrorModel.handleError("NETWORK_ACCESS_PROFILE", errorModelFromBody(response.errorBody(), response.code()), listener);
                        }
                        // This request's tag has no SERVICE_ prefix; completion, cancellation and
                        // registration all use exactly NETWORK_ACCESS_PROFILE.
                        ServiceManager.completeRequest("NETWORK_ACCESS_PROFILE", response.code(), listener.getContext());
                    }
                }

                @Override
                public void onFailure(Call<GetNetworkAccessProfileResponseContainer> call, Throwable t) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.NetworkAccessProfileListener listener = listenerWeakReference.get();
                        ServiceManager.cancelRequest("NETWORK_ACCESS_PROFILE", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "NETWORK_ACCESS_PROFILE", null, listener, t);
                    }
                }
            };

            serviceCall.setCall(getNetworkAccessProfileCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("NETWORK_ACCESS_PROFILE", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Fetches credit information for an msisdn and converts it with
     * SOSCreditInfoModel.fromResponse before calling onSOSCreditInfo. An error flagged in the body
     * goes to onSOSCreditInfoError, and HTTP errors go through the shared handler. All paths use
     * the tag SERVICE_SOS_CREDIT_INFO.
     */
    public static void getSOSCreditInfo(final String msisdn, final WeakReference<ServiceListener.SOSCreditInfoListener> listenerWeakReference) {
        try {
            Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(GetSOSCreditInfoDeserializer.createConverterFactory());
            Apis.GetSOSCreditInfo getSOSCreditInfoService = retrofit.create(Apis.GetSOSCreditInfo.class);

            ServiceCall<GetSOSCreditInfoResponseContainer> serviceCall = new ServiceCall<>();
            Call<GetSOSCreditInfoResponseContainer> getSOSCreditInfoCall = getSOSCreditInfoService.getSOSCreditInfo(msisdn);

            Callback<GetSOSCreditInfoResponseContainer> callback = new Callback<GetSOSCreditInfoResponseContainer>() {

                @Override
                public void onResponse(Call<GetSOSCreditInfoResponseContainer> call, Response<GetSOSCreditInfoResponseContainer> response) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.SOSCreditInfoListener listener = listenerWeakReference.get();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    // The conversion runs only when the body has no error flag, so
                                    // fromResponse never sees an error reply.
                                    listener.onSOSCreditInfo(SOSCreditInfoModel.fromResponse(response.body().getSOSCreditInfo()));
                                } else {
                                    ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                    listener.onSOSCreditInfoError(errorModel);
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_SOS_CREDIT_INFO", errorModelFromBody(response.errorBody(), response.code()), listener);
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_SOS_CREDIT_INFO", errorModelFromBody(response.errorBody(), response.code()), listener);
                        }
                        // Completion carries the HTTP code of whichever branch ran, e.g. 200 for
                        // both the success path and the in-body error path.
                        ServiceManager.completeRequest("SERVICE_SOS_CREDIT_INFO", response.code(), listener.getContext());
                    }
                }

                @Override
                public void onFailure(Call<GetSOSCreditInfoResponseContainer> call, Throwable t) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.SOSCreditInfoListener listener = listenerWeakReference.get();
                        ServiceManager.cancelRequest("SERVICE_SOS_CREDIT_INFO", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_SOS_CREDIT_INFO", null, listener, t);
                    }
                }
            };

            serviceCall.setCall(getSOSCreditInfoCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_SOS_CREDIT_INFO", serviceCall, true));
            ServiceManager.resendAll();

        } catch (Exception e) {
            Utils.logException(e);
        }

    }


    /**
     * Asks for launch properties for a device, locale and app version, always sending the literal
     * "Android" as the fourth argument. On success the whole decoded JSON element is loaded into
     * the LaunchProperties singleton and its hash is saved before onLaunchPropertiesLoaded runs.
     * showProgress is passed straight to the ServiceItem instead of the fixed true most requests
     * use.
     */
    public static void requestLaunchProperties(final String deviceId, final String locale, final String appVersion, final WeakReference<SplashServiceHelper.LaunchPropertiesListener> listenerWeakReference, final boolean showProgress) {
        try {
            Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(LaunchPropertiesDeserializer.createConverterFactory());
            Apis.GetLaunchProperties launchPropertiesService = retrofit.create(Apis.GetLaunchProperties.class);

            ServiceCall<LaunchPropertiesContainer> serviceCall = new ServiceCall<>();

            // The platform argument is a fixed string, not taken from any parameter, so callers
            // cannot change it.
            Call<LaunchPropertiesContainer> launchPropertiesCall = launchPropertiesService.getLaunchProperties(deviceId, locale, appVersion, "Android");
            Callback<LaunchPropertiesContainer> callback = new Callback<LaunchPropertiesContainer>() {
                @Override
                public void onFailure(Call<LaunchPropertiesContainer> call, Throwable t) {
                    // On transport failure the listener hears about it only through dispatchError;
                    // onLaunchPropertiesError is not called here.
                    if (Utils.isAlive(listenerWeakReference)) {
                        SplashServiceHelper.LaunchPropertiesListener listener = listenerWeakReference.get();
                        ServiceManager.cancelRequest("SERVICE_LAUNCH_PROPERTIES", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_LAUNCH_PROPERTIES", null, listener, t);
                    }
                }

                @Override
                public void onResponse(Call<LaunchPropertiesContainer> call, Response<LaunchPropertiesContainer> response) {
                    // The listener is resolved once into a local, which keeps it strongly
                    // reachable for the rest of the handler.
                    SplashServiceHelper.LaunchPropertiesListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();

                    if (listener != null) {
                        // body() is tested before isSuccessful. Retrofit gives a null body for
                        // non-2xx replies, so an HTTP error lands in the final else and reaches
                        // onLaunchPropertiesError with a null ErrorModel. The listener must
                        // therefore accept null there.
                        if (response.body() != null) {
                            if (response.isSuccessful() && response.body() != null) {
                                if (!response.body().hasError()) {
                                    // A reply with no error but also no launch properties still
                                    // counts as loaded. The singleton keeps its previous contents
                                    // and onLaunchPropertiesLoaded is still called.
                                    if (response.body().getLaunchProperties() != null) {
                                        // The full JSON element of the body, not only the
                                        // launch-properties part, is passed to loadFromJson as a
                                        // string. saveHash runs only if loading returns normally.
                                        LaunchProperties.getInstance().loadFromJson(response.body().getJsonElement().toString());
                                        LaunchProperties.getInstance().saveHash();
                                    }
                                    // The listener is told after the singleton has been updated,
                                    // so it can read the new properties straight away.
                                    listener.onLaunchPropertiesLoaded();

                                } else {
                                    // In-body errors keep the HTTP code and the body's error
                                    // message, e.g. message m with status 200.
                                    listener.onLaunchPropertiesError(errorModelFromResponse(response.body().getError(), response.code()));
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_LAUNCH_PROPERTIES", errorModelFromBody(response.errorBody(), response.code()), listener);
                            }
                        } else {
                            listener.onLaunchPropertiesError(null);
                        }
                        // Completion is reached for all three outcomes once the listener is alive,
                        // including the null-error case.
                        ServiceManager.completeRequest("SERVICE_LAUNCH_PROPERTIES", response.code(), listener.getContext());
                    }
                }

            };

            serviceCall.setCall(launchPropertiesCall);
            serviceCall.setCallback(callback);

            // The caller's progress flag decides whether this request is registered with a
            // progress indicator.
            ServiceManager.register(new ServiceItem("SERVICE_LAUNCH_PROPERTIES", serviceCall, showProgress));
            ServiceManager.resendAll();

        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Reads the prepaid account of a customer and maps it through PrepayAccount.fromResponse for
     * onPrepaidAccountResult. The Retrofit client and API proxy are created before the try block,
     * so an exception while building them reaches the caller instead of being logged. showProgress
     * is forwarded to the ServiceItem.
     */
    public static void getPrepaidAccount(final String customerId, final WeakReference<ServiceListener.PrepaidAccountListener> listenerWeakReference, final boolean showProgress) {
        Call<PrepaidAccountResponseContainer> prepaidAccountCall;
        Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(PrepaidAccountResponseDeserializer.createConverterFactory());
        Apis.GetPrepaidCustomerAccount prepaidCustomerAccountService = retrofit.create(Apis.GetPrepaidCustomerAccount.class);
        try {
            ServiceCall<PrepaidAccountResponseContainer> serviceCall = new ServiceCall<>();
            prepaidAccountCall = prepaidCustomerAccountService.getPrepaidCustomerAccount(customerId);

            Callback<PrepaidAccountResponseContainer> callback = new Callback<PrepaidAccountResponseContainer>() {

                @Override
                public void onResponse(Call<PrepaidAccountResponseContainer> call, Response<PrepaidAccountResponseContainer> response) {
                    // The listener local starts as null and is set only if the reference is alive,
                    // so one null check guards the whole handler.
                    ServiceListener.PrepaidAccountListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();

                    if (listener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    // The prepaid account is converted only on the error-free
                                    // path; an error flag sends the body's error to
                                    // onPrepaidAccountError instead.
                                    listener.onPrepaidAccountResult(PrepayAccount.fromResponse(response.body().getPrepaidAccount()));
                                } else {
                                    ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                    listener.onPrepaidAccountError(errorModel);
                                }
                            } else {
                                // listenerWeakReference.get() returns the same object as the
                                // listener local here, because that local keeps it strongly
                                // reachable.
                                ErrorModel.handleError("SERVICE_GET_PREPAY_ACCOUNT", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_GET_PREPAY_ACCOUNT", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                        }

                        // Completion uses the listener's context, which is why it sits inside the
                        // null check.
                        ServiceManager.completeRequest("SERVICE_GET_PREPAY_ACCOUNT", response.code(), listener.getContext());
                    }
                }

                @Override
                public void onFailure(Call<PrepaidAccountResponseContainer> call, Throwable t) {
                    ServiceListener.PrepaidAccountListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        ServiceManager.cancelRequest("SERVICE_GET_PREPAY_ACCOUNT", listener.getContext());
                        // Dispatch gets the listener's context and the listener itself, so the
                        // failure is reported to the same screen that made the request.
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_GET_PREPAY_ACCOUNT", null, listenerWeakReference.get(), t);
                    }
                }
            };
            serviceCall.setCall(prepaidAccountCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_GET_PREPAY_ACCOUNT", serviceCall, showProgress));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Looks up stores by city and region with the default client. Error-free bodies pass their
     * store list to onGetStoresListResponse, and in-body errors go to onGetStoresListError. The
     * remaining cases are handled more narrowly than elsewhere, as the branches below show.
     */
    public static void getStoresList(final String city, final String Region, final WeakReference<ServiceListener.GetStoresListListener> listenerWeakReference) {
        try {
            Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(GetStoreListResponseDeserializer.createConverterFactory());
            Apis.GetStoreList getStoreListService = retrofit.create(Apis.GetStoreList.class);

            ServiceCall<GetStoreListResponseContainer> serviceCall = new ServiceCall<>();
            Call<GetStoreListResponseContainer> getStoreListCall = getStoreListService.getStoreList(city, Region);

            Callback<GetStoreListResponseContainer> callback = new Callback<GetStoreListResponseContainer>() {

                @Override
                public void onResponse(Call<GetStoreListResponseContainer> call, Response<GetStoreListResponseContainer> response) {
                    // A collected listener skips the handler, including completion.
                    if (!Utils.isAlive(listenerWeakReference))
                        return;
                    ServiceListener.GetStoresListListener listener = listenerWeakReference.get();
                    if (response.isSuccessful()) {
                        // A 2xx reply with a null body calls neither the listener nor the error
                        // handler; only completeRequest runs.
                        if (response.body() != null) {
                            if (!response.body().hasError()) {
                                listener.onGetStoresListResponse(response.body().getStores());
                            } else {
                                ErrorModel error = errorModelFromResponse(response.body().getError(), response.code());
                                listener.onGetStoresListError(error);

                            }
                        }
                    } else {
                        // A non-2xx reply reaches handleError only if it carries an error body.
                        // Without one, nothing is reported to the listener, though completion
                        // still runs.
                        if (Utils.isAlive(listenerWeakReference) && response.errorBody() != null) {
                            ErrorModel.handleError("SERVICE_GET_STORES_LIST", errorModelFromBody(response.errorBody(), response.code()), listener);
                        }
                    }
                    // Reached for every branch above while the listener is alive, with the reply's
                    // HTTP code.
                    ServiceManager.completeRequest("SERVICE_GET_STORES_LIST", response.code(), listener.getContext());
                }

                @Override
                public void onFailure(Call<GetStoreListResponseContainer> call, Throwable t) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.GetStoresListListener listener = listenerWeakReference.get();
                        ServiceManager.cancelRequest("SERVICE_GET_STORES_LIST", listener.getContext());
                        if (Utils.isAlive(listenerWeakReference)) {
                            ErrorModel.dispatchError(listener.getContext(), "SERVICE_GET_STORES_LIST", null, listener, t);
                        }
                    }
                }
            };
            serviceCall.setCall(getStoreListCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_GET_STORES_LIST", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Submits a recharge and passes the decoded RechargeResponse to onRechargeResponse. Unlike
     * most handlers, the reply is inspected even when the listener has been collected. Only the
     * listener calls and completeRequest are skipped then, while the in-body error branch still
     * calls handleError with whatever get() returns, possibly null.
     */
    public static void recharge(final RechargeRequest request, final WeakReference<ServiceListener.RechargeListener> listenerWeakReference) {
        try {
            Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(RechargeResponseDeserializer.createConverterFactory());
            Apis.Recharge rechargeService = retrofit.create(Apis.Recharge.class);

            ServiceCall<RechargeResponseContainer> serviceCall = new ServiceCall<>();
            Call<RechargeResponseContainer> rechargeCall = rechargeService.recharge(request);

            Callback<RechargeResponseContainer> callback = new Callback<RechargeResponseContainer>() {
                @Override
                public void onResponse(Call<RechargeResponseContainer> call, Response<RechargeResponseContainer> response) {
                    // Listener stays null when the reference is dead; every use below checks it
                    // separately rather than returning early.
                    ServiceListener.RechargeListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Example: hasError false with a recharge present goes to
                            // onRechargeResponse; a null recharge goes to the error branch
                            // whatever the flag says, because the null test comes first.
                            RechargeResponse rechargeResponse = response.body().getRecharge();
                            // A "200" reason code counts as success even when an error is flagged
                            if (rechargeResponse != null && (!response.body().hasError() || rechargeResponse.getReasonCode().equals("200"))) {
                                if (listener != null)
                                    listener.onRechargeResponse(rechargeResponse);
                            } else {
                                // The message comes from the body's error and the status is the
                                // HTTP code, typically 200, because the reply itself succeeded.
                                ErrorModel error = errorModelFromResponse(response.body().getError(), response.code());
                                ErrorModel.handleError("SERVICE_RECHARGE_PHONE", error, listenerWeakReference.get());
                            }
                        }
                    } else {
                        // HTTP errors are parsed from the error body only while the listener is
                        // alive.
                        if(listener != null)
                            ErrorModel.handleError("SERVICE_RECHARGE_PHONE", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                    }
                    // completeRequest needs the listener's context, so it is skipped when the
                    // listener is gone, even though the reply was processed.
                    if(listener != null)
                        ServiceManager.completeRequest("SERVICE_RECHARGE_PHONE", response.code(), listener.getContext());
                }

                @Override
                public void onFailure(Call<RechargeResponseContainer> call, Throwable t) {
                    ServiceListener.RechargeListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        // Failure handling is skipped entirely without a listener, including the
                        // cancellation.
                        ServiceManager.cancelRequest("SERVICE_RECHARGE_PHONE", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_RECHARGE_PHONE", null, listenerWeakReference.get(), t);
                    }
                }
            };
            serviceCall.setCall(rechargeCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_RECHARGE_PHONE", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Fetches preference entries for an msisdn through the alternate client, adding the fixed
     * arguments "selfcare", 0 and 0 to the call. The decoded preferences go to
     * onGdprPreferencesResponse, and in-body errors go to onGdprPreferencesError. The tag
     * GDPR_PREFERENCES_LIST is used on every path.
     */
    public static void getPreferencesList(String msisdn, final WeakReference<ServiceListener.GdprPreferencesList> listenerWeakReference) {
        try {
            Retrofit retrofit = BaseServiceHelper.createAlternateRetrofit(PreferencesListDeserializer.createConverterFactory());
            Apis.GetPreferencesList apiService = retrofit.create(Apis.GetPreferencesList.class);

            ServiceCall<PreferencesListResponseContainer> serviceCall = new ServiceCall<>();
            // Only msisdn comes from the caller; the other three arguments are constants in this
            // method.
            Call<PreferencesListResponseContainer> getPreferencesListCall = apiService.getPreferencesList(msisdn, "selfcare", 0, 0);

            Callback<PreferencesListResponseContainer> callback = new Callback<PreferencesListResponseContainer>() {

                @Override
                public void onResponse(Call<PreferencesListResponseContainer> call, Response<PreferencesListResponseContainer> response) {
                    ServiceListener.GdprPreferencesList listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    listener.onGdprPreferencesResponse(response.body().getPreferences());
                                } else {
                                    listener.onGdprPreferencesError(errorModelFromResponse(response.body().getError(), response.code()));
                                }
                            } else {
                                ErrorModel.handleError("GDPR_PREFERENCES_LIST", errorModelFromBody(response.errorBody(), response.code()), listener);
                            }
                        } else {
                            ErrorModel.handleError("GDPR_PREFERENCES_LIST", errorModelFromBody(response.errorBody(), response.code()), listener);
                        }
                        // Completion is inside the listener check, so a reply arriving after the
                        // listener is gone leaves this tag without a completeRequest call.
                        ServiceManager.completeRequest("GDPR_PREFERENCES_LIST", response.code(), listener.getContext());
                    }
                }

                @Override
                public void onFailure(Call<PreferencesListResponseContainer> call, Throwable t) {
                    ServiceListener.GdprPreferencesList listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        ServiceManager.cancelRequest("GDPR_PREFERENCES_LIST", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "GDPR_PREFERENCES_LIST", null, listenerWeakReference.get(), t);
                    }
                }
            };

            serviceCall.setCall(getPreferencesListCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("GDPR_PREFERENCES_LIST", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Fetches the bills for an account number. A new PostpayAccount parses the decoded bill list,
     * and the result of parseResponses goes to onCustomerBillResult. In-body errors go to
     * onCustomerBillError, and other errors go through the shared handler under the postpay bill
     * tag.
     */
    public static void getCustomerBill(String accountNumber, final WeakReference<ServiceListener.GetCustomerBillListener> listenerWeakReference) {
        try {
            Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(GetCustomerBillResponseDeserializer.createConverterFactory());
            Apis.GetCustomerBill apiService = retrofit.create(Apis.GetCustomerBill.class);

            ServiceCall<GetCustomerBillContainer> serviceCall = new ServiceCall<>();
            Call<GetCustomerBillContainer> getGetCustomerBillCall = apiService.getCustomerBill(accountNumber);

            Callback<GetCustomerBillContainer> callback = new Callback<GetCustomerBillContainer>() {

                @Override
                public void onResponse(Call<GetCustomerBillContainer> call, Response<GetCustomerBillContainer> response) {
                    ServiceListener.GetCustomerBillListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    // A new PostpayAccount is created for each reply, so nothing
                                    // parsed from an earlier reply carries over.
                                    listener.onCustomerBillResult(new PostpayAccount().parseResponses(response.body().getCustomerBills()));
                                } else {
                                    listener.onCustomerBillError(errorModelFromResponse(response.body().getError(), response.code()));
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_GET_POSTPAY_ACCOUNT_BILL", errorModelFromBody(response.errorBody(), response.code()), listener);
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_GET_POSTPAY_ACCOUNT_BILL", errorModelFromBody(response.errorBody(), response.code()), listener);
                        }

                        // Reported with the reply's HTTP code after whichever branch ran.
                        ServiceManager.completeRequest("SERVICE_GET_POSTPAY_ACCOUNT_BILL", response.code(), listener.getContext());

                    }
                }

                @Override
                public void onFailure(Call<GetCustomerBillContainer> call, Throwable t) {
                    ServiceListener.GetCustomerBillListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        ServiceManager.cancelRequest("SERVICE_GET_POSTPAY_ACCOUNT_BILL", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_GET_POSTPAY_ACCOUNT_BILL", null, listenerWeakReference.get(), t);
                    }
                }
            };

            serviceCall.setCall(getGetCustomerBillCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_GET_POSTPAY_ACCOUNT_BILL", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Fetches the product offerings a customer is eligible for. The whole decoded container, not
     * one field of it, is given to GetEligibleOfferingModel.fromEligibleOfferingContainer. The
     * client and proxy are built before the try block, so exceptions there reach the caller.
     */
    public static void getEligibleProductOffering(final String customerId, final WeakReference<ServiceListener.EligibleProductOfferingDataListener> listenerWeakReference) {
        Call<GetEligibleProductOfferingResponseContainer> eligibleProductOffering;
        Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(GetEligibleProductOfferingDeserializer.createConverterFactory());
        Apis.GetEligibleProductOffering getEligibleProductOffering = retrofit.create(Apis.GetEligibleProductOffering.class);
        try {
            ServiceCall<GetEligibleProductOfferingResponseContainer> serviceCall = new ServiceCall<>();
            eligibleProductOffering = getEligibleProductOffering.getEligibleProductOffering(customerId);

            Callback<GetEligibleProductOfferingResponseContainer> callback = new Callback<GetEligibleProductOfferingResponseContainer>() {

                @Override
                public void onResponse(Call<GetEligibleProductOfferingResponseContainer> call, Response<GetEligibleProductOfferingResponseContainer> response) {
                    ServiceListener.EligibleProductOfferingDataListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    // Passing the container lets the model read any part of the
                                    // reply; the container type must stay in step with what
                                    // fromEligibleOfferingContainer expects.
                                    listener.onEligibleProductOfferingDataResult(GetEligibleOfferingModel.fromEligibleOfferingContainer(response.body()));
                                } else {
                                    ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                    listener.onEligibleProductOfferingDataError(errorModel);
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_ROAMING_DATA", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_ROAMING_DATA", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                        }
                        // The tag here is SERVICE_ROAMING_DATA, which differs from the method
                        // name; searches for the tag will not find the method by name.
                        ServiceManager.completeRequest("SERVICE_ROAMING_DATA", response.code(), listener.getContext());

                    }
                }

                @Override
                public void onFailure(Call<GetEligibleProductOfferingResponseContainer> call, Throwable t) {
                    ServiceListener.EligibleProductOfferingDataListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {

                        ServiceManager.cancelRequest("SERVICE_ROAMING_DATA", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_ROAMING_DATA", null, listenerWeakReference.get(), t);
                    }
                }
            };
            serviceCall.setCall(eligibleProductOffering);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_ROAMING_DATA", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Fetches usage balances for a customer and forwards the converted usages to onUsageResult.
     * showProgress is forwarded to the ServiceItem. The client and proxy are built outside the try
     * block.
     */
    public static void getUsages(final String customerId, final WeakReference<ServiceListener.UsageListener> listenerWeakReference, final boolean showProgress) {
        Call<UsageResponseContainer> usageCall;
        Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(UsageResponseDeserializer.createConverterFactory());
        Apis.GetCustomerUsages getCustomerUsages = retrofit.create(Apis.GetCustomerUsages.class);
        try {
            ServiceCall<UsageResponseContainer> serviceCall = new ServiceCall<>();
            usageCall = getCustomerUsages.getCustomerUsages(customerId);

            Callback<UsageResponseContainer> callback = new Callback<UsageResponseContainer>() {

                @Override
                public void onResponse(Call<UsageResponseContainer> call, Response<UsageResponseContainer> response) {
                    ServiceListener.UsageListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // Only an error-free body is converted; a flagged body takes its
                                // message from the body's ErrorResponse.
                                if (!response.body().hasError()) {
                                    // UsageData.fromResponses turns the raw usages into the
                                    // listener's model.
                                    listener.onUsageResult(UsageData.fromResponses(response.body().getUsages()));
                                } else {
                                    ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                    listener.onUsageError(errorModel);
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_GET_USAGE_BALANCES", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_GET_USAGE_BALANCES", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                        }

                        // Completion runs once per reply while the listener is alive, after the
                        // listener or handler has been called.
                        ServiceManager.completeRequest("SERVICE_GET_USAGE_BALANCES", response.code(), listener.getContext());


                    }
                }


                @Override
                public void onFailure(Call<UsageResponseContainer> call, Throwable t) {
                    ServiceListener.UsageListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        ServiceManager.cancelRequest("SERVICE_GET_USAGE_BALANCES", listener.getContext());
                        ErrorModel.dispatchError( listener.getContext(),"SERVICE_GET_USAGE_BALANCES", null, listenerWeakReference.get(), t);
                    }
                }
            };
            serviceCall.setCall(usageCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_GET_USAGE_BALANCES", serviceCall, showProgress));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Builds the ErrorModel for an error reported inside a decoded body: the message comes from
     * the ErrorResponse and the status from the HTTP code, e.g. message m with code 200. There is
     * no try block here, so errorResponse must not be null; a null would throw inside the calling
     * callback.
     */
    static ErrorModel errorModelFromResponse(ErrorResponse errorResponse, int errorCode) {
        return BaseBL.buildErrorModel(errorResponse.getErrorMessage(), errorCode);
    }

    /**
     * Fetches the PDF of a bill for a customer and bill id. PDF.fromResponse receives the
     * listener's Context together with the decoded pdf, so the listener must be alive for the
     * conversion, which the surrounding null check ensures. showProgress is forwarded to the
     * ServiceItem.
     */
    public static void getPostpayAccountPDF(String customerId, String billId, final WeakReference<ServiceListener.PostPayAccountPDFListener> listenerWeakReference, final boolean showProgress) {
        Call<PostpayAccountPDFContainer> postpayAccountPDFCall;
        Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(PostpayAccountPDFDeserializer.createConverterFactory());
        Apis.GetPostpayAccountPDF getPostpayAccountPDF = retrofit.create(Apis.GetPostpayAccountPDF.class);
        try {
            ServiceCall<PostpayAccountPDFContainer> serviceCall = new ServiceCall<>();
            postpayAccountPDFCall = getPostpayAccountPDF.getPostpayAccountPDF(customerId, billId);

            Callback<PostpayAccountPDFContainer> callback = new Callback<PostpayAccountPDFContainer>() {

                @Override
                public void onResponse(Call<PostpayAccountPDFContainer> call, Response<PostpayAccountPDFContainer> response) {
                    ServiceListener.PostPayAccountPDFListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    // The context is taken from the listener at the moment of
                                    // conversion, not captured when the request was made.
                                    listener.onPostPayAccountPDFResult(PDF.fromResponse(listener.getContext(),response.body().getPdf()));
                                } else {
                                    ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                    listener.onPostPayAccountPDFError(errorModel);
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_GET_POSTPAY_ACCOUNT_PDF", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_GET_POSTPAY_ACCOUNT_PDF", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                        }
                        // Completion follows the listener call, so the PDF conversion has finished
                        // by the time ServiceManager is told.
                        ServiceManager.completeRequest("SERVICE_GET_POSTPAY_ACCOUNT_PDF", response.code(), listener.getContext());


                    }
                }


                @Override
                public void onFailure(Call<PostpayAccountPDFContainer> call, Throwable t) {
                    ServiceListener.PostPayAccountPDFListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        ServiceManager.cancelRequest("SERVICE_GET_POSTPAY_ACCOUNT_PDF", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_GET_POSTPAY_ACCOUNT_PDF", null, listenerWeakReference.get(), t);
                    }
                }
            };
            serviceCall.setCall(postpayAccountPDFCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_GET_POSTPAY_ACCOUNT_PDF", serviceCall, showProgress));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Turns a raw HTTP error body into an ErrorModel. The whole stream is read into one string,
     * parsed as a JSON object, and mapped to ErrorResponse or ServerErrorResponse depending on
     * which key text appears. Any exception, including a null errorBody, a non-JSON body or an I/O
     * error, is logged and replaced by the global backend error message from launch properties
     * with status 0. This method therefore does not throw for those inputs.
     */
    static ErrorModel errorModelFromBody(ResponseBody errorBody, int errorCode) {
        try {
            // OkHttp response bodies can be read only once, so this consumes the error body; no
            // caller can read it again afterwards. The reader uses the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(errorBody.byteStream()));

            StringBuilder out = new StringBuilder();
            String line;
            // A newline follows each line read. The JSON parser ignores it, so a body spread over
            // several lines parses the same as a single-line one.
            while ((line = reader.readLine()) != null) {
                out.append(line);
                out.append('\n');
            }
            // A plain-text body such as Bad Gateway fails here with a JSONException and takes the
            // fallback in the catch block.
            JSONObject jsonObject = new JSONObject(out.toString());
            // Backend errors come in two shapes, told apart by their keys
            if(jsonObject.toString().contains("error-codes"))
            {
                // The test matches the key text anywhere in the serialized JSON, even inside a
                // value, and runs first. A body holding both error-codes and errorCode keys comes
                // here, which gives the same result as the next branch.
                ErrorResponse errorResponse = new Gson().fromJson(jsonObject.toString(), ErrorResponse.class);
                return BaseBL.buildErrorModel(errorResponse.getErrorMessage(), errorCode);
            }
            else if(jsonObject.toString().contains("errorCode"))
            {
                // Same mapping as the branch above; a body such as {"errorCode":"E1"} without the
                // other key arrives here and keeps the HTTP code as its status.
                ErrorResponse errorResponse = new Gson().fromJson(jsonObject.toString(), ErrorResponse.class);
                return BaseBL.buildErrorModel(errorResponse.getErrorMessage(), errorCode);
            }
            else{
                // Any other JSON object, for example {"status":500}, is read as a
                // ServerErrorResponse, and its getMessage supplies the text.
                ServerErrorResponse errorResponse = new Gson().fromJson(jsonObject.toString(), ServerErrorResponse.class);
                return BaseBL.buildErrorModel(errorResponse.getMessage(), errorCode);
            }
        } catch (Exception e) {
            Utils.logException(e);
            // The HTTP code is dropped and 0 is used instead, so a model from this fallback does
            // not show the original status.
            return BaseBL.buildErrorModel(Utils.getLaunchProperty(LaunchProperties.globalPage, "global_backend_error_message"), 0);
        }
    }

    /**
     * Fetches the contact person for an msisdn. The decoded contact is converted by a new Contact
     * through fromResponse and passed to onContactPersonResult. In-body errors go to
     * onContactPersonError, and other errors go through the shared handler.
     */
    public static void getContactPerson(final String msisdn, final WeakReference<ServiceListener.ContactPersonListener> listenerWeakReference) {
        try {
            Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(ContactResponseDeserializer.createConverterFactory());
            Apis.ContactPerson contactPersonService = retrofit.create(Apis.ContactPerson.class);

            ServiceCall<ContactPersonContainer> serviceCall = new ServiceCall<>();
            Call<ContactPersonContainer> contactPersonCall = contactPersonService.contactPerson(msisdn);

            Callback<ContactPersonContainer> callback = new Callback<ContactPersonContainer>() {

                @Override
                public void onResponse(Call<ContactPersonContainer> call, Response<ContactPersonContainer> response) {
                    ServiceListener.ContactPersonListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    // The result of fromResponse, not the Contact created on this
                                    // line, is what the listener receives.
                                    listener.onContactPersonResult(new Contact().fromResponse(response.body().getContactPerson()));
                                } else {
                                    ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                    listener.onContactPersonError(errorModel);
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_CONTACT_PERSON", errorModelFromBody(response.errorBody(), response.code()), listener);
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_CONTACT_PERSON", errorModelFromBody(response.errorBody(), response.code()), listener);
                        }
                        // Same tag as registration; completion follows whichever branch ran.
                        ServiceManager.completeRequest("SERVICE_CONTACT_PERSON", response.code(), listener.getContext());
                    }
                }

                @Override
                public void onFailure(Call<ContactPersonContainer> call, Throwable t) {
                    ServiceListener.ContactPersonListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        ServiceManager.cancelRequest("SERVICE_CONTACT_PERSON", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_CONTACT_PERSON", null, listenerWeakReference.get(), t);
                    }
                }
            };
            serviceCall.setCall(contactPersonCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_CONTACT_PERSON", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Fetches loyalty items of one type for an account. The tag is SERVICE_LOYALTY_ITEMS with
     * itemType appended, so requests for different types are registered and completed under
     * distinct tags: itemType X gives SERVICE_LOYALTY_ITEMSX. The decoded items are built into
     * gifts of the parsed type for onLoyaltyItems.
     */
    public static void getLoyaltyItems(final String accountID, final String itemType, final WeakReference<ServiceListener.LoyaltyItemsListener> listenerWeakReference) {
        try {
            Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(LoyaltyItemsDeserializer.createConverterFactory());
            Apis.LoyaltyItems loyaltyItemsService = retrofit.create(Apis.LoyaltyItems.class);

            ServiceCall<LoyaltyItemsContainer> serviceCall = new ServiceCall<>();
            Call<LoyaltyItemsContainer> loyaltyItemsCall = loyaltyItemsService.getLoyaltyItems(accountID, itemType);

            Callback<LoyaltyItemsContainer> callback = new Callback<LoyaltyItemsContainer>() {

                @Override
                public void onResponse(Call<LoyaltyItemsContainer> call, Response<LoyaltyItemsContainer> response) {
                    if (!Utils.isAlive(listenerWeakReference))
                        return;
                    ServiceListener.LoyaltyItemsListener listener = listenerWeakReference.get();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (!response.body().hasError()) {
                                // parseType converts the same itemType string that was appended to
                                // the tag into the type buildGifts needs; the raw items and that
                                // type together produce the gift list.
                                listener.onLoyaltyItems(LoyaltyDataHelper.buildGifts(response.body().getItems(), LoyaltyDataHelper.parseType(itemType)));
                            } else {
                                ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                listener.onLoyaltyItemsError(errorModel);
                            }
                        } else {
                            // The shared error handler gets the bare tag without the item type.
                            ErrorModel.handleError("SERVICE_LOYALTY_ITEMS", errorModelFromBody(response.errorBody(), response.code()), listener);
                        }
                    } else {
                        ErrorModel.handleError("SERVICE_LOYALTY_ITEMS", errorModelFromBody(response.errorBody(), response.code()), listener);
                    }
                    // Completion uses the suffixed tag, which must match the one registered below
                    // exactly.
                    ServiceManager.completeRequest("SERVICE_LOYALTY_ITEMS" + itemType, response.code(), listener.getContext());
                }

                @Override
                public void onFailure(Call<LoyaltyItemsContainer> call, Throwable t) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.LoyaltyItemsListener listener = listenerWeakReference.get();
                        // Cancellation also uses the suffixed tag, so it targets this item type's
                        // entry.
                        ServiceManager.cancelRequest("SERVICE_LOYALTY_ITEMS" + itemType, listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_LOYALTY_ITEMS", null, listener, t);
                    }
                }
            };
            serviceCall.setCall(loyaltyItemsCall);
            serviceCall.setCallback(callback);

            // Registration key includes itemType, e.g. two calls with types X and Y register
            // SERVICE_LOYALTY_ITEMSX and SERVICE_LOYALTY_ITEMSY.
            ServiceManager.register(new ServiceItem("SERVICE_LOYALTY_ITEMS" + itemType, serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Submits a bundle activation. With no error, any status other than bundle_conflict sends only
     * the description to onActivateBundlesMessage. A bundle_conflict status instead rebuilds the
     * conflicting offerings of the first line item as BundleItems and passes them, with the status
     * value, to onActivateBundlesResult.
     */
    public static void activateBundles(ActivateBundleRequest request, final WeakReference<ServiceListener.ActivateBundlesListener> listenerWeakReference) {
        Call<ActivateBundleResponse> activateBundlesCall;
        // The converter factory argument is null, so decoding of ActivateBundleResponse is left to
        // whatever createDefaultRetrofit sets up for that case.
        Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(null);
        Apis.ActivateBundles activateBundlesService = retrofit.create(Apis.ActivateBundles.class);
        try {
            ServiceCall<ActivateBundleResponse> serviceCall = new ServiceCall<>();
            activateBundlesCall = activateBundlesService.activateBundles(request);
            Callback<ActivateBundleResponse> callback = new Callback<ActivateBundleResponse>() {

                @Override
                public void onResponse(Call<ActivateBundleResponse> call, Response<ActivateBundleResponse> response) {
                    if (!Utils.isAlive(listenerWeakReference))
                        return;
                    ServiceListener.ActivateBundlesListener listener = listenerWeakReference.get();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (!response.body().hasError()) {
                                // The status value picks between the two success outcomes; the
                                // string comparison is exact and case-sensitive.
                                if (!response.body().getStatus().getValue().equals("bundle_conflict")) {

                                    listener.onActivateBundlesMessage(response.body().getDesc());
                                } else {

                                    // The list can stay empty: when line items or their offerings
                                    // are null, onActivateBundlesResult still runs with no
                                    // bundles.
                                    List<BundleItem> bundles = new ArrayList<>();

                                    // Only the first line item is read; offerings in any further
                                    // line items are ignored.
                                    if (response.body().getParts().getLineItems() != null)
                                        if (response.body().getParts().getLineItems().get(0).getProductOfferings() != null)
                                            for (ActivateBundleRequest.Parts.LineItems.ProductOfferings line : response.body().getParts().getLineItems().get(0).getProductOfferings()) {

                                                // Each conflicting offering becomes one BundleItem,
                                                // in the order the response lists them.
                                                BundleItem bundleItem = new BundleItem();
                                                // The bundle id is the value of the offering's first
                                                // id entry, while the ResponseProduct below keeps
                                                // all of them.
                                                bundleItem.setId(line.getIds().get(0).getValue());
                                                bundleItem.setTitle(line.getName());
                                                bundleItem.setDescription(line.getDesc());
                                                List<ResponseValue> responseValue = new ArrayList<>();
                                                // Every id entry is copied as a ResponseValue of
                                                // value, scheme id and scheme agency id, keeping the
                                                // response's order.
                                                for(ResponseScheme responseScheme: line.getIds())
                                                {
                                                    responseValue.add(new ResponseValue(responseScheme.getValue(), responseScheme.getSchemeId(), responseScheme.getSchemeAgencyId()));
                                                }

                                                // Name and description become ResponseValues without
                                                // scheme data, and a missing type or status becomes
                                                // a ResponseDashValue holding an empty string. For
                                                // example, an offering with ids A and B, name N and
                                                // no type gives bundle id A, two ResponseValues,
                                                // title N and type "".
                                                ResponseProduct responseProduct = new ResponseProduct(responseValue, new ResponseValue(line.getName(), null, null),
                                                        new ResponseValue(line.getDesc(), null, null),
                                                        line.getType() != null ? new ResponseDashValue(line.getType().getValue(), null, null):new ResponseDashValue("", null, null),
                                                        line.getStatus() != null ? new ResponseDashValue(line.getStatus().getValue(), null, null):new ResponseDashValue("", null, null));
                                                bundleItem.setProduct(responseProduct);

                                                bundles.add(bundleItem);
                                            }

                                    // The status value passed here is always bundle_conflict,
                                    // since this branch is only reached for that status.
                                    listener.onActivateBundlesResult(response.body().getStatus().getValue(), bundles);
                                }
                            } else {
                                ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                listener.onActivateBundlesError(errorModel);
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_ACTIVATE_BUNDLES", errorModelFromBody(response.errorBody(), response.code()), listener);
                        }
                    } else {
                        ErrorModel.handleError("SERVICE_ACTIVATE_BUNDLES", errorModelFromBody(response.errorBody(), response.code()), listener);
                    }

                    // Runs for every branch while the listener is alive, after the bundle list has
                    // been handed over.
                    ServiceManager.completeRequest("SERVICE_ACTIVATE_BUNDLES", response.code(), listener.getContext());
                }

                @Override
                public void onFailure(Call<ActivateBundleResponse> call, Throwable t) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.ActivateBundlesListener listener = listenerWeakReference.get();
                        ServiceManager.cancelRequest("SERVICE_ACTIVATE_BUNDLES", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_ACTIVATE_BUNDLES", null, listener, t);
                    }
                }
            };
            serviceCall.setCall(activateBundlesCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_ACTIVATE_BUNDLES", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Sends a service order for a customer and converts the decoded order with
     * ManageRoamingModel.fromDatacapServiceOrderResponse for onDatacapServiceOrderResult. It
     * shares its endpoint, converter and model conversion with manageRoamingCategory but reports
     * under its own tag and listener type. The client is built before the try block.
     */
    public static void datacapServiceOrder(String customerId, DatacapServiceOrderRequest request, final WeakReference<ServiceListener.DatacapServiceOrderListener> listenerWeakReference) {
        Call<DatacapServiceOrderContainer> serviceOrderCall;
        Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(DatacapServiceOrderDesirializer.createConverterFactory());
        Apis.DatacapServiceOrder datacapServiceOrderService = retrofit.create(Apis.DatacapServiceOrder.class);
        try {
            ServiceCall<DatacapServiceOrderContainer> serviceCall = new ServiceCall<>();
            serviceOrderCall = datacapServiceOrderService.datacapServiceOrder(customerId, request);

            Callback<DatacapServiceOrderContainer> callback = new Callback<DatacapServiceOrderContainer>() {

                @Override
                public void onResponse(Call<DatacapServiceOrderContainer> call, Response<DatacapServiceOrderContainer> response) {
                    ServiceListener.DatacapServiceOrderListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError())
                                    listener.onDatacapServiceOrderResult(ManageRoamingModel.fromDatacapServiceOrderResponse(response.body().getDatacapServiceOrder()));
                                else {
                                    ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                    listener.onDatacapServiceOrderError(errorModel);
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_MANAGE_ROAMING_SCHEMA", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_MANAGE_ROAMING_SCHEMA", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                        }
                        // The tag here is SERVICE_MANAGE_ROAMING_SCHEMA, which keeps this request
                        // apart from manageRoamingCategory in ServiceManager.
                        ServiceManager.completeRequest("SERVICE_MANAGE_ROAMING_SCHEMA", response.code(), listener.getContext());
                    }
                }

                @Override
                public void onFailure(Call<DatacapServiceOrderContainer> call, Throwable t) {
                    ServiceListener.DatacapServiceOrderListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        ServiceManager.cancelRequest("SERVICE_MANAGE_ROAMING_SCHEMA", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_MANAGE_ROAMING_SCHEMA", null, listenerWeakReference.get(), t);
                    }
                }
            };
            serviceCall.setCall(serviceOrderCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_MANAGE_ROAMING_SCHEMA", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Submits a gift redemption and passes the string value of the reply's description to
     * onLoyaltyRedeemResult. Like activateBundles, it builds the client with a null converter
     * factory. The client and proxy are created before the try block.
     */
    public static void redeemLoyaltyGift(RedeemGiftRequest request, final WeakReference<ServiceListener.LoyaltyRedeemListener> listenerWeakReference) {
        Call<RedeemGiftResponse> loyaltyRedeemCall;
        Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(null);
        Apis.LoyaltyRedeem loyaltyRedeemService = retrofit.create(Apis.LoyaltyRedeem.class);
        try {
            ServiceCall<RedeemGiftResponse> serviceCall = new ServiceCall<>();
            loyaltyRedeemCall = loyaltyRedeemService.loyaltyRedeem(request);
            Callback<RedeemGiftResponse> callback = new Callback<RedeemGiftResponse>() {

                @Override
                public void onResponse(Call<RedeemGiftResponse> call, Response<RedeemGiftResponse> response) {
                    if (!Utils.isAlive(listenerWeakReference))
                        return;
                    ServiceListener.LoyaltyRedeemListener listener = listenerWeakReference.get();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (!response.body().hasError()) {
                                // Only the description value reaches the listener; the rest of the
                                // decoded reply is discarded.
                                listener.onLoyaltyRedeemResult(response.body().getDesc().getValue());
                            } else {
                                ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                listener.onLoyaltyRedeemError(errorModel);
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_LOYALTY_REDEEM", errorModelFromBody(response.errorBody(), response.code()), listener);
                        }
                    } else {
                        ErrorModel.handleError("SERVICE_LOYALTY_REDEEM", errorModelFromBody(response.errorBody(), response.code()), listener);
                    }

                    // Runs after the listener or handler, once per reply, while the listener is
                    // alive.
                    ServiceManager.completeRequest("SERVICE_LOYALTY_REDEEM", response.code(), listener.getContext());

                }

                @Override
                public void onFailure(Call<RedeemGiftResponse> call, Throwable t) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.LoyaltyRedeemListener listener = listenerWeakReference.get();
                        ServiceManager.cancelRequest("SERVICE_LOYALTY_REDEEM", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_LOYALTY_REDEEM", null, listener, t);
                    }
                }
            };

            serviceCall.setCall(loyaltyRedeemCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_LOYALTY_REDEEM", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Sends a SOAP family request through the SOAP Retrofit client and unwraps envelope body,
     * response and result before SOAP.parseResponse turns the result into a FamilyResponse. Unlike
     * the other requests, it never builds an ErrorModel: outcomes map onto onFamilyLoaded,
     * onFamilyResponse, onFamilyEmpty and onConnectionError. Failures are both cancelled and
     * completed with a fixed code.
     */
    public static void familyLink(FamilyRequest familyRequest, final WeakReference<ServiceListener.FamilyListener> listenerWeakReference) {
        try {
            Call<FamilyRawResponse> familyLinkCall;
            // createSoapRetrofit takes no converter argument here and is called inside the try
            // block, so a failure building it is only logged.
            Retrofit retrofit = BaseServiceHelper.createSoapRetrofit();
            Apis.FamilyLink apiService = retrofit.create(Apis.FamilyLink.class);
            ServiceCall<FamilyRawResponse> serviceCall = new ServiceCall<>();

            familyLinkCall = apiService.familyLink(familyRequest);

            Callback<FamilyRawResponse> callback = new Callback<FamilyRawResponse>() {
                @Override
                public void onResponse(Call<FamilyRawResponse> call, Response<FamilyRawResponse> response) {
                    ServiceListener.FamilyListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    // The reply is processed even if the listener is gone; only the listener calls
                    // and completion are skipped.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // The result text sits three levels deep in the decoded envelope; each
                            // level is read without a null check.
                            FamilyResponse familyResponse = SOAP.parseResponse(response.body().getBody().getResponse().getResult());
                            // Three outcomes from a parsed reply: a null parse result calls
                            // onFamilyEmpty, a response flagged as an error goes to
                            // onFamilyResponse, and anything else goes to onFamilyLoaded.
                            if (familyResponse == null || familyResponse.isError()) {
                                if (listener != null)
                                    if (familyResponse != null)
                                        listener.onFamilyResponse(familyResponse);
                                    else
                                        listener.onFamilyEmpty();
                            } else {
                                if (listener != null)
                                    listener.onFamilyLoaded(familyResponse);
                            }
                        }
                    } else {
                        // An HTTP error is not parsed at all; the listener only hears
                        // onFamilyEmpty.
                        if (listener != null)
                            listener.onFamilyEmpty();
                    }
                    // A 2xx reply with a null body calls no listener method, only completeRequest
                    // with the reply's code.
                    if (listener != null)
                        ServiceManager.completeRequest("SERVICE_FAMILY_LINK", response.code(), listener.getContext());
                }

                @Override
                public void onFailure(Call<FamilyRawResponse> call, Throwable t) {
                    ServiceListener.FamilyListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        // Only ConnectException is reported as a connection problem, named by the
                        // request tag. Other throwables, such as a socket timeout or a parse
                        // exception, are treated as an empty family.
                        if (t instanceof ConnectException) {
                            listener.onConnectionError("SERVICE_FAMILY_LINK");
                        } else
                            listener.onFamilyEmpty();
                    }
                    if (listener != null) {
                        // Unlike the other failure handlers, the request is cancelled and then
                        // completed with a fixed 500, so ServiceManager also receives a completion
                        // with a server-error code.
                        ServiceManager.cancelRequest("SERVICE_FAMILY_LINK", listener.getContext());
                        ServiceManager.completeRequest("SERVICE_FAMILY_LINK", 500, listener.getContext());
                    }
                }
            };
            serviceCall.setCall(familyLinkCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_FAMILY_LINK", serviceCall, true));
            ServiceManager.resendAll();

        } catch (Exception e) {
            Utils.logException(e);
        }
    }


    /**
     * Submits a credit request. A decoded body without an error flag still needs a status equal to
     * Success, ignoring case, to count. For example, SUCCESS sends the description or "" to
     * onSOSCreditResult, while Failed produces an ErrorModel built here with the description as
     * message and the HTTP code, typically 200, for onSOSCreditError.
     */
    public static void sendSOSCredit(SOSCreditRequest request, final WeakReference<ServiceListener.SOSCreditListener> listenerWeakReference) {
        try {
            Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(SOSCreditResponseDeserializer.createConverterFactory());
            Apis.SOSCredit sosCreditService = retrofit.create(Apis.SOSCredit.class);

            ServiceCall<SOSCreditResponseContainer> serviceCall = new ServiceCall<>();
            Call<SOSCreditResponseContainer> sosCreditCall = sosCreditService.submitSOSCredit(request);

            Callback<SOSCreditResponseContainer> callback = new Callback<SOSCreditResponseContainer>() {

                @Override
                public void onResponse(Call<SOSCreditResponseContainer> call, Response<SOSCreditResponseContainer> response) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.SOSCreditListener listener = listenerWeakReference.get();

                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    SOSCreditResponse success = response.body().getSosCredit();

                                    // equalsIgnoreCase is called on the literal, so a null status
                                    // value simply fails the test instead of throwing.
                                    if (success != null && response.body().getSosCredit().getStatus() != null && "Success".equalsIgnoreCase(response.body().getSosCredit().getStatus().getValue())) {
                                        listener.onSOSCreditResult(response.body().getSosCredit().getDesc() != null
                                                ? response.body().getSosCredit().getDesc().getValue() : "");
                                    } else {
                                        // The description falls back to an empty string when the
                                        // credit response or its description is missing; that text
                                        // becomes the error message.
                                        String desc = success != null && success.getDesc() != null
                                                ? success.getDesc().getValue() : "";
                                        // This ErrorModel is built by hand instead of through
                                        // BaseBL, because the reply carried no ErrorResponse to
                                        // read.
                                        ErrorModel errorModel = new ErrorModel();
                                        errorModel.setMessage(desc);
                                        errorModel.setStatusCode(response.code());
                                        listener.onSOSCreditError(errorModel);

                                    }
                                } else {
                                    // A body flagged as an error uses the body's ErrorResponse, as
                                    // in the other requests.
                                    ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                    listener.onSOSCreditError(errorModel);
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_SOS_CREDIT", errorModelFromBody(response.errorBody(), response.code()), listener);
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_SOS_CREDIT", errorModelFromBody(response.errorBody(), response.code()), listener);
                        }

                        // Completion follows every branch with the reply's HTTP code while the
                        // listener is alive.
                        ServiceManager.completeRequest("SERVICE_SOS_CREDIT", response.code(), listener.getContext());
                    }
                }

                @Override
                public void onFailure(Call<SOSCreditResponseContainer> call, Throwable t) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.SOSCreditListener listener = listenerWeakReference.get();
                        ServiceManager.cancelRequest("SERVICE_SOS_CREDIT", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_SOS_CREDIT", null, listener, t);
                    }
                }
            };
            serviceCall.setCall(sosCreditCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_SOS_CREDIT", serviceCall, true));
            ServiceManager.resendAll();

        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Submits a sharing request with the same success rule as sendSOSCredit: an error-free body
     * counts only if its status equals Success, ignoring case. For example, status success passes
     * its description or "" to onVFSharingResult, while any other status produces an ErrorModel
     * holding the description and the HTTP code.
     */
    public static void submitVFSharing(VFSharingRequest request, final WeakReference<ServiceListener.VFSharingListener> listenerWeakReference) {
        try {
            Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(VFSharingResponseDeserializer.createConverterFactory());
            Apis.VFSharing vfSharingService = retrofit.create(Apis.VFSharing.class);

            ServiceCall<VFSharingResponseContainer> serviceCall = new ServiceCall<>();
            Call<VFSharingResponseContainer> vfSharingCall = vfSharingService.submitVFSharing(request);

            Callback<VFSharingResponseContainer> callback = new Callback<VFSharingResponseContainer>() {

                @Override
                public void onResponse(Call<VFSharingResponseContainer> call, Response<VFSharingResponseContainer> response) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.VFSharingListener listener = listenerWeakReference.get();

                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    VFSharingResponse success = response.body().getVFSharing();

                                    // A missing status or a missing sharing response sends the
                                    // reply down the error branch, even though the body had no
                                    // error flag.
                                    if (success != null && response.body().getVFSharing().getStatus() != null && "Success".equalsIgnoreCase(response.body().getVFSharing().getStatus().getValue())) {
                                        listener.onVFSharingResult(response.body().getVFSharing().getDesc() != null
                                                ? response.body().getVFSharing().getDesc().getValue() : "");
                                    } else {
                                        String desc = success != null && success.getDesc() != null
                                                ? success.getDesc().getValue() : "";
                                        // The status code here is the HTTP code, so a rejected
                                        // share usually arrives with status 200 and the server's
                                        // description.
                                        ErrorModel errorModel = new ErrorModel();
                                        errorModel.setMessage(desc);
                                        errorModel.setStatusCode(response.code());
                                        listener.onVFSharingError(errorModel);
                                    }
                                } else {
                                    ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                    listener.onVFSharingError(errorModel);
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_VODAFONE_SHARING", errorModelFromBody(response.errorBody(), response.code()), listener);
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_VODAFONE_SHARING", errorModelFromBody(response.errorBody(), response.code()), listener);
                        }

                        // Reported once per reply, after the listener or handler call.
                        ServiceManager.completeRequest("SERVICE_VODAFONE_SHARING", response.code(), listener.getContext());
                    }
                }

                @Override
                public void onFailure(Call<VFSharingResponseContainer> call, Throwable t) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.VFSharingListener listener = listenerWeakReference.get();
                        ServiceManager.cancelRequest("SERVICE_VODAFONE_SHARING", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_VODAFONE_SHARING", null, listener, t);
                    }
                }
            };
            serviceCall.setCall(vfSharingCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_VODAFONE_SHARING", serviceCall, true));
            ServiceManager.resendAll();

        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Sends a service order for a customer through the same endpoint, converter and conversion as
     * datacapServiceOrder. The result goes to a different listener type and is tagged
     * SERVICE_MANAGE_ROAMING_CATEGORY, so the two requests never share a ServiceManager entry. The
     * client is built before the try block.
     */
    public static void manageRoamingCategory(String customerId, DatacapServiceOrderRequest request, final WeakReference<ServiceListener.DatacapManageRoamingCategoryListener> listenerWeakReference) {
        Call<DatacapServiceOrderContainer> serviceOrderCall;
        Retrofit retrofit = BaseServiceHelper.createDefaultRetrofit(DatacapServiceOrderDesirializer.createConverterFactory());
        Apis.DatacapServiceOrder datacapServiceOrderService = retrofit.create(Apis.DatacapServiceOrder.class);
        try {
            ServiceCall<DatacapServiceOrderContainer> serviceCall = new ServiceCall<>();
            serviceOrderCall = datacapServiceOrderService.datacapServiceOrder(customerId, request);

            Callback<DatacapServiceOrderContainer> callback = new Callback<DatacapServiceOrderContainer>() {

                @Override
                public void onResponse(Call<DatacapServiceOrderContainer> call, Response<DatacapServiceOrderContainer> response) {
                    ServiceListener.DatacapManageRoamingCategoryListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError())
                                    listener.onDatacapManageRoamingCategoryResult(ManageRoamingModel.fromDatacapServiceOrderResponse(response.body().getDatacapServiceOrder()));
                                else {
                                    ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                    listener.onDatacapManageRoamingCategoryError(errorModel);
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_MANAGE_ROAMING_CATEGORY", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_MANAGE_ROAMING_CATEGORY", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                        }
                        // The category tag is used on every path, including the shared handler and
                        // completion.
                        ServiceManager.completeRequest("SERVICE_MANAGE_ROAMING_CATEGORY", response.code(), listener.getContext());

                    }
                }

                @Override
                public void onFailure(Call<DatacapServiceOrderContainer> call, Throwable t) {
                    ServiceListener.DatacapManageRoamingCategoryListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        ServiceManager.cancelRequest("SERVICE_MANAGE_ROAMING_CATEGORY", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_MANAGE_ROAMING_CATEGORY", null, listenerWeakReference.get(), t);
                    }
                }
            };
            serviceCall.setCall(serviceOrderCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_MANAGE_ROAMING_CATEGORY", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Submits a shake request through the alternate client. The decoded shake goes to
     * ShakeModel.createFromResponse, always with false as its second argument, and the result goes
     * to onShakeResult. In-body errors go to onShakeError, and other errors go through the shared
     * handler.
     */
    public static void requestShake(ShakeRequest request, final WeakReference<ServiceListener.ShakeListener> listenerWeakReference) {

        Call<ShakeResponseContainer> shakeCall;
        Retrofit retrofit = BaseServiceHelper.createAlternateRetrofit(ShakeDeserializer.createConverterFactory());
        Apis.Shake shakeService = retrofit.create(Apis.Shake.class);
        try {
            ServiceCall<ShakeResponseContainer> serviceCall = new ServiceCall<>();
            shakeCall = shakeService.shakeRequest(request);

            Callback<ShakeResponseContainer> callback = new Callback<ShakeResponseContainer>() {

                @Override
                public void onResponse(Call<ShakeResponseContainer> call, Response<ShakeResponseContainer> response) {
                    ServiceListener.ShakeListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    // The second argument is fixed in this method, so every result
                                    // produced here is built the same way.
                                    listener.onShakeResult(ShakeModel.createFromResponse(response.body().getShake(), false));
                                } else {
                                    ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                    listener.onShakeError(errorModel);
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_SHAKE_BONUS", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_SHAKE_BONUS", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                        }

                        // Completion follows the listener call with the reply's HTTP code.
                        ServiceManager.completeRequest("SERVICE_SHAKE_BONUS", response.code(), listener.getContext());

                    }
                }

                @Override
                public void onFailure(Call<ShakeResponseContainer> call, Throwable t) {
                    ServiceListener.ShakeListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        ServiceManager.cancelRequest("SERVICE_SHAKE_BONUS", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_SHAKE_BONUS", null, listenerWeakReference.get(), t);
                    }
                }
            };
            serviceCall.setCall(shakeCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_SHAKE_BONUS", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Submits a mystery-box request through the alternate client and converts the decoded box with
     * MysteryBoxModel.fromResponse for onMysteryBoxResult. Before parsing an error body, the error
     * body object is serialized with Gson into a debug log line. Errors otherwise follow the usual
     * split.
     */
    public static void requestMysteryBox(MysteryBoxRequest request, final WeakReference<ServiceListener.MysteryBoxListener> listenerWeakReference) {

        Call<MysteryBoxResponseContainer> mysteryBoxCall;
        Retrofit retrofit = BaseServiceHelper.createAlternateRetrofit(MysteryBoxDeserializer.createConverterFactory());
        Apis.MysteryBox mysteryBoxService = retrofit.create(Apis.MysteryBox.class);
        try {
            ServiceCall<MysteryBoxResponseContainer> serviceCall = new ServiceCall<>();
            mysteryBoxCall = mysteryBoxService.mysteryBoxRequest(request);

            Callback<MysteryBoxResponseContainer> callback = new Callback<MysteryBoxResponseContainer>() {

                @Override
                public void onResponse(Call<MysteryBoxResponseContainer> call, Response<MysteryBoxResponseContainer> response) {
                    ServiceListener.MysteryBoxListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    listener.onMysteryBoxResult(MysteryBoxModel.fromResponse(response.body().getMysteryBox()));
                                } else {
                                    ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                    listener.onMysteryBoxError(errorModel);
                                }
                            } else {
                                // Logging happens before errorModelFromBody reads the stream, so
                                // the handler still gets the error body to parse.
                                Utils.logPair("Service", "onResponse: "+ new Gson().toJson(response.errorBody()));
                                ErrorModel.handleError("SERVICE_MYSTERY_BOX", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                            }
                        } else {
                            Utils.logPair("Service", "onResponse: "+ new Gson().toJson(response.errorBody()));
                            ErrorModel.handleError("SERVICE_MYSTERY_BOX", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                        }

                        // Reached for every branch while the listener is alive.
                        ServiceManager.completeRequest("SERVICE_MYSTERY_BOX", response.code(), listener.getContext());

                    }
                }

                @Override
                public void onFailure(Call<MysteryBoxResponseContainer> call, Throwable t) {
                    ServiceListener.MysteryBoxListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        ServiceManager.cancelRequest("SERVICE_MYSTERY_BOX", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_MYSTERY_BOX", null, listenerWeakReference.get(), t);
                    }
                }
            };
            serviceCall.setCall(mysteryBoxCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_MYSTERY_BOX", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Asks for agent availability through the agent-specific Retrofit client with no request
     * parameters. Only error outcomes reach the listener: an in-body error goes to
     * onAgentAvailabilityError, and HTTP errors go through the shared handler. Completion still
     * runs for every reply while the listener is alive.
     */
    public static void getAgentAvailability(final WeakReference<ServiceListener.AgentAvailabilityListener> listenerWeakReference) {

        Call<AgentAvailabilityResponseContainer> agentAvailabilityCall;
        // createAgentRetrofit is used only by this request; its API interface must belong to that
        // client.
        Retrofit retrofit = BaseServiceHelper.createAgentRetrofit(AgentAvailabilityDeserializer.createConverterFactory());
        Apis.AgentAvailability agentAvailabilityService = retrofit.create(Apis.AgentAvailability.class);
        try {
            ServiceCall<AgentAvailabilityResponseContainer> serviceCall = new ServiceCall<>();
            agentAvailabilityCall = agentAvailabilityService.agentAvailabilityRequest();

            Callback<AgentAvailabilityResponseContainer> callback = new Callback<AgentAvailabilityResponseContainer>() {

                @Override
                public void onResponse(Call<AgentAvailabilityResponseContainer> call, Response<AgentAvailabilityResponseContainer> response) {
                    ServiceListener.AgentAvailabilityListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // Only errors are reported; a successful body is not passed on
                                if (response.body().hasError()) {
                                    // The status is the HTTP code, usually 200 here, with the
                                    // message taken from the body's error.
                                    ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                    listener.onAgentAvailabilityError(errorModel);
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_AGENT_AVAILABILITY", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_AGENT_AVAILABILITY", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                        }

                        // Completion is the only signal for a successful reply, since no listener
                        // method runs in that case.
                        ServiceManager.completeRequest("SERVICE_AGENT_AVAILABILITY", response.code(), listener.getContext());

                    }
                }

                @Override
                public void onFailure(Call<AgentAvailabilityResponseContainer> call, Throwable t) {
                    ServiceListener.AgentAvailabilityListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        ServiceManager.cancelRequest("SERVICE_AGENT_AVAILABILITY", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_AGENT_AVAILABILITY", null, listenerWeakReference.get(), t);
                    }
                }
            };
            serviceCall.setCall(agentAvailabilityCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_AGENT_AVAILABILITY", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Sends a customer complaint through the alternate client, using a ComplaintTrackingResponse
     * object as the request body. The decoded complaint goes to onCustomerComplaintResponse
     * without checking an error flag, so any non-null body counts as success. HTTP errors and
     * empty bodies go through the shared handler.
     */
    public static void sendCustomerComplaint(ComplaintTrackingResponse critrisysCmp, final WeakReference<ServiceListener.CustomerComplaintListener> listenerWeakReference){
        try {
            Retrofit retrofit = BaseServiceHelper.createAlternateRetrofit(CustomerComplaintDeserialiser.createConverterFactory());
            Apis.CustomerComplaintReq apiService = retrofit.create(Apis.CustomerComplaintReq.class);

            ServiceCall<CustomerComplaintResponseContainer> serviceCall = new ServiceCall<>();
            Call<CustomerComplaintResponseContainer> getPreferencesListCall = apiService.sendCustomerComplaint(critrisysCmp);

            Callback<CustomerComplaintResponseContainer> callback = new Callback<CustomerComplaintResponseContainer>() {

                @Override
                public void onResponse(Call<CustomerComplaintResponseContainer> call, Response<CustomerComplaintResponseContainer> response) {
                    ServiceListener.CustomerComplaintListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // No hasError check: whatever getCustomerComplaint returns, even
                                // null, is passed on.
                                listener.onCustomerComplaintResponse(response.body().getCustomerComplaint());

                            } else {
                                ErrorModel.handleError("SERVICE_CUSTOMER_COMPLAINT", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_CUSTOMER_COMPLAINT", errorModelFromBody(response.errorBody(), response.code()), listenerWeakReference.get());
                        }
                        // Completion follows the listener call or handler with the reply's HTTP
                        // code.
                        ServiceManager.completeRequest("SERVICE_CUSTOMER_COMPLAINT", response.code(), listener.getContext());
                    }
                }

                @Override
                public void onFailure(Call<CustomerComplaintResponseContainer> call, Throwable t) {
                    ServiceListener.CustomerComplaintListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        ServiceManager.cancelRequest("SERVICE_CUSTOMER_COMPLAINT", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "SERVICE_CUSTOMER_COMPLAINT", null, listener, t);
                    }
                }
            };

            serviceCall.setCall(getPreferencesListCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_CUSTOMER_COMPLAINT", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Fetches one page of complaint tracking records for a mobile number; pageIndex and pageSize
     * are passed through unchanged. Here the weak reference parameter is named listener and the
     * strong local mListener. Any non-null body counts as success because no error flag is
     * checked.
     */
    public static void getComplaintTracking(String mobileNumber ,int pageIndex, int pageSize ,final WeakReference<ServiceListener.ComplaintTrackingListener> listener) {

        try {
            Retrofit retrofit = BaseServiceHelper.createAlternateRetrofit(ComplaintTrackingDeserializer.createConverterFactory());
            Apis.ComplaintTrackingRequest complaintTrackingRequest = retrofit.create(Apis.ComplaintTrackingRequest.class);

            ServiceCall<ComplaintTrackingResponseContainer> serviceCall = new ServiceCall<>();
            Call<ComplaintTrackingResponseContainer> call = complaintTrackingRequest.complaintTrackingRequest(mobileNumber, pageIndex, pageSize);

            Callback<ComplaintTrackingResponseContainer> callback = new Callback<ComplaintTrackingResponseContainer>() {

                @Override
                public void onResponse(Call<ComplaintTrackingResponseContainer> call, Response<ComplaintTrackingResponseContainer> response) {
                    ServiceListener.ComplaintTrackingListener mListener = null;
                    if (Utils.isAlive(listener))
                        mListener = listener.get();
                    if (mListener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // The tracking list is passed on as decoded, including an empty or
                                // null list.
                                mListener.onComplaintTrackingResponse(response.body().getComplaintTrackings());
                            } else {
                                ErrorModel.handleError("SERVICE_COMPLAINT_TRACKING", errorModelFromBody(response.errorBody(), response.code()), listener.get());
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_COMPLAINT_TRACKING", errorModelFromBody(response.errorBody(), response.code()), listener.get());
                        }
                        // Completion uses the strong local's context, resolved once at the top of
                        // the handler.
                        ServiceManager.completeRequest("SERVICE_COMPLAINT_TRACKING", response.code(), mListener.getContext());
                    }
                }

                @Override
                public void onFailure(Call<ComplaintTrackingResponseContainer> call, Throwable t) {
                    ServiceListener.ComplaintTrackingListener mListener = null;
                    if (Utils.isAlive(listener))
                        mListener = listener.get();
                    if (mListener != null) {
                        ServiceManager.cancelRequest("SERVICE_COMPLAINT_TRACKING", mListener.getContext());
                        ErrorModel.dispatchError(mListener.getContext(), "SERVICE_COMPLAINT_TRACKING", null, mListener, t);
                    }
                }

            };

            serviceCall.setCall(call);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_COMPLAINT_TRACKING", serviceCall, true));
            ServiceManager.resendAll();

        } catch (Exception e) {
            Utils.logException(e);
        }

    }

    /**
     * Checks eligibility for a service id and value, with sidType and type passed through
     * unchanged, using the alternate client. The decoded eligibility goes to
     * onCheckEligibilityResponse, and in-body errors go to onCheckEligibilityError. As in the
     * tracking request, the parameter named listener is the weak reference.
     */
    public static void checkEligibility(String ServiceId, String ServiceValue, String sidType, String type ,final WeakReference<ServiceListener.CheckEligibilityListener> listener) {

        try {
            Retrofit retrofit = BaseServiceHelper.createAlternateRetrofit(CheckEligibilityResponseDeserializer.createConverterFactory());
            Apis.CheckEligibility checkEligibility = retrofit.create(Apis.CheckEligibility.class);

            ServiceCall<CheckEligibilityResponseContainer> serviceCall = new ServiceCall<>();
            Call<CheckEligibilityResponseContainer> call = checkEligibility.checkEligibility(ServiceId, ServiceValue, sidType, type);

            Callback<CheckEligibilityResponseContainer> callback = new Callback<CheckEligibilityResponseContainer>() {

                @Override
                public void onResponse(Call<CheckEligibilityResponseContainer> call, Response<CheckEligibilityResponseContainer> response) {
                    ServiceListener.CheckEligibilityListener mListener = null;
                    if (Utils.isAlive(listener))
                        mListener = listener.get();
                    if (mListener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    // The eligibility object is handed over without conversion.
                                    mListener.onCheckEligibilityResponse(response.body().getEligibility());
                                } else {
                                    ErrorModel errorModel = errorModelFromResponse(response.body().getError(), response.code());
                                    mListener.onCheckEligibilityError(errorModel);
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_CHECK_ELIGIBILITY", errorModelFromBody(response.errorBody(), response.code()), listener.get());
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_CHECK_ELIGIBILITY", errorModelFromBody(response.errorBody(), response.code()), listener.get());
                        }
                        // Reached after the listener or handler for every reply while the strong
                        // local is set.
                        ServiceManager.completeRequest("SERVICE_CHECK_ELIGIBILITY", response.code(), mListener.getContext());
                    }
                }

                @Override
                public void onFailure(Call<CheckEligibilityResponseContainer> call, Throwable t) {
                    ServiceListener.CheckEligibilityListener mListener = null;
                    if (Utils.isAlive(listener))
                        mListener = listener.get();
                    if (mListener != null) {
                        ServiceManager.cancelRequest("SERVICE_CHECK_ELIGIBILITY", mListener.getContext());
                        ErrorModel.dispatchError(mListener.getContext(), "SERVICE_CHECK_ELIGIBILITY", null, listener.get(), t);
                    }
                }

            };

            serviceCall.setCall(call);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_CHECK_ELIGIBILITY", serviceCall, true));
            ServiceManager.resendAll();

        } catch (Exception e) {
            Utils.logException(e);
        }

    }

    /**
     * Requests a call-back through the alternate client. An error-free body still needs
     * call-me-back data; without it the error path is taken. The reply goes to
     * onCallMeBackResponse or onCallMeBackError, and HTTP errors go through the shared handler.
     */
    public static void requestCallMeBack(CallMeBackRequest request, final WeakReference<ServiceListener.CallMeBackListener> listener) {

        try {
            Retrofit retrofit = BaseServiceHelper.createAlternateRetrofit(CallMeBackResponseDeserializer.createConverterFactory());
            Apis.CallMeBack callMeBack = retrofit.create(Apis.CallMeBack.class);

            ServiceCall<CallMeBackResponseContainer> serviceCall = new ServiceCall<>();
            Call<CallMeBackResponseContainer> call = callMeBack.callMeBack(request);

            Callback<CallMeBackResponseContainer> callback = new Callback<CallMeBackResponseContainer>() {

                @Override
                public void onResponse(Call<CallMeBackResponseContainer> call, Response<CallMeBackResponseContainer> response) {
                    ServiceListener.CallMeBackListener mListener = null;
                    if (Utils.isAlive(listener))
                        mListener = listener.get();
                    if (mListener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    // When the call-me-back field is null, errorModelFromResponse
                                    // reads getError() from a body that reported no error, so that
                                    // field must be present for the error model to be built.
                                    if (response.body().getCallMeBack() != null)
                                        mListener.onCallMeBackResponse(response.body().getCallMeBack());
                                    else
                                        mListener.onCallMeBackError(errorModelFromResponse(response.body().getError(), response.code()));
                                } else {
                                    mListener.onCallMeBackError(errorModelFromResponse(response.body().getError(), response.code()));
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_CALL_ME_BACK", errorModelFromBody(response.errorBody(), response.code()), listener.get());
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_CALL_ME_BACK", errorModelFromBody(response.errorBody(), response.code()), listener.get());
                        }
                        // Completion runs for all three outcomes while the listener is alive.
                        ServiceManager.completeRequest("SERVICE_CALL_ME_BACK", response.code(), mListener.getContext());
                    }
                }

                @Override
                public void onFailure(Call<CallMeBackResponseContainer> call, Throwable t) {
                    ServiceListener.CallMeBackListener mListener = null;
                    if (Utils.isAlive(listener))
                        mListener = listener.get();
                    if (mListener != null) {
                        ServiceManager.cancelRequest("SERVICE_CALL_ME_BACK", mListener.getContext());
                        ErrorModel.dispatchError(mListener.getContext(), "SERVICE_CALL_ME_BACK", null, listener.get(), t);
                    }
                }

            };

            serviceCall.setCall(call);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_CALL_ME_BACK", serviceCall, true));
            ServiceManager.resendAll();

        } catch (Exception e) {
            Utils.logException(e);
        }

    }

    /**
     * Fetches call-back history for a customer and a call-back id through the alternate client.
     * The decoded history goes to onCallMeBackHistoryResponse, and in-body errors go to
     * onCallMeBackHistoryError. The tag is SERVICE_CALLMEBACK_HISTORY on every path.
     */
    public static void getCallMeBackHistory(String customerId, String callMeBackId, final WeakReference<ServiceListener.CallMeBackHistoryListener> listener) {

        try {
            Retrofit retrofit = BaseServiceHelper.createAlternateRetrofit(CallMeBackHistoryDeserializer.createConverterFactory());
            Apis.CallMeBackHistory callMeBackHistory = retrofit.create(Apis.CallMeBackHistory.class);

            ServiceCall<CallMeBackHistoryResponseContainer> serviceCall = new ServiceCall<>();
            Call<CallMeBackHistoryResponseContainer> call = callMeBackHistory.getCallMeBackHistory(customerId, callMeBackId);

            Callback<CallMeBackHistoryResponseContainer> callback = new Callback<CallMeBackHistoryResponseContainer>() {

                @Override
                public void onResponse(Call<CallMeBackHistoryResponseContainer> call, Response<CallMeBackHistoryResponseContainer> response) {
                    ServiceListener.CallMeBackHistoryListener mListener = null;
                    if (Utils.isAlive(listener))
                        mListener = listener.get();
                    if (mListener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    // History is forwarded as decoded, with no conversion or
                                    // filtering.
                                    mListener.onCallMeBackHistoryResponse(response.body().getCallMeBackHistory());
                                } else {
                                    mListener.onCallMeBackHistoryError(errorModelFromResponse(response.body().getError(), response.code()));
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_CALLMEBACK_HISTORY", errorModelFromBody(response.errorBody(), response.code()), listener.get());
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_CALLMEBACK_HISTORY", errorModelFromBody(response.errorBody(), response.code()), listener.get());
                        }
                        // Completion follows either branch with the reply's HTTP code.
                        ServiceManager.completeRequest("SERVICE_CALLMEBACK_HISTORY", response.code(), mListener.getContext());
                    }
                }

                @Override
                public void onFailure(Call<CallMeBackHistoryResponseContainer> call, Throwable t) {
                    ServiceListener.CallMeBackHistoryListener mListener = null;
                    if (Utils.isAlive(listener))
                        mListener = listener.get();
                    if (mListener != null) {
                        ServiceManager.cancelRequest("SERVICE_CALLMEBACK_HISTORY", mListener.getContext());
                        ErrorModel.dispatchError(mListener.getContext(), "SERVICE_CALLMEBACK_HISTORY", null, listener.get(), t);
                    }
                }

            };

            serviceCall.setCall(call);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_CALLMEBACK_HISTORY", serviceCall, true));
            ServiceManager.resendAll();

        } catch (Exception e) {
            Utils.logException(e);
        }

    }

    /**
     * Raises a complaint through the alternate client. The decoded complaint goes to
     * onRaiseComplaintResponse, and in-body errors go to onRaiseComplaintError. The tag
     * RAISE_COMPLAINT has no SERVICE_ prefix and is used unchanged on every path.
     */
    public static void raiseComplaint(RaiseComplaintRequest request, final WeakReference<ServiceListener.RaiseComplaintListener> listenerWeakReference) {
        try {
            Retrofit retrofit = BaseServiceHelper.createAlternateRetrofit(RaiseComplaintDeserializer.createConverterFactory());
            Apis.RaiseComplaint raiseComplaint = retrofit.create(Apis.RaiseComplaint.class);

            ServiceCall<RaiseComplaintResponseContainer> serviceCall = new ServiceCall<>();
            Call<RaiseComplaintResponseContainer> call = raiseComplaint.raiseComplaint(request);

            Callback<RaiseComplaintResponseContainer> callback = new Callback<RaiseComplaintResponseContainer>() {

                @Override
                public void onResponse(Call<RaiseComplaintResponseContainer> call, Response<RaiseComplaintResponseContainer> response) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.RaiseComplaintListener mListener = listenerWeakReference.get();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    // The raised complaint is forwarded as decoded.
                                    mListener.onRaiseComplaintResponse(response.body().getRaisedComplaint());
                                } else {
                                    mListener.onRaiseComplaintError(errorModelFromResponse(response.body().getError(), response.code()));
                                }
                            } else {
                                ErrorModel.handleError("RAISE_COMPLAINT", errorModelFromBody(response.errorBody(), response.code()), mListener);
                            }
                        } else {
                            ErrorModel.handleError("RAISE_COMPLAINT", errorModelFromBody(response.errorBody(), response.code()), mListener);
                        }
                        // Completion runs once per reply while the listener is alive.
                        ServiceManager.completeRequest("RAISE_COMPLAINT", response.code(), mListener.getContext());
                    }
                }

                @Override
                public void onFailure(Call<RaiseComplaintResponseContainer> call, Throwable t) {
                    // The throwable is logged before the liveness check, so a failure is recorded
                    // even when the listener is gone.
                    Utils.logException(t);
                    ServiceListener.RaiseComplaintListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        ServiceManager.cancelRequest("RAISE_COMPLAINT", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "RAISE_COMPLAINT", null, listenerWeakReference.get(), t);
                    }
                }
            };

            serviceCall.setCall(call);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("RAISE_COMPLAINT", serviceCall, true));
            ServiceManager.resendAll();

        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Updates the preference list for an msisdn with the given request through the alternate
     * client. The decoded update goes to onGdprUpdatePreferencesResponse, and in-body errors go to
     * onGdprUpdatePreferencesError. The tag is GDPR_UPDATE_PREFERENCES_LIST throughout.
     */
    public static void updatePreferencesList(String msisdn, UpdatePreferencesListRequest request, final WeakReference<ServiceListener.GdprUpdatePreferencesList> listenerWeakReference) {
        try {
            Retrofit retrofit = BaseServiceHelper.createAlternateRetrofit(UpdatePreferencesDeserializer.createConverterFactory());
            Apis.UpdatePreferencesList apiService = retrofit.create(Apis.UpdatePreferencesList.class);

            ServiceCall<UpdatePreferencesListResponseContainer> serviceCall = new ServiceCall<>();
            Call<UpdatePreferencesListResponseContainer> updatePreferencesListCall = apiService.updatePreferencesList(msisdn, request);

            Callback<UpdatePreferencesListResponseContainer> callback = new Callback<UpdatePreferencesListResponseContainer>() {

                @Override
                public void onResponse(Call<UpdatePreferencesListResponseContainer> call, Response<UpdatePreferencesListResponseContainer> response) {
                    if (Utils.isAlive(listenerWeakReference)) {
                        ServiceListener.GdprUpdatePreferencesList listener = listenerWeakReference.get();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    // The update result is forwarded without conversion.
                                    listener.onGdprUpdatePreferencesResponse(response.body().getUpdatePreferencesList());
                                } else {
                                    listener.onGdprUpdatePreferencesError(errorModelFromResponse(response.body().getError(), response.code()));
                                }
                            } else {
                                ErrorModel.handleError("GDPR_UPDATE_PREFERENCES_LIST", errorModelFromBody(response.errorBody(), response.code()), listener);
                            }
                        } else {
                            ErrorModel.handleError("GDPR_UPDATE_PREFERENCES_LIST", errorModelFromBody(response.errorBody(), response.code()), listener);
                        }
                        // Completion follows whichever branch ran, with the reply's HTTP code.
                        ServiceManager.completeRequest("GDPR_UPDATE_PREFERENCES_LIST", response.code(), listener.getContext());
                    }
                }

                @Override
                public void onFailure(Call<UpdatePreferencesListResponseContainer> call, Throwable t) {
                    ServiceListener.GdprUpdatePreferencesList listener = null;
                    if (Utils.isAlive(listenerWeakReference)) {
                        listener = listenerWeakReference.get();
                    }

                    if (listener != null) {
                        ServiceManager.cancelRequest("GDPR_UPDATE_PREFERENCES_LIST", listener.getContext());
                        ErrorModel.dispatchError(listener.getContext(), "GDPR_UPDATE_PREFERENCES_LIST", null, listenerWeakReference.get(), t);
                    }
                }
            };

            serviceCall.setCall(updatePreferencesListCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("GDPR_UPDATE_PREFERENCES_LIST", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Sends this request for an msisdn through the alternate client, adding
     * Utils.getDefaultLanguage() as a third argument. As in requestCallMeBack, an error-free body
     * without its payload is treated as an error. The call is created before the ServiceCall,
     * which changes nothing because both exist before registration.
     */
    public static void doCocaCola(String msisdn, CocaColaRequest request, final WeakReference<ServiceListener.CocaColaListener> listener) {

        try {
            Retrofit retrofit = BaseServiceHelper.createAlternateRetrofit(CocaColaResponseDeserializer.createConverterFactory());
            Apis.CocaCola cocaColaService = retrofit.create(Apis.CocaCola.class);
            // The language is read when the call is built, so a later language change does not
            // affect this request.
            Call<CocaColaResponseContainer> cocaColaCall = cocaColaService.doCocaCola(msisdn, request, Utils.getDefaultLanguage());
            ServiceCall<CocaColaResponseContainer> serviceCall = new ServiceCall<>();

            Callback<CocaColaResponseContainer> callback = new Callback<CocaColaResponseContainer>() {

                @Override
                public void onResponse(Call<CocaColaResponseContainer> call, Response<CocaColaResponseContainer> response) {
                    ServiceListener.CocaColaListener mListener = null;
                    if (Utils.isAlive(listener))
                        mListener = listener.get();
                    if (mListener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (!response.body().hasError()) {
                                    // A null payload in an error-free body goes to onCocaColaError
                                    // with an ErrorModel built from getError(), so that field must
                                    // be present.
                                    if (response.body().getCocaCola() != null)
                                        mListener.onCocaColaResponse(response.body().getCocaCola());
                                    else
                                        mListener.onCocaColaError(errorModelFromResponse(response.body().getError(), response.code()));
                                } else {
                                    mListener.onCocaColaError(errorModelFromResponse(response.body().getError(), response.code()));
                                }
                            } else {
                                ErrorModel.handleError("SERVICE_COCA_COLA", errorModelFromBody(response.errorBody(), response.code()), listener.get());
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_COCA_COLA", errorModelFromBody(response.errorBody(), response.code()), listener.get());
                        }
                        // Reached for every branch while the listener is alive.
                        ServiceManager.completeRequest("SERVICE_COCA_COLA", response.code(), mListener.getContext());
                    }
                }


                @Override
                public void onFailure(Call<CocaColaResponseContainer> call, Throwable t) {
                    ServiceListener.CocaColaListener mListener = null;
                    if (Utils.isAlive(listener))
                        mListener = listener.get();
                    if (mListener != null) {
                        ServiceManager.cancelRequest("SERVICE_COCA_COLA", mListener.getContext());
                        ErrorModel.dispatchError(mListener.getContext(), "SERVICE_COCA_COLA", null, listener.get(), t);
                    }
                }
            };
            serviceCall.setCall(cocaColaCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_COCA_COLA", serviceCall, true));
            ServiceManager.resendAll();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Fetches this feature's data through its own Retrofit client and converts the decoded reply
     * with VodafoneDayData.fromResponse for onDataLoaded. The Context and a ServiceErrorHandler
     * are passed in separately: HTTP and transport errors go to the handler instead of the
     * listener, and completion and cancellation use the given context. showProgress is forwarded
     * to the ServiceItem.
     */
    public static void getVodafoneDay(final Context context, VodafoneDayRequest request, final WeakReference<VodafoneDayListener> listenerWeakReference, final ServiceErrorHandler errorHandler, final boolean showProgress){
        Call<VodafoneDayResponseContainer> vodafoneDayCall;
        Retrofit retrofit = BaseServiceHelper.createVodafoneDayRetrofit(VodafoneDayResponseDeserializer.createConverterFactory());
        Apis.VodafoneDay vodafoneDayService = retrofit.create(Apis.VodafoneDay.class);
        try {
            ServiceCall<VodafoneDayResponseContainer> serviceCall = new ServiceCall<>();
            vodafoneDayCall = vodafoneDayService.getVodafoneDay(request);
            Callback<VodafoneDayResponseContainer> callback = new Callback<VodafoneDayResponseContainer>() {
                @Override
                public void onResponse(Call<VodafoneDayResponseContainer> call, Response<VodafoneDayResponseContainer> response) {
                    VodafoneDayListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if(!response.body().hasError()){
                                    // Conversion runs only for an error-free body; a flagged body
                                    // goes to the listener's onError with the body's error
                                    // message.
                                    VodafoneDayData data = VodafoneDayData.fromResponse(response.body().getVodafoneDay());
                                    listener.onDataLoaded(data);
                                }
                                else {
                                    listener.onError(errorModelFromResponse(response.body().getError(), response.code()));
                                }
                            } else {
                                // The error handler passed in, not the listener, receives HTTP
                                // errors and empty bodies.
                                ErrorModel.handleError("SERVICE_VODAFONE_DAY", errorModelFromBody(response.errorBody(), response.code()), errorHandler);
                            }
                        } else {
                            ErrorModel.handleError("SERVICE_VODAFONE_DAY", errorModelFromBody(response.errorBody(), response.code()), errorHandler);
                        }
                        // The context parameter is used here, so completion does not depend on the
                        // listener providing one; it is still skipped when the listener is gone.
                        ServiceManager.completeRequest("SERVICE_VODAFONE_DAY", response.code(), context);
                    }
                }

                @Override
                public void onFailure(Call<VodafoneDayResponseContainer> call, Throwable t) {
                    // The stack trace is printed before the liveness check, so it appears even
                    // when nobody is listening.
                    if(t != null)
                        t.printStackTrace();
                    VodafoneDayListener listener = null;
                    if (Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null) {
                        ServiceManager.cancelRequest("SERVICE_VODAFONE_DAY", context);
                        // Failure goes to the error handler with the caller's context, matching
                        // where HTTP errors are sent.
                        ErrorModel.dispatchError(context, "SERVICE_VODAFONE_DAY", null, errorHandler, t);
                    }
                }
            };
            serviceCall.setCall(vodafoneDayCall);
            serviceCall.setCallback(callback);

            ServiceManager.register(new ServiceItem("SERVICE_VODAFONE_DAY", serviceCall, showProgress));
            ServiceManager.resendAll();
        }
        catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Requests migration data from a fixed base URL with an auth/ path added, passing the default
     * language, three fixed strings and the international msisdn. Errors go straight to
     * onMigrationError without the shared handler, and a transport failure only cancels the
     * request. It is registered without a progress indicator.
     */
    public static void getInAppMigration(final Context context, final WeakReference<InAppMigrationListener> listenerWeakReference){
        Call<InAppMigrationResponseContainer> inAppMigrationCall;
        // The base URL is assembled from two constants here instead of coming from the default
        // client, so this request does not follow the other clients' base URL.
        Retrofit retrofit = BaseServiceHelper.createRetrofitWithBaseUrl(InAppMigrationDeserializer.createConverterFactory(), "https://api-mobile.example/"+"auth/");
        Apis.InAppMigration inAppMigrationService = retrofit.create(Apis.InAppMigration.class);
        try{
            ServiceCall<InAppMigrationResponseContainer> serviceCall = new ServiceCall<>();
            // Language and msisdn are read from Utils when the call is built; the three string
            // literals are fixed arguments of this endpoint.
            inAppMigrationCall = inAppMigrationService.getInAppMigration(Utils.getDefaultLanguage(), "P2HDMRenewal", "active", "selfcare", Utils.getInternationalMsisdn());
            Callback<InAppMigrationResponseContainer> callback = new Callback<InAppMigrationResponseContainer>() {
                @Override
                public void onResponse(Call<InAppMigrationResponseContainer> call, Response<InAppMigrationResponseContainer> response) {
                    InAppMigrationListener listener = null;
                    if(Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if (listener != null){
                        if(response.isSuccessful()){
                            if(response.body() != null){
                                if(!response.body().hasError()){
                                    // The migration list is forwarded as decoded.
                                    listener.onMigrationResponse(response.body().getInAppMigrations());
                                }
                                else {
                                    // The body's error message and the HTTP code make up this
                                    // ErrorModel, as in the other in-body error branches.
                                    listener.onMigrationError(errorModelFromResponse(response.body().getError(), response.code()));
                                }
                            }
                        }
                        else {
                            // HTTP errors go straight to onMigrationError instead of
                            // ErrorModel.handleError, and a 2xx reply with a null body calls no
                            // listener method.
                            listener.onMigrationError(errorModelFromBody(response.errorBody(), response.code()));
                        }
                        // Uses the context parameter, as getVodafoneDay does.
                        ServiceManager.completeRequest("SERVICE_IN_APP_MIGRATION", response.code(), context);
                    }
                }

                @Override
                public void onFailure(Call<InAppMigrationResponseContainer> call, Throwable t) {
                    if(t != null){
                        // The stack trace is printed whether or not a listener is still alive.
                        t.printStackTrace();
                    }
                    InAppMigrationListener listener = null;
                    if(Utils.isAlive(listenerWeakReference))
                        listener = listenerWeakReference.get();
                    if(listener != null){
                        // A transport failure only cancels the request; no listener method runs,
                        // so the caller gets no result.
                        ServiceManager.cancelRequest("SERVICE_IN_APP_MIGRATION", context);
                    }
                }
            };

            serviceCall.setCall(inAppMigrationCall);
            serviceCall.setCallback(callback);

            // false registers this item without a progress indicator, unlike the requests that
            // pass a fixed true.
            ServiceManager.register(new ServiceItem("SERVICE_IN_APP_MIGRATION", serviceCall, false));
            ServiceManager.resendAll();

        }
        catch(Exception e){
            Utils.logException(e);
        }
    }
}
