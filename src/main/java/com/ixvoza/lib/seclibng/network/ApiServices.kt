/*
 * Declares the Retrofit calls: the home doc is fetched from the base URL itself, while settings,
 * event flush and crash submission each take a full URL that replaces the base. Only crash
 * submission returns the raw Response, so its status can be checked.
 */
package com.ixvoza.lib.seclibng.network

import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.HomeDoc
import com.ixvoza.lib.seclibng.models.Settings
import com.ixvoza.lib.seclibng.models.crash_report.CrashModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiServices {

    @GET(".")
    suspend fun getHomeDoc(): HomeDoc

    @GET
    suspend fun getSettings(@Url settingUrl: String): Settings

    @POST
    suspend fun flush(
        @Body events: List<@JvmSuppressWildcards Event>,
        @HeaderMap header: Map<String, String>,
        @Url url: String
    )

    @POST
    suspend fun submitCrash(@Body crashModel: CrashModel, @Url url: String) : Response<Void>
}
