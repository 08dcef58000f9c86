/*
 * Declares Retrofit endpoint interfaces, one nested interface per backend call, each with a single
 * method whose annotations give the HTTP verb, a path relative to the Retrofit base URL, fixed
 * headers, and how arguments become path segments, query parameters, headers or a serialized body.
 * Several interfaces share one path and differ only by verb, body type or an operator header such
 * as X-Source-Operator or vf-operator, so that header is what tells those calls apart. Four
 * interfaces post XML bodies to the same ListenerNew.asmx endpoint, and three take their whole
 * target through @Url. When the OkHttp client includes HeaderInterceptor, it adds version, OS and
 * country-code headers to every request built here.
 */
package com.ixvoza.android.service;

import com.ixvoza.android.service.custom.container.AgentAvailabilityResponseContainer;
import com.ixvoza.android.service.custom.container.AuthResponseContainer;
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
import com.ixvoza.android.service.custom.container.GetPinResponseContainer;
import com.ixvoza.android.service.custom.container.GetRoamingDataResponseContainer;
import com.ixvoza.android.service.custom.container.GetSOSCreditInfoResponseContainer;
import com.ixvoza.android.service.custom.container.GetStoreListResponseContainer;
import com.ixvoza.android.service.custom.container.GetVFSharingDataResponseContainer;
import com.ixvoza.android.service.custom.container.InAppMigrationResponseContainer;
import com.ixvoza.android.service.custom.container.LaunchPropertiesContainer;
import com.ixvoza.android.service.custom.container.LoyaltyItemsContainer;
import com.ixvoza.android.service.custom.container.LoyaltyPointsContainer;
import com.ixvoza.android.service.custom.container.ManageRoamingCategoryResponseContainer;
import com.ixvoza.android.service.custom.container.ManageRoamingSchemaResponseContainer;
import com.ixvoza.android.service.custom.container.MysteryBoxResponseContainer;
import com.ixvoza.android.service.custom.container.PostpayAccountPDFContainer;
import com.ixvoza.android.service.custom.container.PreferencesListResponseContainer;
import com.ixvoza.android.service.custom.container.PrepaidAccountResponseContainer;
import com.ixvoza.android.service.custom.container.RaiseComplaintResponseContainer;
import com.ixvoza.android.service.custom.container.RechargeResponseContainer;
import com.ixvoza.android.service.custom.container.RegisterResponseContainer;
import com.ixvoza.android.service.custom.container.ResetPasswordResponseContainer;
import com.ixvoza.android.service.custom.container.SOSCreditResponseContainer;
import com.ixvoza.android.service.custom.container.ShakeResponseContainer;
import com.ixvoza.android.service.custom.container.UpdatePreferencesListResponseContainer;
import com.ixvoza.android.service.custom.container.UsageResponseContainer;
import com.ixvoza.android.service.custom.container.VFSharingResponseContainer;
import com.ixvoza.android.service.custom.container.ValidatePinResponseContainer;
import com.ixvoza.android.service.custom.container.VodafoneDayResponseContainer;
import com.ixvoza.android.service.requests.ActivateBundleRequest;
import com.ixvoza.android.service.requests.AuthRequest;
import com.ixvoza.android.service.requests.CallMeBackRequest;
import com.ixvoza.android.service.requests.ChangeCapSchemaRequest;
import com.ixvoza.android.service.requests.CocaColaRequest;
import com.ixvoza.android.service.requests.DatacapServiceOrderRequest;
import com.ixvoza.android.service.requests.GetPinRequest;
import com.ixvoza.android.service.requests.ManageRoamingCategoryRequest;
import com.ixvoza.android.service.requests.MysteryBoxRequest;
import com.ixvoza.android.service.requests.RaiseComplaintRequest;
import com.ixvoza.android.service.requests.RechargeRequest;
import com.ixvoza.android.service.requests.RedeemGiftRequest;
import com.ixvoza.android.service.requests.RegisterRequest;
import com.ixvoza.android.service.requests.ResetPasswordRequest;
import com.ixvoza.android.service.requests.SOSCreditRequest;
import com.ixvoza.android.service.requests.ShakeRequest;
import com.ixvoza.android.service.requests.UpdatePreferencesListRequest;
import com.ixvoza.android.service.requests.VFSharingRequest;
import com.ixvoza.android.service.requests.ValidatePinRequest;
import com.ixvoza.android.service.requests.VodafoneDayRequest;
import com.ixvoza.android.service.responses.ActivateBundleResponse;
import com.ixvoza.android.service.responses.ComplaintTrackingResponse;
import com.ixvoza.android.service.responses.RedeemGiftResponse;
import com.ixvoza.android.service.soap.request.CheckShareAppEligibilityRequest;
import com.ixvoza.android.service.soap.request.FamilyRequest;
import com.ixvoza.android.service.soap.request.PostShareAppRequest;
import com.ixvoza.android.service.soap.response.CheckAppSharingEligibilityRawResponse;
import com.ixvoza.android.service.soap.response.FamilyRawResponse;
import com.ixvoza.android.service.soap.response.PostAppShareRawResponse;
import com.ixvoza.android.service.soap.response.RechargeRawResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Holds no state or members of its own and only groups the interfaces below. Nested interfaces are
 * implicitly static, so each can be passed to Retrofit.create without an Apis instance.
 */
public class Apis {

    /*******************************************************************
     * Request & Response Declarations
     **/
    ////////////////////////////// Recharge ///////////////////////////////
    public interface Recharge {

        /**
         * Only this interface fixes X-Source-CountryCode in its static headers. HeaderInterceptor
         * adds the same header with addHeader, which appends rather than replaces, so this request
         * leaves with both values.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:recharge",
                "X-Source-System:selfcare",
                "X-Source-CountryCode:al"})
        @POST("service/service-account-adjustments")
        Call<RechargeResponseContainer> recharge(@Body RechargeRequest body);
    }

    ////////////////////////////// CocaCola ///////////////////////////////
    public interface CocaCola {
        /**
         * The id is URL-encoded into the path segment, and a null id makes Retrofit throw when the
         * request is built. The country code goes out as a vf-country-code header alongside the
         * X-Source headers, and Retrofit leaves that header out when the value is null.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:cola",
                "X-Source-System:selfcare"})
        @POST("securityTokenAPI/v2/validateSecurityToken/{id}")
        Call<CocaColaResponseContainer> doCocaCola(@Path("id") String id, @Body CocaColaRequest body,
                                                   @Header("vf-country-code") String countryCode);
    }

    ////////////////////////////// VODAFONE DAY ///////////////////////////////
    public interface VodafoneDay {

        /**
         * Posts a search body to the payment-voucher search path, tagged with the redday operator.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-System:selfcare",
                "X-Source-Operator:redday"})
        @POST("public/paymentVoucherAPI-sparkling/v2/paymentVoucher/search")
        Call<VodafoneDayResponseContainer> getVodafoneDay(@Body VodafoneDayRequest body);
    }

    ////////////////////////////// RaiseComplaint ///////////////////////////////
    public interface RaiseComplaint {

        /**
         * Shares this POST path and operator header with CustomerComplaintReq, so only the body
         * type distinguishes the two calls. The utf-8 charset in Content-Type becomes the media
         * type of the serialized JSON body.
         */
        @POST("customerInteractionAPI/v2/customerInteraction")
        @Headers({"Content-Type:application/json;charset=utf-8",
                "X-Source-Operator:complaints",
                "X-Source-System:selfcare"})
        Call<RaiseComplaintResponseContainer> raiseComplaint(@Body RaiseComplaintRequest body);
    }

    ////////////////////////////// UpdatePreferencesList ///////////////////////////////
    public interface UpdatePreferencesList {

        /**
         * Uses PATCH on the single privacy profile named by id, so the body carries the fields to
         * change rather than a whole profile.
         */
        @PATCH("customerPrivacyProfileAPI/v2/customerPrivacyProfile/{id}")
        @Headers({"Content-Type:application/json;charset=utf-8",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        Call<UpdatePreferencesListResponseContainer> updatePreferencesList(@Path("id") String id, @Body UpdatePreferencesListRequest body);
    }

    ////////////////////////////// GetPreferencesList ///////////////////////////////
    public interface GetPreferencesList {

        /**
         * Sends partyId, channelId, offset and count as query parameters. Offset and count are
         * ints and so are always present, while Retrofit omits a String parameter whose value is
         * null.
         */
        @GET("customerPrivacyProfileAPI/v2/customerPrivacyProfile")
        @Headers({"Content-Type:application/json;charset=utf-8",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        Call<PreferencesListResponseContainer> getPreferencesList(@Query("partyId") String id,
                                                                  @Query("channelId") String channelId,
                                                                  @Query("offset") int offset,
                                                                  @Query("count") int count);
    }

    ////////////////////////////// CustomerComplaintReq ///////////////////////////////
    public interface CustomerComplaintReq {

        /**
         * Posts a ComplaintTrackingResponse object serialized as JSON to the same
         * customer-interaction path that RaiseComplaint and ComplaintTrackingRequest use.
         */
        @POST("customerInteractionAPI/v2/customerInteraction")
        @Headers({"Content-Type:application/json;charset=utf-8",
                "X-Source-Operator:complaints",
                "X-Source-System:selfcare"})
        Call<CustomerComplaintResponseContainer> sendCustomerComplaint(@Body ComplaintTrackingResponse body);
    }

    ////////////////////////////// Complaint Tracking ///////////////////////////////
    public interface ComplaintTrackingRequest {

        /**
         * Reads back interactions for one telephone number with a GET on the path that the two
         * POST calls write to. Count and limit are ints, so both are always sent, even when they
         * are zero.
         */
        @GET("customerInteractionAPI/v2/customerInteraction")
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        Call<ComplaintTrackingResponseContainer> complaintTrackingRequest(@Query("telephoneNumber") String id,
                                                                          @Query("count") int count,
                                                                          @Query("limit") int limit);
    }

    ////////////////////////////// Call Me Back ///////////////////////////////
    public interface CallMeBack {
        /**
         * Creates a call-back request with a POST on the communication path, while
         * CallMeBackHistory uses GET on that same path.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:callmeback",
                "X-Source-System:selfcare"})
        @POST("communicationAPI/v2/communication")
        Call<CallMeBackResponseContainer> callMeBack(@Body CallMeBackRequest body);
    }
    ////////////////////////////// Call Me Back History ///////////////////////////////
    public interface CallMeBackHistory {

        /**
         * Lists past call-back requests filtered by msisdn and type. Retrofit drops either filter
         * from the URL if it is null.
         */
        @GET("communicationAPI/v2/communication")
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        Call<CallMeBackHistoryResponseContainer> getCallMeBackHistory(@Query("msisdn") String id, @Query("type") String type);
    }

    ////////////////////////////// Check Eligibility ///////////////////////////////
    public interface CheckEligibility {
        /**
         * Count and limit are Strings here, unlike the ints in ComplaintTrackingRequest, so
         * passing null removes them from the query instead of sending a number.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @GET("customerEligibilityAPI/customerEligibility")
        Call<CheckEligibilityResponseContainer> checkEligibility(@Query("customerId") String id, @Query("productOfferingId") String prodId, @Query("count") String count, @Query("limit") String limit);

    }
    ////////////////////////////// Agent Availability Request ///////////////////////////////
    public interface AgentAvailability {
        /**
         * Declares no headers, parameters or body, so the request carries only what the client or
         * its interceptors add. The trailing path segment fixes the language in the URL.
         */
        @GET("agentavailability/webchat/agentavailability/en")
        Call<AgentAvailabilityResponseContainer> agentAvailabilityRequest();
    }
    ////////////////////////////// Mystery Box ///////////////////////////////
    public interface MysteryBox {
        /**
         * Uses the vf-operator and vf-source header names rather than the X-Source names. It
         * shares the redeem path with Shake, and the operator value is what separates the two.
         */
        @Headers({"Content-Type:application/json",
                "vf-operator:mysterybox",
                "vf-source:selfcare"})
        @POST("processPaymentVoucherAPI/v2/processPaymentVoucher/redeem")
        Call<MysteryBoxResponseContainer> mysteryBoxRequest(@Body MysteryBoxRequest body);
    }

    ////////////////////////////// Shake ///////////////////////////////
    public interface Shake {
        /**
         * Posts to the same redeem path as MysteryBox, but with the myvodafone operator and an
         * extra type header set to shakecoupon.
         */
        @Headers({"Content-Type:application/json",
                "vf-operator:myvodafone",
                "vf-source:selfcare",
                "type:shakecoupon"})
        @POST("processPaymentVoucherAPI/v2/processPaymentVoucher/redeem")
        Call<ShakeResponseContainer> shakeRequest(@Body ShakeRequest body);
    }

    ////////////////////////////// VFSharing ///////////////////////////////
    public interface VFSharing {
        /**
         * One of three POSTs to service/service-account-adjustments, together with Recharge and
         * SOSCredit. The DataShare operator value marks this request as a sharing adjustment.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:DataShare",
                "X-Source-System:selfcare"})
        @POST("service/service-account-adjustments")
        Call<VFSharingResponseContainer> submitVFSharing(@Body VFSharingRequest body);
    }

    ////////////////////////////// Get VFSharing Data ///////////////////////////////
    public interface VFSharingData {
        /**
         * Reads sharing adjustments from the same path with a GET and the same DataShare operator.
         * The sender, receiver, type and status filters are each omitted when they are null.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:DataShare",
                "X-Source-System:selfcare"})
        @GET("service/service-account-adjustments")
        Call<GetVFSharingDataResponseContainer> getVFSharingData(@Query("senderId") String senderId,
                                                                 @Query("receiverId") String receiverId,
                                                                 @Query("type") String type,
                                                                 @Query("status") String status);
    }

    ////////////////////////////// Get PostAppShare Data ///////////////////////////////
    public interface PostAppShare {
        /**
         * Posts an XML body, with Content-Type text/xml overriding the converter's media type.
         * FamilyLink, RechargeTargetPhone and CheckShareAppEligibility use the same endpoint, so
         * the request object alone selects the operation.
         */
        @Headers({"Content-Type: text/xml",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare",
                "Accept-Charset: utf-8"
        })
        @POST("ListenerNew.asmx")
        Call<PostAppShareRawResponse> postAppShare(@Body PostShareAppRequest request);
    }

    ////////////////////////////// Get CheckShareAppEligibility Data ///////////////////////////////
    public interface CheckShareAppEligibility {
        /**
         * Targets the same ListenerNew.asmx endpoint with the same headers as PostAppShare. Only
         * the CheckShareAppEligibilityRequest body and the raw response type differ.
         */
        @Headers({"Content-Type: text/xml",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare",
                "Accept-Charset: utf-8"
        })
        @POST("ListenerNew.asmx")
        Call<CheckAppSharingEligibilityRawResponse> chechShareAppEligibility(@Body CheckShareAppEligibilityRequest request);
    }

    ////////////////////////////// SOSCredit ///////////////////////////////
    public interface SOSCredit {
        /**
         * Requests a credit advance through the shared service-account-adjustments POST, marked by
         * the SosCredit operator value.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:SosCredit",
                "X-Source-System:selfcare"})
        @POST("service/service-account-adjustments")
        Call<SOSCreditResponseContainer> submitSOSCredit(@Body SOSCreditRequest body);
    }

    ////////////////////////////// GetSOSCreditInfo ///////////////////////////////
    public interface GetSOSCreditInfo {
        /**
         * Reads credit information with a GET on the adjustments path plus an msisdn segment,
         * using the myvodafone operator rather than SosCredit.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @GET("service/service-account-adjustments/{msisdn}")
        Call<GetSOSCreditInfoResponseContainer> getSOSCreditInfo(@Path("msisdn") String id);
    }

    ////////////////////////////// LoyaltyRedeem ///////////////////////////////
    public interface LoyaltyRedeem {
        /**
         * Returns RedeemGiftResponse directly instead of a container type. The path has no
         * trailing slash, unlike the LoyaltyItems GET on the same resource.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @POST("customer/loyalty-account-adjustments")
        Call<RedeemGiftResponse> loyaltyRedeem(@Body RedeemGiftRequest body);
    }

    ////////////////////////////// LoyaltyItems ///////////////////////////////
    public interface LoyaltyItems {
        /**
         * The path ends in a slash, so the id and type query parameters follow
         * customer/loyalty-account-adjustments/ rather than the bare resource name.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @GET("customer/loyalty-account-adjustments/")
        Call<LoyaltyItemsContainer> getLoyaltyItems(@Query("id") String id, @Query("type") String type);
    }

    ////////////////////////////// LoyaltyPoints ///////////////////////////////
    public interface LoyaltyPoints {
        /**
         * Puts the msisdn in the path, URL-encoded, and fetches that number's loyalty account.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @GET("customer/loyalty-accounts/{msisdn}")
        Call<LoyaltyPointsContainer> getLoyaltyPoints(@Path("msisdn") String msisdn);
    }

    ////////////////////////////// ManageRoamingSchema ///////////////////////////////
    public interface ManageRoamingSchema {
        /**
         * Replaces the subscription named by id using PUT with a ChangeCapSchemaRequest body.
         * ManageRoamingCategory uses the same verb and path with a different body type.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @PUT("subscription/subscriptions/{id}")
        Call<ManageRoamingSchemaResponseContainer> manageRoamingSchema(@Path("id") String id, @Body ChangeCapSchemaRequest body);
    }

    ////////////////////////////// ManageRoamingCategory ///////////////////////////////
    public interface ManageRoamingCategory {
        /**
         * Shares the PUT path and headers of ManageRoamingSchema. The ManageRoamingCategoryRequest
         * body and the response container are the only differences.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @PUT("subscription/subscriptions/{id}")
        Call<ManageRoamingCategoryResponseContainer> manageRoamingData(@Path("id") String id, @Body ManageRoamingCategoryRequest body);
    }

    ////////////////////////////// DatacapServiceOrder ///////////////////////////////
    public interface DatacapServiceOrder {
        /**
         * PUTs to serviceOrder/{msisdn}, which sits outside the subscription path that the roaming
         * calls use.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @PUT("serviceOrder/{msisdn}")
        Call<DatacapServiceOrderContainer> datacapServiceOrder(@Path("msisdn") String msisdn, @Body DatacapServiceOrderRequest body);
    }

    ////////////////////////////// GetEligibleProductOffering ///////////////////////////////
    public interface GetEligibleProductOffering {
        /**
         * Filters eligible offerings by one customerAccountId query parameter, which is dropped
         * when it is null.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @GET("eligibleProductOffering")
        Call<GetEligibleProductOfferingResponseContainer> getEligibleProductOffering(@Query("customerAccountId") String customerAccountId);
    }

    ////////////////////////////// GetRoamingData ///////////////////////////////
    public interface GetRoamingData {
        /**
         * Reads the same subscription resource that ManageRoamingSchema and ManageRoamingCategory
         * write with PUT.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @GET("subscription/subscriptions/{id}")
        Call<GetRoamingDataResponseContainer> getRoamingData(@Path("id") String id);
    }

    ////////////////////////////// ContactPerson ///////////////////////////////
    public interface ContactPerson {
        /**
         * Fetches the manager contact under a customer account, a sub-resource of the path that
         * GetPrepaidCustomerAccount reads whole.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @GET("customer/customer-accounts/{id}/contact-people/manager")
        Call<ContactPersonContainer> contactPerson(@Path("id") String id);
    }

    ////////////////////////////// GetStoreList ///////////////////////////////
    public interface GetStoreList {
        /**
         * The Java parameter townName is sent under the query key town, and the key type selects
         * the kind of address listed.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @GET("technical/postal-addresses")
        Call<GetStoreListResponseContainer> getStoreList(@Query("type") String type, @Query("town") String townName);
    }

    ////////////////////////////// GetCustomerBill ///////////////////////////////
    public interface GetCustomerBill {
        /**
         * The query key contains a hyphen, holder-id, which differs from the Java parameter name
         * id.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @GET("payment/customer-bill")
        Call<GetCustomerBillContainer> getCustomerBill(@Query("holder-id") String id);
    }

    ////////////////////////////// ActivateBundles ///////////////////////////////
    public interface ActivateBundles {
        /**
         * Creates a sales order from an ActivateBundleRequest and returns ActivateBundleResponse
         * directly rather than a container.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @POST("order/sales-orders")
        Call<ActivateBundleResponse> activateBundles(@Body ActivateBundleRequest body);
    }

    ////////////////////////////// Get Postpay Account PDF ///////////////////////////////
    public interface GetPostpayAccountPDF {
        /**
         * Both ids fill path segments in order, document then attachment. The result is parsed
         * into PostpayAccountPDFContainer by the configured converter rather than returned as raw
         * bytes.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @GET("technical/documents/{id}/binary-attachments/{attachmentId}")
        Call<PostpayAccountPDFContainer> getPostpayAccountPDF(@Path("id") String containerId, @Path("attachmentId") String attachmentId);
    }

    ////////////////////////////// Get PrepaidCustomer AccountData ///////////////////////////////
    public interface GetPrepaidCustomerAccount {
        /**
         * Reads the whole customer account named by id, the parent resource of the ContactPerson
         * path.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @GET("customer/customer-accounts/{id}")
        Call<PrepaidAccountResponseContainer> getPrepaidCustomerAccount(@Path("id") String id);
    }

    ////////////////////////////// Get CustomerUsages ///////////////////////////////
    public interface GetCustomerUsages {
        /**
         * Lists usages for a customer account passed as the customerAccountId query parameter.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @GET("customer/customer-service-usages")
        Call<UsageResponseContainer> getCustomerUsages(@Query("customerAccountId") String id);
    }

    ////////////////////////////// Family Link For SOAP ///////////////////////////////
    public interface FamilyLink {
        /**
         * Posts a FamilyRequest as XML to the shared ListenerNew.asmx endpoint and returns the raw
         * response type for the caller to interpret.
         */
        @Headers({"Content-Type: text/xml",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare",
                "Accept-Charset: utf-8"
        })
        @POST("ListenerNew.asmx")
        Call<FamilyRawResponse> familyLink(@Body FamilyRequest body);
    }

    ////////////////////////////// Recharge With Target Phone ///////////////////////////////
    public interface RechargeTargetPhone {
        /**
         * Spells out the soap.request RechargeRequest in full, because the simple name
         * RechargeRequest is already imported from the requests package for the JSON Recharge
         * call.
         */
        @Headers({"Content-Type: text/xml",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare",
                "Accept-Charset: utf-8"
        })
        @POST("ListenerNew.asmx")
        Call<RechargeRawResponse> rechargeTargetPhone(@Body com.ixvoza.android.service.soap.request.RechargeRequest body);
    }

    ////////////////////////////// Get Product Offerings ///////////////////////////////
    public interface GetProductOfferings {
        /**
         * Sends four String query parameters, manager-id, type, sort and status, and Retrofit
         * omits any that are null.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @GET("product/product-offerings")
        Call<BundlesResponseContainer> getProductOfferings(@Query("manager-id") String id, @Query("type") String type, @Query("sort") String sort, @Query("status") String status);
    }

    ////////////////////////////// Register ///////////////////////////////
    public interface Register {
        /**
         * Creates a user account from a RegisterRequest body under the identity path.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @POST("identity/customer-system-user-accounts")
        Call<RegisterResponseContainer> register(@Body RegisterRequest body);
    }

    ////////////////////////////// Reset Password ///////////////////////////////
    public interface ResetPassword {
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @POST
        Call<ResetPasswordResponseContainer> resetPassword(@Url String url, @Body ResetPasswordRequest body);
    }

    ////////////////////////////// ValidatePin ///////////////////////////////
    public interface ValidatePin {
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @POST
        Call<ValidatePinResponseContainer> validatePin(@Url String url, @Body ValidatePinRequest body);
    }

    ////////////////////////////// GetPin ///////////////////////////////
    public interface GetPin {
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @POST
        Call<GetPinResponseContainer> getPinAuthenticationCredentials(@Url String url, @Body GetPinRequest body);
    }

    ////////////////////////////// Get Service Balances ///////////////////////////////
    public interface GetServiceBalances {
        /**
         * HeaderInterceptor matches this path and sends the country code with the app version
         * appended after a pipe, unlike every other request.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @GET("service/service-balances")
        Call<DashBoardResponseContainer> getServiceBalances(@Query("id") String id, @Query("serviceId") String serviceId, @Query("serviceIdType") String serviceIdType, @Query("type") String type);
    }

    ////////////////////////////// Get Launch Properties ///////////////////////////////
    public interface GetLaunchProperties {
        /**
         * Sends the hash, msisdn, version and os as query parameters, each omitted when null.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @GET("technical/configurations")
        Call<LaunchPropertiesContainer> getLaunchProperties(@Query("hash") String hash, @Query("msisdn") String msisdn, @Query("version") String version, @Query("os") String os);
    }

    ////////////////////////////// CheckAuthenticationCredentials ///////////////////////////////
    public interface CheckAuthenticationCredentials {
        /**
         * Posts an AuthRequest body to check credentials under the identity path.
         */
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        @POST("identity/check-authentication-credentials")
        Call<AuthResponseContainer> checkAuthenticationCredentials(@Body AuthRequest body);
    }

    ////////////////////////////// Get Network Access Profile ///////////////////////////////
    public interface GetNetworkAccessProfile {

        @GET("networkAccessProfileAPI/v2/networkAccessProfile")
        @Headers({"Content-Type:application/json",
                "X-Source-Operator:myvodafone",
                "X-Source-System:selfcare"})
        Call<GetNetworkAccessProfileResponseContainer> getNetworkAccessProfile(@Query("msisdn") String id);
    }

    ////////////////////////////// Get InAppMigration ///////////////////////////////
    public interface InAppMigration {
        /**
         * Uses the vf-operator and vf-source header names and takes the country code as a
         * vf-country-code header parameter, which is dropped when null, followed by four query
         * filters.
         */
        @GET("customerMarketingProductAPI/v1/customerMarketingProduct")
        @Headers({"Content-Type:application/json",
                "vf-operator:inappmigration",
                "vf-source:selfcare"})
        Call<InAppMigrationResponseContainer> getInAppMigration(@Header("vf-country-code") String countryCode,
                                                                @Query("type") String type,
                                                                @Query("status") String status,
                                                                @Query("channelId") String channelId,
                                                                @Query("customerAccountId") String customerAccountId);
    }
}
