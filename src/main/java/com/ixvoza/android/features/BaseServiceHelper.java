/*
 * Every create method funnels into build, which pairs one base URL and one header interceptor with
 * the caller's converter factory. Each call returns a new Retrofit with its own OkHttp client.
 * baseUrl is applied on every build, so the system property is read at build time and only affects
 * clients built after it is set. Callbacks of every client run through MAIN_THREAD.
 */
package com.ixvoza.android.features;

import android.os.Handler;
import android.os.Looper;

import com.ixvoza.android.AgentInterceptor;
import com.ixvoza.android.service.HeaderInterceptor;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Builds the Retrofit clients that Service and dxl.Service send their requests with, one per
 * backend: the self-care REST API (default), the newer CSM APIs (alternate), the web chat agent
 * availability (JSONP, unwrapped by AgentInterceptor), the weekend-day voucher API, the DXL telco
 * API and the SOAP listener. Each request passes the converter factory of its own deserializer.
 * <p>
 * The base URLs are the operator's. The system property {@value #BACKEND_URL_PROPERTY} (for
 * example "http://localhost:8080") points every one of them at another host, keeping their paths;
 * see {@link #baseUrl(String)}.
 */
public class BaseServiceHelper {

    /** The setting that points the base URLs at another host (scheme, host and port). */
    public static final String BACKEND_URL_PROPERTY = "backend.url";

    /**
     * All base URLs end in "/": Retrofit's builder rejects a base URL whose path does not, and
     * relative endpoint paths resolve against that path.
     */
    static final String DEFAULT_URL = "https://api-mobile.example/selfcare/";
    static final String ALTERNATE_URL = "https://api-mobile.example/csm-api/";
    static final String AGENT_URL = "https://webchat.example/";
    static final String WEEKEND_DAY_URL = "https://api-mobile.example/";
    static final String TELCO_URL = "https://api-mobile.example/";
    static final String SOAP_URL = "https://selfcare.example/SelfCare16/";

    /** Client credentials the DXL requests carry in their specification. */
    public static String clientKey = "YOUR_CLIENT_ID";
    public static String clientSecret = "YOUR_CLIENT_SECRET";

    /**
     * The connect, read and write timeouts are each set to this many seconds. They are separate
     * limits, not one limit on the whole call.
     */
    private static final int TIMEOUT_SECONDS = 30;

    /**
     * Answers are handed to the listeners on the main thread, as Retrofit does on a phone; Retrofit
     * only picks that by itself on Dalvik, so it is named here.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            // A Handler on the main looper queues each callback, so it runs after the main
            // thread's current work and never on OkHttp's thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * The URL as written in the code, or, when {@value #BACKEND_URL_PROPERTY} is set, the same
     * path on that host: "https://api-mobile.example/selfcare/" with the setting
     * "http://localhost:8080" gives "http://localhost:8080/selfcare/".
     */
    public static String baseUrl(String url) {
        String backend = System.getProperty(BACKEND_URL_PROPERTY);
        // An unset or blank property leaves the URL exactly as written.
        if (backend == null || backend.trim().isEmpty()) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException for a setting that is not an http or https
        // URL, so a malformed property makes every client build fail. Only the setting's scheme,
        // host and port are used; its path is ignored.
        HttpUrl target = HttpUrl.get(backend.trim());
        // A setting without a port takes its scheme's default, 80 for http or 443 for https. The
        // path and query of the code's URL are kept.
        return HttpUrl.get(url).newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    public static Retrofit createDefaultRetrofit(Converter.Factory factory) {
        return build(DEFAULT_URL, factory, new HeaderInterceptor());
    }

    public static Retrofit createAlternateRetrofit(Converter.Factory factory) {
        return build(ALTERNATE_URL, factory, new HeaderInterceptor());
    }

    public static Retrofit createAgentRetrofit(Converter.Factory factory) {
        return build(AGENT_URL, factory, new AgentInterceptor());
    }

    public static Retrofit createVodafoneDayRetrofit(Converter.Factory factory) {
        return build(WEEKEND_DAY_URL, factory, new HeaderInterceptor());
    }

    public static Retrofit getTelcoRetrofit(Converter.Factory factory) {
        // The DXL header interceptor shares its simple name with the imported one, so it is named
        // in full.
        return build(TELCO_URL, factory, new com.ixvoza.android.service.dxl.HeaderInterceptor());
    }

    public static Retrofit createRetrofitWithBaseUrl(Converter.Factory factory, String url) {
        // The caller's URL also goes through baseUrl, so the property redirects it too. It must
        // end in "/" for Retrofit to accept it.
        return build(url, factory, new HeaderInterceptor());
    }

    public static Retrofit createSoapRetrofit() {
        // This is the only client with a fixed converter: SimpleXML reads the SOAP listener's XML
        // bodies.
        return build(SOAP_URL, SimpleXmlConverterFactory.create(), new HeaderInterceptor());
    }

    /**
     * A null factory (requests whose body needs no custom deserializer) gets plain Gson.
     */
    private static Retrofit build(String url, Converter.Factory factory, Interceptor interceptor) {
        // OkHttp calls an interceptor added with addInterceptor once per call, before any
        // redirects or retries.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl(url))
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(factory != null ? factory : GsonConverterFactory.create())
                .build();
    }
}
