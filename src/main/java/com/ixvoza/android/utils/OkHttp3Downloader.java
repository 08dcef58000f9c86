/*
 * Downloads images for Picasso through a shared OkHttp call factory. load turns Picasso's
 * network-policy flags into an OkHttp CacheControl and reports the request builder to the
 * OkHttp3Aspect advice. It then runs the call synchronously on the calling thread and hands back
 * the body stream. The join-point static part used for that report is built once when the class
 * loads, before any load call.
 */
package com.ixvoza.android.utils;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;
import com.ixvoza.lib.seclibng.OkHttp3Aspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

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
        // The client itself serves as the call factory for every request.
        callFactory = client;
        client.cache();

    }

    @Override public Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // Policy 0 sends no cache header, leaving OkHttp's normal caching rules in place.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // Offline-only requests may be answered only from the cache; OkHttp answers 504
                // when nothing is cached, which the status check below turns into a
                // ResponseException.
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                // noCache forces a network validation, and noStore keeps the response out of the
                // disk cache.
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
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
        JoinPoint joinPoint = Factory.makeJP(buildRequestJoinPoint, this, builder);
        OkHttp3Aspect.aspectOf().beforeRequestBuild(joinPoint);

        okhttp3.Response response = callFactory.newCall(builder.build()).execute();

        int responseCode = response.code();
        if (responseCode >= 300) {
            // Any 3xx, 4xx or 5xx closes the body first so the connection is released, then
            // reports the code inside the exception.
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy,
                    responseCode);
        }

        // A non-null cache response means the cache supplied or revalidated the result.
        boolean fromCache = response.cacheResponse() != null;

        ResponseBody responseBody = response.body();
        // The caller owns the stream and must close it; contentLength is -1 when the server gives
        // no length.
        return new Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    /**
     * The client is shared with the rest of the app, so it is left open.
     */
    @Override public void shutdown() {
    }

    private static JoinPoint.StaticPart buildRequestJoinPoint;

    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("OkHttp3Downloader.java",OkHttp3Downloader.class);
        joinPointFactory.makeSJP("method-call",joinPointFactory.makeMethodSig("1","build","okhttp3.OkHttpClient$Builder","","","","okhttp3.OkHttpClient"),64);
        // Only this static part is kept; load pairs it with this downloader and the request
        // builder.
        buildRequestJoinPoint = joinPointFactory.makeSJP("method-call",joinPointFactory.makeMethodSig("1","build","okhttp3.Request$Builder","","","","okhttp3.Request"),141);
    }
}
