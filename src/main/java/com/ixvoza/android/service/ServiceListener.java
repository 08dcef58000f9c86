/*
 * Groups the callback interfaces through which service replies reach screens, one per request
 * kind. Each extends BaseServiceListener, which is the type the reply handlers cast it to for
 * ErrorModel. getContext, called on listeners in those handlers, must be inherited from there,
 * since no interface here declares it. Most pair a result method taking a parsed model or response
 * with an error method taking an ErrorModel. The SOAP share listeners instead pair a response with
 * a plain message, and some interfaces declare no methods of their own.
 */
package com.ixvoza.android.service;

import androidx.annotation.NonNull;

import com.ixvoza.android.features.BaseServiceListener;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.bundles.business.BundleItem;
import com.ixvoza.android.features.home.business.HomeDataModel;
import com.ixvoza.android.features.loyalty.business.LoyaltyData;
import com.ixvoza.android.features.myaccount.business.PDF;
import com.ixvoza.android.features.myaccount.business.PostpayAccount;
import com.ixvoza.android.features.myaccount.business.PrepayAccount;
import com.ixvoza.android.features.mysterybox.business.MysteryBoxModel;
import com.ixvoza.android.features.roaming.business.ManageRoamingModel;
import com.ixvoza.android.features.roaming.business.RoamingModel;
import com.ixvoza.android.features.shake.business.ShakeModel;
import com.ixvoza.android.features.sharing.business.VFSharingModel;
import com.ixvoza.android.features.soscredit.business.SOSCreditInfoModel;
import com.ixvoza.android.features.support.business.Contact;
import com.ixvoza.android.features.usage.business.UsageData;
import com.ixvoza.android.service.responses.CallMeBackHistoryResponse;
import com.ixvoza.android.service.responses.CallMeBackResponse;
import com.ixvoza.android.service.responses.CheckEligibilityResponse;
import com.ixvoza.android.service.responses.CocaColaResponse;
import com.ixvoza.android.service.responses.ComplaintTrackingResponse;
import com.ixvoza.android.service.responses.CustomerComplaintResponse;
import com.ixvoza.android.service.responses.GetBundlesResponse;
import com.ixvoza.android.service.responses.GetNetworkAccessProfileResponse;
import com.ixvoza.android.service.responses.GetStoresResponse;
import com.ixvoza.android.service.responses.PreferenceListResponse;
import com.ixvoza.android.service.responses.RaiseComplaintResponse;
import com.ixvoza.android.service.responses.RechargeResponse;
import com.ixvoza.android.service.responses.UpdatePreferencesListResponse;
import com.ixvoza.android.service.soap.response.CheckAppShareEligibilityResponse;
import com.ixvoza.android.service.soap.response.FamilyResponse;
import com.ixvoza.android.service.soap.response.PostAppShareResponse;

import java.util.List;

public class ServiceListener {
    /**
     * Declares no methods, so implementing it asks only for what BaseServiceListener requires; the
     * GetPin, ValidatePin, ResetPassword and Register listeners are the same.
     */
    public interface LoginCredentialsListener extends BaseServiceListener {
    }

    /**
     * Success brings a HomeDataModel and failure an ErrorModel, through separate methods.
     */
    public interface GetBalancesListener extends BaseServiceListener {
        void onGetBalancesResult(HomeDataModel homeDataModel);

        void onGetBalancesError(ErrorModel errorModel);
    }

    public interface GetPinListener extends BaseServiceListener {
    }

    public interface ValidatePinListener extends BaseServiceListener {
    }

    public interface ResetPasswordListener extends BaseServiceListener {
    }

    public interface RegisterListener extends BaseServiceListener {
    }

    /**
     * Has a success method only and declares no error method of its own.
     */
    public interface RechargeListener extends BaseServiceListener {
        void onRechargeResponse(RechargeResponse rechargeResponse);
    }

    /**
     * Service$3 calls the response method with a parsed result that has no error flag, and the
     * message method otherwise. The message is the result's error description, or null when
     * parsing produced no result, so implementations must accept a null message.
     */
    public interface CheckAppShareEligibilityListener extends BaseServiceListener {
        void onCheckAppShareEligibilityResponse(CheckAppShareEligibilityResponse checkAppShareEligibilityResponse);

        void onCheckAppShareEligibilityMessage(String message);
    }

    /**
     * Service$4 calls onShareAppResponse only for a parsed result without an error; error results
     * and unparsed bodies both arrive through onShareAppMessage, the latter with null.
     */
    public interface ShareAppListener extends BaseServiceListener {
        void onShareAppResponse(PostAppShareResponse postAppShareResponse);

        void onShareAppMessage(String message);
    }

    /**
     * Takes the whole array of bundle responses in one call and has no error method.
     */
    public interface BundlesListener extends BaseServiceListener {
        void onBundlesResponse(GetBundlesResponse[] response);
    }

    public interface UsageListener extends BaseServiceListener {
        void onUsageResult(UsageData usageData);

        void onUsageError(ErrorModel errorModel);
    }

    /**
     * Prepaid and postpaid accounts use separate listeners: this one takes a PrepayAccount, while
     * GetCustomerBillListener takes a PostpayAccount.
     */
    public interface PrepaidAccountListener extends BaseServiceListener {
        void onPrepaidAccountResult(PrepayAccount prepayAccount);

        void onPrepaidAccountError(ErrorModel errorModel);
    }

    /**
     * Declares its error method before its result method, which changes nothing for implementers;
     * the result is a PDF model.
     */
    public interface PostPayAccountPDFListener extends BaseServiceListener {
        void onPostPayAccountPDFError(ErrorModel errorModel);

        void onPostPayAccountPDFResult(PDF pdf);
    }

    /**
     * Allows three outcomes: a result made of a message and a list of BundleItem, a message alone,
     * or an ErrorModel.
     */
    public interface ActivateBundlesListener extends BaseServiceListener {
        void onActivateBundlesResult(String message,List<BundleItem> bundleItem);

        void onActivateBundlesMessage(String message);

        void onActivateBundlesError(ErrorModel errorModel);
    }

    public interface GetCustomerBillListener extends BaseServiceListener {
        void onCustomerBillResult(PostpayAccount postpayAccount);

        void onCustomerBillError(ErrorModel errorModel);
    }

    /**
     * The stores list arrives as an array of GetStoresResponse, not as a model.
     */
    public interface GetStoresListListener extends BaseServiceListener {
        void onGetStoresListResponse(GetStoresResponse[] getStoresResponse);

        void onGetStoresListError(ErrorModel errorModel);
    }

    public interface CocaColaListener extends BaseServiceListener {
        void onCocaColaResponse(CocaColaResponse cocaColaResponse);
        void onCocaColaError(ErrorModel errorModel);
    }

    public interface CheckEligibilityListener extends BaseServiceListener {
        void onCheckEligibilityResponse(CheckEligibilityResponse checkEligibilityResponse);

        void onCheckEligibilityError(ErrorModel errorModel);
    }

    /**
     * Declares only an error method; success has no callback of its own here.
     */
    public interface AgentAvailabilityListener extends BaseServiceListener {
        void onAgentAvailabilityError(ErrorModel errorModel);
    }

    public interface CallMeBackListener extends BaseServiceListener {
        void onCallMeBackResponse(CallMeBackResponse callMeBackResponse);

        void onCallMeBackError(ErrorModel errorModel);
    }

    /**
     * Like ComplaintTrackingListener it receives an array, but unlike it, it also declares an
     * error method.
     */
    public interface CallMeBackHistoryListener extends BaseServiceListener {
        void onCallMeBackHistoryResponse(CallMeBackHistoryResponse[] callMeBackHistoryResponse);
        void onCallMeBackHistoryError(ErrorModel errorModel);
    }

    public interface ComplaintTrackingListener extends BaseServiceListener {
        void onComplaintTrackingResponse(ComplaintTrackingResponse[] complaintTrackingResponse);
    }

    public interface CustomerComplaintListener extends BaseServiceListener {
        void onCustomerComplaintResponse(CustomerComplaintResponse customerComplaintResponse);
    }

    public interface RaiseComplaintListener extends BaseServiceListener {
        void onRaiseComplaintResponse(RaiseComplaintResponse raiseComplaintResponse);

        void onRaiseComplaintError(ErrorModel errorModel);
    }

    public interface NetworkAccessProfileListener extends BaseServiceListener {
        void onNetworkAccessProfileResponse(GetNetworkAccessProfileResponse getNetworkAccessProfileResponse);

        void onNetworkAccessProfileError(ErrorModel errorModel);
    }

    /**
     * Named without the Listener suffix, yet declared like its neighbours, with an array of
     * preferences plus an error method.
     */
    public interface GdprPreferencesList extends BaseServiceListener {
        void onGdprPreferencesResponse(PreferenceListResponse[] preferenceListResponse);

        void onGdprPreferencesError(ErrorModel errorModel);
    }

    /**
     * Takes a single update response rather than an array, unlike the list interface above.
     */
    public interface GdprUpdatePreferencesList extends BaseServiceListener {
        void onGdprUpdatePreferencesResponse(UpdatePreferencesListResponse updatePreferencesListResponse);

        void onGdprUpdatePreferencesError(ErrorModel errorModel);
    }

    public interface FamilyListener extends BaseServiceListener {
        void onFamilyEmpty();

        void onFamilyResponse(FamilyResponse familyResponse);

        void onFamilyLoaded(@NonNull FamilyResponse familyResponse);
    }

    /**
     * LoyaltyItemsListener and LoyaltyListener both deliver LoyaltyData, under different method
     * names.
     */
    public interface LoyaltyItemsListener extends BaseServiceListener {
        void onLoyaltyItems(LoyaltyData loyaltyData);

        void onLoyaltyItemsError(ErrorModel errorModel);
    }

    /**
     * The redeem, SOS credit and sharing results are a plain String message rather than a model.
     */
    public interface LoyaltyRedeemListener extends BaseServiceListener {
        void onLoyaltyRedeemResult(String message);

        void onLoyaltyRedeemError(ErrorModel errorModel);
    }

    /**
     * The info listeners return models, SOSCreditInfoModel here and VFSharingModel further down,
     * while their action counterparts return a String.
     */
    public interface SOSCreditInfoListener extends BaseServiceListener {
        void onSOSCreditInfo(SOSCreditInfoModel sosCreditInfoModel);

        void onSOSCreditInfoError(ErrorModel errorModel);
    }

    public interface SOSCreditListener extends BaseServiceListener {
        void onSOSCreditResult(String message);

        void onSOSCreditError(ErrorModel errorModel);
    }

    public interface VFSharingInfoListener extends BaseServiceListener {
        void onVFSharingInfo(VFSharingModel vfSharingModel);

        void onVFSharingInfoError(ErrorModel errorModel);
    }

    public interface VFSharingListener extends BaseServiceListener {
        void onVFSharingResult(String message);

        void onVFSharingError(ErrorModel errorModel);
    }

    public interface ShakeListener extends BaseServiceListener {
        void onShakeResult(ShakeModel shakeModel);

        void onShakeError(ErrorModel errorModel);
    }

    public interface MysteryBoxListener extends BaseServiceListener {
        void onMysteryBoxResult(MysteryBoxModel mysteryBoxModel);

        void onMysteryBoxError(ErrorModel errorModel);
    }

    public interface ContactPersonListener extends BaseServiceListener {
        void onContactPersonResult(Contact contact);

        void onContactPersonError(ErrorModel errorModel);
    }

    public interface LoyaltyListener extends BaseServiceListener {
        void onLoyaltyResult(LoyaltyData loyaltyResult);

        void onLoyaltyError(ErrorModel errorModel);
    }

    /**
     * Service$14 calls the result method with a RoamingModel built from the reply, and the error
     * method for a service error found in a 2xx body; empty or non-2xx replies bypass both methods
     * and go to ErrorModel.
     */
    public interface RoamingDataListener extends BaseServiceListener {
        void onRoamingDataResult(RoamingModel roamingModel);

        void onRoamingDataError(ErrorModel errorModel);
    }

    /**
     * Delivers a RoamingModel, the same type RoamingDataListener receives.
     */
    public interface EligibleProductOfferingDataListener extends BaseServiceListener {
        void onEligibleProductOfferingDataResult(RoamingModel roamingModel);

        void onEligibleProductOfferingDataError(ErrorModel errorModel);
    }

    /**
     * The two Datacap listeners and the two manage roaming listeners all receive a
     * ManageRoamingModel.
     */
    public interface DatacapServiceOrderListener extends BaseServiceListener {
        void onDatacapServiceOrderResult(ManageRoamingModel manageRoamingModel);

        void onDatacapServiceOrderError(ErrorModel errorModel);
    }

    public interface DatacapManageRoamingCategoryListener extends BaseServiceListener {
        void onDatacapManageRoamingCategoryResult(ManageRoamingModel manageRoamingModel);

        void onDatacapManageRoamingCategoryError(ErrorModel errorModel);
    }

    /**
     * Service$15 fills the result from fromManageRoamingResponse and reports in-body service
     * errors through the error method; transport failures and empty or non-2xx replies reach
     * ErrorModel instead.
     */
    public interface ManageRoamingCategoryListener extends BaseServiceListener {
        void onManageRoamingCategoryResult(ManageRoamingModel manageRoamingModel);

        void onManageRoamingCategoryError(ErrorModel errorModel);
    }

    /**
     * Fed by Service$17 exactly as the category listener is fed by Service$15, including the same
     * model factory.
     */
    public interface ManageRoamingSchemaListener extends BaseServiceListener {
        void onManageRoamingSchemaResult(ManageRoamingModel manageRoamingModel);

        void onManageRoamingSchemaError(ErrorModel errorModel);
    }
}
