/*
 * Maps the caller's chosen environment to a gateway base URL and stores that URL in the app
 * preferences at construction. A system property can redirect the URL. The choice is kept in a
 * static field that the is* checks of every instance read.
 */
package com.ixvoza.idsdk.id.utils;

import android.content.Context;
import android.util.Log;

import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.utils.EnvironmentType;

import okhttp3.HttpUrl;

/**
 * Helps to know which environment has selected by the caller app to run on.<br>
 * By selecting the environment, this class will set the backend url for APIs call.
 */
public class SDKEnvironment {

    /**
     * The setting that points the ID gateway URLs at another host (scheme, host and port), such as
     * a stand-in gateway on this machine: -Didsdk.gateway.url=http://localhost:8090
     */
    public static final String GATEWAY_URL_PROPERTY = "idsdk.gateway.url";

    /**
     * Because this field is static, constructing any instance changes what isStaging and the other
     * checks return on every instance.
     */
    private static EnvironmentType environmentType;

    /**
     * Any type other than the three tested first, PROD included, gets the production URL. The URL
     * passes through gatewayUrl before it is stored.
     */
    public SDKEnvironment(EnvironmentType environmentType, Context context) {
        SDKEnvironment.environmentType = environmentType;
        final String environmentUrl;
        if (isStaging()) {
            environmentUrl = "https://auth.dev.nonprod.example";
        } else if (isStagingRef()) {
            environmentUrl = "https://auth.stagingref.nonprod.example";
        } else if (isLocal()) {
            environmentUrl = "http://gateway.local.example:8084/";
        }  else {
            environmentUrl = "https://auth.prod.example/";
        }
        AppSharedPreference.getInstance(context).setEnvironmentUrl(gatewayUrl(environmentUrl));
    }

    /**
     * The URL as written in the code, or, when {@value #GATEWAY_URL_PROPERTY} is set, the same URL
     * on that scheme, host and port.
     */
    public static String gatewayUrl(String url) {
        String gateway = System.getProperty(GATEWAY_URL_PROPERTY);
        if (gateway == null || gateway.trim().isEmpty()) {
            return url;
        }
        // Only the scheme, host and port are replaced; the path is kept. HttpUrl always renders a
        // path, so a URL written without one gains a trailing slash whenever the property is set.
        // A property value with no port takes its scheme's default, such as 80 for http. A value
        // that does not parse makes HttpUrl.get throw.
        HttpUrl target = HttpUrl.get(gateway.trim());
        return HttpUrl.get(url).newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    public boolean isStaging() {
        return environmentType == EnvironmentType.STAGING;
    }

    public boolean isStagingRef() {
        return environmentType == EnvironmentType.STAGINGREF;
    }

    public boolean isLocal() {
        return environmentType == EnvironmentType.LOCAL;
    }

    public boolean isProd() {
        return environmentType == EnvironmentType.PROD;
    }

    public void printEnv() {
        // Throws NullPointerException while the stored type is null.
        Log.i("IDSdK","env selected is : " + environmentType.name());
    }
}
