/*
 * An OkHttp interceptor that adds app-version, OS and country-code headers to each request before
 * passing it on, reading the country code through Utils from the application context.
 */
package com.ixvoza.android.service;

import com.ixvoza.android.VFALApplication;
import com.ixvoza.android.utils.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();

        String url = "";
        if (request != null && request.url() != null) {
            url = request.url().toString();
        }

        String coutryCode = Utils.getNetworkCountryCode(VFALApplication.getAppContext());
        // Matches by substring on the full URL, so a country code c is sent as c|v for the
        // balances call in Apis, where v is the truncated version.
        if (url != null && url.contains("service/service-balances")) {
            coutryCode = coutryCode + "|" + Utils.truncateAfterThirdDot("5.2.0.0"); // add app version to country code
        }

        Request.Builder builder = request.newBuilder()
                .addHeader("X-Application-Version", Utils.truncateAfterThirdDot("5.2.0.0"))
                .addHeader("X-Application-OS", "Android")
                .addHeader("X-Source-CountryCode", coutryCode);
        return chain.proceed(builder.build());
    }
}
