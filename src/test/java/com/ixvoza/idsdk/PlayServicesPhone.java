/*
 * Makes GoogleApiAvailabilityLight report ConnectionResult.SUCCESS for every availability check,
 * whatever context or minimum APK version is asked.
 */
package com.ixvoza.idsdk;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A phone with Google Play services installed and up to date. Robolectric's device has no Play
 * services package (and no shadow of its availability check), so play-services-base answers
 * SERVICE_MISSING; this shadow answers as such a phone does. Tests using it instrument the package
 * com.google.android.gms.common.
 */
@Implements(GoogleApiAvailabilityLight.class)
public class PlayServicesPhone {

    /**
     * Robolectric swaps this in only for instrumented classes, hence the package in the tests'
     * config.
     */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
