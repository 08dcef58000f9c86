/*
 * Declares the HTTP endpoints of the SDK backend as a Retrofit interface, and the Gson-based
 * client built in RetrofitAppClient supplies the implementation. Each method only returns a Call,
 * and nothing is sent until the caller runs execute() or enqueue() on it. Methods annotated with a
 * bare verb take their whole URL at run time through @Url. The others use a fixed path in which
 * {sdkId} and {authId} are filled in from @Path arguments. Request bodies are turned into JSON by
 * the Gson converter, and Authorization values are sent exactly as the caller passes them, so any
 * scheme prefix must already be included.
 */
package com.ixvoza.idsdk.id.network;

import com.ixvoza.idsdk.id.network.reqbody.ApproveAuthorizeBody;
import com.ixvoza.idsdk.id.network.reqbody.DataRequestBody;
import com.ixvoza.idsdk.id.network.reqbody.SetupBody;
import com.ixvoza.idsdk.id.network.reqbody.TokenExchangeReqBody;
import com.ixvoza.idsdk.id.network.reqbody.UpdateSdkBody;
import com.ixvoza.idsdk.id.network.resbody.AppConfig;
import com.ixvoza.idsdk.id.network.resbody.BiometricKeyChallengeResponse;
import com.ixvoza.idsdk.id.network.resbody.JwtResponse;
import com.ixvoza.idsdk.id.network.resbody.TokenExchange;
import com.ixvoza.idsdk.id.userinfo.UserInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface IApiService {
    @GET
    Call<UserInfo> getUserInfo(@Url String url, @Header("Authorization") String accessToken);

    /**
     * Without a leading slash, this path is appended to the base URL's own path. The "/v1/..."
     * paths below start at the host root instead, so they drop any path segment in the base URL.
     */
    @POST("v1/sdk/setup/")
    Call<JwtResponse> startSetup(@Body SetupBody setupBody);

    /**
     * ResponseBody skips Gson and hands over the raw bytes, so the caller must read or close the
     * body to release the connection.
     */
    @GET
    Call<ResponseBody> getJsonFile(@Url String url);

    @DELETE
    Call<JwtResponse> logout(@Url String url, @Header("Authorization") String accessToken);

    @POST
    Call<JwtResponse> updateSdkVersion(@Url String url, @Header("Authorization") String biocAuthResp, @Body UpdateSdkBody updateSdkBody);

    /**
     * The value passed as sdkId is URL-encoded into the path, so a slash inside it cannot create
     * an extra path segment.
     */
    @POST("/v1/sdk/{sdkId}/code")
    Call<JwtResponse> getAccessToken(@Body DataRequestBody authReqID,
                                     @Path("sdkId") String sdkId, @Header("Authorization") String biocAuthResp);

    @GET("/v1/sdk/{sdkId}/biometricKey/challenge")
    Call<BiometricKeyChallengeResponse> getBiometricKeyChallenge(@Path("sdkId") String sdkId, @Header("Authorization") String biocAuthResp);

    @POST("/v1/sdk/{sdkId}/biometricKey")
    Call<JwtResponse> getBiometricSymmetricKey(@Body DataRequestBody biometricSymmetricKeyReqBody, @Path("sdkId") String sdkId, @Header("Authorization") String biocAuthResp);

    /**
     * A Void result discards any response body, so callers can only check the HTTP status.
     */
    @DELETE("/v1/sdk/{sdkId}/biometricKey")
    Call<Void> deleteBiometricKey(@Path("sdkId") String sdkId, @Header("Authorization") String biocAuthResp);

    @GET
    Call<AppConfig> getAppConfig(@Url String url);

    @GET("/v1/sdk/{sdkId}/auth/{authId}")
    Call<JwtResponse> getAuthorization(@Path("sdkId") String clientSdkId, @Path("authId") String authId,
                                       @Header("Authorization") String biocAuthResp);

    @GET("/cas-apis/clients/{sdkId}/auths")
    Call<JwtResponse> getPendingAuthorizations(@Path("sdkId") String clientSdkId,
                                               @Header("Authorization") String biocAuthResp);

    @GET("/cas-apis/clients/{sdkId}")
    Call<JwtResponse> getClientDetails(@Path("sdkId") String clientSdkId,
                                               @Header("Authorization") String biocAuthResp);

    @DELETE("/cas-apis/clients/{sdkId}/auths/{authId}")
    Call<JwtResponse> cancelAuthorization(@Path("sdkId") String clientSdkId, @Path("authId") String authId,
                                          @Header("Authorization") String biocAuthResp);


    @POST
    Call<JwtResponse> approveAuthorization(@Url String url, @Body ApproveAuthorizeBody approveAuthorizeBody);

    @POST("/v1/sdk/{sdkId}/token/exchange")
    Call<TokenExchange> getTokenExchangeLocal(@Path("sdkId") String sdkId, @Body TokenExchangeReqBody tokenExchangeReqBody);

    @POST("/v1/sdk/{sdkId}/auth/challenge")
    Call<JwtResponse> approveAuthChallenge(@Path("sdkId") String sdkId, @Header("Authorization") String accessToken, @Body DataRequestBody dataRequestBody);

    @POST("/v1/sdk/{sdkId}/token/share-code")
    Call<JwtResponse> getTokenSharedCode(@Path("sdkId") String sdkId, @Header("Authorization") String accessToken, @Body DataRequestBody tokenExchangeReqBody);

    /**
     * These three extra headers are sent beside Authorization, and a header whose value is null is
     * left out of the request.
     */
    @GET("/v1/sdk/{sdkId}/auth/details")
    Call<JwtResponse> getAuthorizationDetails(@Path("sdkId") String sdkId, @Header("Authorization") String biocAuthResp,
                                              @Header("ClientId") String clientId, @Header("Auth-url") String authUrl, @Header("Trx-Id") String trxId);

    @GET("/v1/sdk/{sdkId}/complete/")
    Call<JwtResponse> completeSetup(@Path("sdkId") String clientSdkId,
                                    @Header("Authorization") String biocAuthResp);


    /**
     * Query parameters whose value is null are omitted, so callers may skip any of the four
     * optional UI and cookie settings by passing null.
     */
    @GET("/v1/sdk/{sdkId}/authorize-url")
    Call<JwtResponse> getAuthorizeUrl(@Path("sdkId") String clientSdkId,
                                      @Header("Authorization") String biocAuthResp,
                                      @Header("ClientId") String clientId, @Query("ui_locales") String uiLocale,
                                      @Query("page_look") String pageLook,
                                      @Query("cookieCategories") String cookieCategories, @Query("cookieExtraDetails") String cookieExtraDetails);

    @GET("/v1/sdk/{sdkId}/logout")
    Call<ResponseBody> logoutDeviceAndUser(@Path("sdkId") String sdkId,
                                           @Header("Authorization") String biocAuthResp,
                                           @Header("ClientId") String clientId);


    /**
     * Unlike the other sdkId endpoints, this one lists the body before the path argument. Retrofit
     * binds by annotation, so the argument order only matters to callers.
     */
    @POST("/v1/sdk/{sdkId}/refresh")
    Call<JwtResponse> getRefreshToken(@Body DataRequestBody refreshTokenBody, @Path("sdkId") String sdkId, @Header("Authorization") String accessToken);

}
