/*
 * Adds a random UUID trace header to an OkHttp Request.Builder just before the caller builds it.
 * ComponentsProvider is the gate: with no instance, or with the SMAPI status or flow id off, the
 * builder is left untouched. To see whether the header is already present, the code builds a
 * throwaway Request from the builder and reads the header from it. Any exception on that path is
 * logged and swallowed, so the caller's own build goes ahead.
 */
package com.ixvoza.lib.seclibng

import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import java.util.UUID
import okhttp3.Request
import org.aspectj.lang.JoinPoint

/**
 * The aspect the app calls before it builds an OkHttp request
 * (OkHttp3Aspect.aspectOf().beforeRequestBuild(joinPoint), the join point's target being the
 * Request.Builder). With SecLib on and flow id enabled, a request without a trace id gets a new
 * one under the trace id header, so its network event can be followed.
 */
class OkHttp3Aspect private constructor() {

    fun beforeRequestBuild(joinPoint: JoinPoint) {
        // A join point whose target is not a Request.Builder, or is null, is ignored.
        val builder = joinPoint.target as? Request.Builder ?: return
        val provider = ComponentsProvider.getInstance() ?: return
        if (!provider.getSMAPIStatus() || !provider.isFlowIdEnabled()) return
        try {
            val traceIdKey = provider.getTraceIdKey()
            // A trace id the caller set is kept.
            if (builder.build().header(traceIdKey) == null) {
                // header() replaces any value under the key; it runs only when the probe found
                // none, so it adds exactly one id.
                builder.header(traceIdKey, UUID.randomUUID().toString())
            }
        } catch (e: Exception) {
            // build() throws while the builder has no URL; the request is then left as it is.
            provider.logException(TAG, "beforeRequestBuild: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "OkHttp3Aspect"
        /**
         * Created eagerly when the class loads, so aspectOf always returns this same object.
         */
        private val INSTANCE = OkHttp3Aspect()

        /** The singleton instance, as AspectJ's aspectOf gives it. */
        @JvmStatic
        fun aspectOf(): OkHttp3Aspect = INSTANCE

        /**
         * Always true, because the single instance exists from class load onward.
         */
        @JvmStatic
        fun hasAspect(): Boolean = true
    }
}
