/*
 * Holds one shared string constant, "response", for callers.
 */
package com.ixvoza.android.service.responses;

public final class VodafoneDayResponseKt {
    public static final String RESPONSE_STARTER = "response";
}
