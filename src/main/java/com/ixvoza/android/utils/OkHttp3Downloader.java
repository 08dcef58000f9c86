package com.ixvoza.android.utils;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;
import com.ixvoza.lib.seclibng.OkHttp3Aspect;

import i.c.a.a;
import i.c.b.b.b;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * A {@link Downloader} which uses OkHttp to download images.
 */
public final class OkHttp3Downloader implements Downloader {

    private final Call.Factory callFactory;

    static {
        initJoinPoints();
    }

    /**
     * Create new downloader that uses the given OkHttp client.
     */
    public OkHttp3Downloader(final OkHttpClient client)  {
        callFactory = client;
        client.cache();

    }

    @Override public Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        if (networkPolicy != 0) {
            if (NetworkPolicy.a(networkPolicy)) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.i(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.j(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        // Report the request build to the security aspect before executing.
        a joinPoint = b.a(buildRequestJoinPoint, this, builder);
        OkHttp3Aspect.aspectOf().beforeRequestBuild(joinPoint);

        okhttp3.Response response = callFactory.newCall(builder.build()).execute();

        int responseCode = response.code();
        if (responseCode >= 300) {
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy,
                    responseCode);
        }

        boolean fromCache = response.cacheResponse() != null;

        ResponseBody responseBody = response.body();
        return new Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    private static a.a_2 buildRequestJoinPoint;

    private static void initJoinPoints() {
        b joinPointFactory = new b("OkHttp3Downloader.java",OkHttp3Downloader.class);
        joinPointFactory.a("method-call",joinPointFactory.a("1","build","okhttp3.OkHttpClient$Builder","","","","okhttp3.OkHttpClient"),64);
        buildRequestJoinPoint = joinPointFactory.a("method-call",joinPointFactory.a("1","build","okhttp3.Request$Builder","","","","okhttp3.Request"),141);
    }
}
