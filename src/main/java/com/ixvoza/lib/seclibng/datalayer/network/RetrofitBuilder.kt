/*
 * Builds ApiServices instances on Retrofit with Gson conversion. The base URL comes from matching
 * EventFlushHelper.endPointUrl against known flavour names, falling back to a default host.
 */
package com.ixvoza.lib.seclibng.datalayer.network

import com.ixvoza.lib.seclibng.comms.EventFlushHelper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Used to create Retrofit by setting base URL
 */
internal object RetrofitBuilder {
    private const val FLAVOUR_PRE: String = "environment_pre"
    private const val FLAVOUR_TEST: String = "environment_gcp_test"
    private const val FLAVOUR_GCP_PRE: String = "environment_gcp_pre"
    private const val FLAVOUR_GCP_PROD: String = "environment_gcp_prod"

    private const val BASE_URL: String = "https://events.sp.example/"
    private const val BASE_URL_PRE: String = "https://events-pre.sp.example/"
    private const val BASE_URL_TEST: String = "https://gcpsmapi-test.example/"
    private const val BASE_URL_GCP_PRE: String = "https://gcpsmapi-pre.example/"
    private const val BASE_URL_GCP_PROD: String = "https://gcpsmapi.example/"

    /**
     * Retrofit rejects base URLs that lack a trailing slash, and every host constant here ends in
     * one.
     */
    private fun getRetrofit(baseURL: String = environmentUrl): Retrofit {
        return Retrofit.Builder().baseUrl(baseURL)
            .addConverterFactory(GsonConverterFactory.create()).build()
    }

    /**
     * Each call builds a new Retrofit instance, and the default base URL is resolved at call time,
     * so a later change to endPointUrl affects only services created afterwards.
     */
    fun getApiService(baseURL: String = environmentUrl): ApiServices {
        return getRetrofit(baseURL).create(ApiServices::class.java)
    }

    /**
     * This is a getter, so it is re-evaluated on each access. Matching ignores case, so
     * "ENVIRONMENT_PRE" selects BASE_URL_PRE, and any unmatched value falls through to BASE_URL.
     */
    private val environmentUrl: String
        get() = when {
            EventFlushHelper.endPointUrl.equals(FLAVOUR_PRE, true) -> BASE_URL_PRE
            EventFlushHelper.endPointUrl.equals(
                FLAVOUR_TEST,
                true
            ) -> BASE_URL_TEST
            EventFlushHelper.endPointUrl.equals(FLAVOUR_GCP_PRE, true) -> BASE_URL_GCP_PRE
            EventFlushHelper.endPointUrl.equals(FLAVOUR_GCP_PROD, true) -> BASE_URL_GCP_PROD
            else -> BASE_URL
        }
}
