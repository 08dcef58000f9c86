/*
 * Decides whether an event is blacklisted, and supplies the trace headers sent with events from
 * FlushHeaderManager. isBlacklisted serializes the event to JSON with Moshi, and blackListStatus
 * then walks the condition array. A condition matches when the pattern for every one of its keys
 * matches the event's top-level field of that name. The event is blacklisted when any condition
 * matches. Patterns use '*' as a wildcard and must pass isValidPattern before being turned into a
 * case-insensitive regex.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.ixvoza.lib.seclibng.managers

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.ixvoza.lib.seclibng.interfaces.EventManager
import com.ixvoza.lib.seclibng.interfaces.FlushHeaderManager
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import com.ixvoza.lib.seclibng.utils.moshi
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException

internal class EventManagerImpl(private val headerManager: FlushHeaderManager) : EventManager {
    val TAG: String = "EventManager:"

    /**
     * Checks whether the event matches one of the blacklist conditions.
     */
    override fun isBlacklisted(event: Event, blacklistConditions: JSONArray?): Boolean {
        // A null condition array means nothing is blacklisted, and the event is not serialized.
        return if (blacklistConditions != null) {
            val jobEvent = moshi().adapter<Event>().toJson(event)
            blackListStatus(jobEvent, blacklistConditions)
        } else {
            false
        }
    }

    private fun blackListStatus(jobEvent: String, blacklistConditions: JSONArray): Boolean {
        if (jobEvent.isEmpty()) {
            return false
        }

        var isBlackListed = false

        try {
            // Conditions are OR-ed, and the keys inside one condition are AND-ed. The first key
            // that fails ends that condition, and the first fully matching condition ends the
            // search. An empty condition object leaves the flag false, and entries that aren't
            // objects are skipped.
            for (i in 0 until blacklistConditions.length()) {
                val condition = blacklistConditions.optJSONObject(i)
                if (condition != null) {
                    for (key in condition.keys()) {
                        val value = condition.optString(key)
                        isBlackListed = matching(jobEvent, key, value)
                        if (!isBlackListed) break
                    }

                    if (isBlackListed) {
                        ComponentsProvider.getInstance()?.logVerbose(
                            TAG, "Blacklisted Condition : ${condition}"
                        )
                        break
                    }
                }
            }
        } catch (e: JSONException) {
            return false
        }
        return isBlackListed
    }

    private fun matching(jobEvent: String, key: String, pattern: String): Boolean {
        // The event JSON is parsed again for each key, and any parse or regex error gives false.
        // Moshi reads JSON numbers as Double, so a field 5 is compared as "5.0", and a field
        // holding null is compared as "null".
        val map = Moshi.Builder().build().adapter(Map::class.java)
        var status = false

        try {
            @Suppress("UNCHECKED_CAST")
            val result: Map<String, Any?>? = map.fromJson(jobEvent) as? Map<String, Any?>
            if (isValidPattern(pattern) && result != null && result.containsKey(key)) {
                val matcherInput = result.getOrDefault(key, "").toString()
                status = isMatching(pattern, matcherInput)
            }
        } catch (e: Exception) {
            status = false
        }

        return status
    }

    private fun isMatching(pattern: String, input: String): Boolean {
        // Each '*' becomes a run of digits, whitespace, word characters or hyphens, and the rest
        // of the pattern stays regex syntax. matches() needs the whole input to fit, so "crash*"
        // matches "Crash-01" but not "crash.log".
        val regex = pattern.replace("*", "[\\d\\s\\w-]*")
        val matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(input)
        return matcher.matches()
    }


    /**
     * A pattern may hold no more '*' than it has at its ends, or one if neither end has one. So
     * "*abc*" and "a*c" pass and "a*b*c" fails. A lone "*" counts at both ends, so it passes.
     */
    private fun isValidPattern(pattern: String): Boolean {
        val startValue = pattern.startsWith('*').toInt()
        val endValue = pattern.endsWith('*').toInt()
        val total = startValue + endValue
        var count = 0

        for (char in pattern) {
            if (char == '*') {
                count += 1
            }
        }

        val max = if (total == 0) {
            1
        } else {
            total
        }

        return if (count > max) {
            false
        } else {
            true
        }
    }

    fun Boolean.toInt() = if (this) 1 else 0

    /**
     * Builds the trace headers sent along with events.
     */
    override fun createEventHeaders(): Map<String, String> {
        // Width and height are sent as their string values alongside the other trace headers. The
        // region and carrier may be unknown; they are sent as "NA", since a header value can't be
        // null.
        return mapOf(
            "x-vf-trace-network-bearer" to headerManager.getNetworkBearer(),
            "x-vf-trace-source-version" to headerManager.getTracesourceVersion(),
            "x-vf-trace-subject-id" to headerManager.getSubjectId(),
            "x-vf-trace-subject-region" to (headerManager.getSubjectRegion() ?: "NA"),
            "install-id" to headerManager.getInstallId(),
            "seclib-client-version" to headerManager.getClientVersion(),
            "x-vf-trace-platform" to headerManager.getPlatform(),
            "x-vf-trace-os-name" to headerManager.getOsName(),
            "x-vf-trace-os-version" to headerManager.getOsVersion(),
            "x-vf-trace-application-name" to headerManager.getApplicationName(),
            "x-vf-trace-user-agent" to headerManager.getUserAgent(),
            "x-vf-trace-mcc" to headerManager.getMcc(),
            "x-vf-trace-mnc" to headerManager.getMnc(),
            "x-vf-trace-width" to headerManager.getWidth(),
            "x-vf-trace-height" to headerManager.getHeight(),
            "x-vf-trace-locale" to headerManager.getLocale(),
            "x-vf-trace-carrier-name" to (headerManager.getCarrierName() ?: "NA")
        )
    }

    override fun getSubjectId(): String {
        return headerManager.getSubjectId()
    }
}
