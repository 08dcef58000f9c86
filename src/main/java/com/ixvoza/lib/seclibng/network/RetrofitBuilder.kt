/*
 * Builds the ApiServices Retrofit client: apiService chooses a base URL, from a system property or
 * else the Environment, and attaches an OkHttpClient with four application interceptors. On the
 * way out each request gets the trace-source and JSON content-type headers, is logged, and, if it
 * is a POST with a body, is gzip-compressed; on the way back a 204 status becomes 200. Responses
 * are parsed with the Moshi converter.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.ixvoza.lib.seclibng.network

import com.squareup.moshi.adapter
import com.ixvoza.lib.seclibng.Environment
import com.ixvoza.lib.seclibng.interfaces.Logger
import com.ixvoza.lib.seclibng.utils.moshi
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.GzipSink
import okio.Okio
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitBuilder {

    private const val CONTENT_TYPE_KEY = "Content-Type"
    private const val CONTENT_TYPE_VALUE = "application/json"
    private const val ENV_GCP_PRE_HOMEDOC_URL = "https://api-pre.example/"
    private const val ENV_GCP_PROD_HOMEDOC_URL = "https://api.example/"
    private const val ENV_GCP_TEST_HOMEDOC_URL = "https://api-test.example/"
    private const val X_VF_TRACE_SOURCE = "x-vf-trace-source"

    fun apiService(
        environment: Environment,
        vfTraceId: String,
        logger: Logger
    ): ApiServices {
        // A new OkHttpClient and Retrofit instance are built on every call; nothing is cached
        // between calls.
        val okHttpClient = createOkHttpClient(vfTraceId, logger)
        val url = getEnvironmentUrl(environment)
        return Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi()))
            .build()
            .create(ApiServices::class.java)
    }

    /**
     * Order matters: headers are added before logging so they appear in the log, and gzip comes
     * last so the logged body is still plain JSON.
     */
    private fun createOkHttpClient(
        vfTraceId: String,
        logger: Logger
    ): OkHttpClient = OkHttpClient()
        .newBuilder()
        .addInterceptor(headerInterceptor(vfTraceId))
        .addInterceptor(loggingInterceptor(logger))
        .addInterceptor(responseInterceptor())
        .addInterceptor(GzipRequestInterceptor())
        .build()

    private fun headerInterceptor(vfTraceId: String): Interceptor =
        Interceptor { chain: Interceptor.Chain ->
            val request = chain.request().newBuilder()
            // addHeader appends rather than replaces, and both headers go on every request, GETs
            // included.
            request.addHeader(X_VF_TRACE_SOURCE, vfTraceId)
            request.addHeader(CONTENT_TYPE_KEY, CONTENT_TYPE_VALUE)
            chain.proceed(request.build())
        }

    private fun loggingInterceptor(
        logger: Logger
    ): Interceptor =
        Interceptor {
            val request = it.request()
            logger.logVerbose("RQST", "Request Method: ${request.method()}")
            logger.logVerbose("RQST", "Request Url: ${request.url()}")
            logger.logVerbose(
                "RQST",
                "Request Headers: ${
                    moshi().adapter<Map<String, String>>().toJson(request.headers().toMultimap().mapValues { it.value.joinToString(", ") })
                }"
            )
            if (request.body() != null) {
                logger.logVerbose("RQST", "Request Body: ${format(request.body())}")
            }
            // The request is forwarded as received; logging never changes it.
            it.proceed(it.request())
        }

    // Treats 204 No Content as 200 OK
    private fun responseInterceptor(): Interceptor =
        Interceptor { chain ->
            val response = chain.proceed(chain.request())
            if (response.code() == 204) {
                // Only the status code changes; headers and the empty body pass through as they
                // are.
                response.newBuilder().code(200).build()
            } else {
                response
            }
        }

    class GzipRequestInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            // Requests that are not POST, have no body, or already declare a Content-Encoding are
            // passed on untouched, so a body is never compressed twice.
            if (chain.request().method() != "POST" || chain.request().body() == null ||
                chain.request().header("Content-Encoding") != null
            ) {
                return chain.proceed(chain.request())
            }
            return chain.proceed(
                chain.request()
                    .newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(chain.request().method(), gzip(chain.request().body()))
                    .build()
            )
        }

        private fun gzip(body: RequestBody?): RequestBody =
            object : RequestBody() {
                override fun contentType(): MediaType? = body?.contentType()

                // The compressed size is unknown until it is written, so -1 tells OkHttp to send
                // the body without a fixed Content-Length.
                override fun contentLength(): Long = -1

                override fun writeTo(sink: BufferedSink) {
                    val bufferedSink = Okio.buffer(GzipSink(sink))
                    body?.writeTo(bufferedSink)
                    // Closing the gzip sink finishes compression and writes the gzip trailer; the
                    // receiver could not decode the stream without it.
                    bufferedSink.close()
                }
            }
    }

    /**
     * Copies the body into an in-memory buffer and reads it back as UTF-8 text for logging; a null
     * body gives an empty string, and any exception while writing gives the fixed text "DID NOT
     * WORK".
     */
    internal fun format(body: RequestBody?): String {
        return try {
            val buffer = Buffer()
            body?.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: Exception) {
            "DID NOT WORK"
        }
    }

    /**
     * Setting (system property) that replaces the environment's base URL, so the home doc and,
     * through its links, the flush, settings and crash calls go to another server, e.g.
     * -Dseclib.base.url=http://<host>:<port>/seclib/ (it must end in "/").
     */
    const val BASE_URL_PROPERTY = "seclib.base.url"

    private fun getEnvironmentUrl(
        environment: Environment
    ): String {
        // A set, non-blank property wins over the environment; an unset or blank one (e.g. "  ")
        // falls through to the per-environment URL.
        System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }?.let { return it }
        return when (environment) {
            Environment.GCP_PRE -> {
                ENV_GCP_PRE_HOMEDOC_URL
            }
            Environment.GCP_PROD -> {
                ENV_GCP_PROD_HOMEDOC_URL
            }
            Environment.GCP_TEST -> {
                ENV_GCP_TEST_HOMEDOC_URL
            }
        }
    }


}
