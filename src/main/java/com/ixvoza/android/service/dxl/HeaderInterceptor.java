/*
 * OkHttp interceptor that rebuilds each outgoing request with four fixed headers and passes it on
 * down the chain. The country code comes from Utils.getDefaultLanguage() and is read again for
 * every request.
 */
package com.ixvoza.android.service.dxl;

import com.ixvoza.android.utils.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // addHeader appends, so a header of the same name already on the request is kept alongside
        // the new value.
        Request.Builder requestBuilder = original.newBuilder()
                .addHeader("vf-source", "selfcare")
                .addHeader("vf-operator", "myaccount")
                .addHeader("vf-country-code", Utils.getDefaultLanguage())
                .addHeader("Content-Type", "application/json");

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
