/*
 * Groups Retrofit service interfaces, one per backend endpoint, which Retrofit turns into callable
 * proxies through Retrofit.create. Service builds proxies for the five POST interfaces, each over
 * a converter factory for that response type. The two GET interfaces pass their values as query or
 * path parameters. The POST interfaces send a JSON request body with an explicit Content-Type
 * header, and two of them also put an id into the URL path.
 */
package com.ixvoza.android.service.dxl;

import com.ixvoza.android.service.dxl.custom.container.CustomerAccountContainer;
import com.ixvoza.android.service.dxl.custom.container.GetPinResponseContainer;
import com.ixvoza.android.service.dxl.custom.container.LoginResponseContainer;
import com.ixvoza.android.service.dxl.custom.container.RegisterResponseContainer;
import com.ixvoza.android.service.dxl.custom.container.ResetPasswordContainer;
import com.ixvoza.android.service.dxl.custom.container.ServiceBalanceContainer;
import com.ixvoza.android.service.dxl.custom.container.ValidatePinResponseContainer;
import com.ixvoza.android.service.dxl.requests.GetPinRequest;
import com.ixvoza.android.service.dxl.requests.LoginRequest;
import com.ixvoza.android.service.dxl.requests.RegisterRequest;
import com.ixvoza.android.service.dxl.requests.ResetPasswordRequest;
import com.ixvoza.android.service.dxl.requests.ValidatePinRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class Apis {

    public interface GetServiceBalances {
        @GET("/csm-api/serviceBalanceAPI/v2/serviceBalance")
        Call<ServiceBalanceContainer> getServiceBalances(@Query("serviceIdentifier") String serviceIdentifier, @Query("serviceIdentifierType") String serviceIdentifierType,
                @Query("serviceBalanceType") String serviceBalanceType, @Query("offset") String offset, @Query("count") String count);
    }


    public interface GetCustomerAccount {
        /**
         * The id argument replaces {id} in the path and is URL-encoded by Retrofit.
         */
        @GET("/csm-api/customerAccountAPI/v2/customerAccount/{id}")
        Call<CustomerAccountContainer> getCustomerAccount(@Path("id") String id);
    }

    public interface Login {
        /**
         * The leading slash makes Retrofit resolve this path against the host of the base URL and
         * drop any path the base URL carries. The same holds for every endpoint here, since all of
         * them start with /csm-api.
         */
        @Headers("Content-Type:application/json")
        @POST("/csm-api/changeAuthenticationCredentialAPI2/v2/authenticationCredential/check")
        Call<LoginResponseContainer> login(@Body LoginRequest loginRequest);
    }

    public interface Register {
        @Headers("Content-Type:application/json")
        @POST("/csm-api/customerSystemUserAccountAPI/v2/customerSystemUserAccount")
        Call<RegisterResponseContainer> register(@Body RegisterRequest body);
    }

    public interface ResetPassword {

        /**
         * The body and the path id are separate arguments. Service passes its msisdn parameter as
         * the id, here and in ValidatePin.
         */
        @Headers("Content-Type:application/json")
        @POST("/csm-api/changeAuthenticationCredentialAPI2/v2/authenticationCredential/reset/{id}")
        Call<ResetPasswordContainer> resetPassword(@Body ResetPasswordRequest body, @Path("id") String id);
    }

    public interface ValidatePin {
        @Headers("Content-Type:application/json")
        @POST("/csm-api/securityTokenAPI/v2/validateSecurityToken/{id}")
        Call<ValidatePinResponseContainer> validatePin(@Body ValidatePinRequest body, @Path("id") String requestId);
    }

    /**
     * PIN generation has no path id, so everything the endpoint needs goes in the JSON body.
     */
    public interface GetPin {
        @Headers("Content-Type:application/json")
        @POST("/csm-api/securityTokenAPI/v2/generateSecurityToken")
        Call<GetPinResponseContainer> getPin(@Body GetPinRequest body);
    }
}
