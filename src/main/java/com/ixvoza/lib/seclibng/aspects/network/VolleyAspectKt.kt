@file:JvmName("VolleyAspectKt")

package com.ixvoza.lib.seclibng.aspects.network

import com.ixvoza.lib.seclibng.provider.ComponentsProvider

/**
 * Header value under the provider's trace key; "NA" if provider, key or header is missing.
 */
internal fun traceId(map: Map<String, String>) = ComponentsProvider.getInstance()?.getTraceIdKey()?.let {
    map[it]
} ?: "NA"
