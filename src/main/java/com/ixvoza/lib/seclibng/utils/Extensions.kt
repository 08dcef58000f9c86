/*
 * Helpers for JSON conversion through a Moshi instance that carries EventAdapter, for
 * fire-and-forget flow collection on the IO dispatcher, and for regex masking of strings with a
 * DynamicPII rule. Every JSON helper builds a fresh Moshi on each call.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.ixvoza.lib.seclibng.utils

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.ixvoza.lib.seclibng.models.DynamicPII
import com.ixvoza.lib.seclibng.models.EventAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Any exception from the adapter, including one for an unsupported type, is swallowed and the
 * default is returned instead.
 */
internal inline fun <reified T> T.toJsonString(default: String = ""): String {
    return try {
        moshi().adapter<T>().toJson(this)
    } catch (e: Exception) {
        default
    }
}

/**
 * A call with no argument resolves to this overload, so serialization exceptions reach the caller.
 */
internal inline fun <reified T> T.toJsonString(): String {
    return moshi().adapter<T>().toJson(this)
}

internal inline fun <reified T> String.fromJsonString(): T? {
    return try {
        moshi().adapter<T>().fromJson(this)
    } catch (e: Exception) {
        null
    }
}

/**
 * A thrown exception and a null result, such as the JSON literal null, both fall back to the
 * default.
 */
internal inline fun <reified T> String.fromJsonString(default: T): T {
    return try {
        moshi().adapter<T>().fromJson(this)
    } catch (e: Exception) {
        default
    } ?: default
}

// Collects the flow on the IO dispatcher, either only its first element or all of them.
@Suppress("unused")
internal fun <T> Flow<T>.start(
    collectOnce: Boolean = false, error: (Throwable) -> Unit = {}, success: suspend (T) -> Unit = {},
) {
    // The scope is created here and never kept, so the caller cannot cancel it, and the function
    // returns before any element arrives.
    CoroutineScope(Dispatchers.IO).launch {
        with(
            flowOn(Dispatchers.IO).onEach {
                // Because catch comes after onEach, an exception thrown by success is also passed
                // to error.
                success(it)
            }.catch { error(it) }
        ) {
            if (collectOnce) {
                // firstOrNull cancels the upstream after the first element.
                firstOrNull()
            } else {
                collect()
            }
        }
    }
}

/**
 * Patterns are applied in list order, each to the previous result. For example, patterns [\d{4},
 * \d] with mask * turn 12345 into *5 and then **.
 */
internal fun String.masked(mask: DynamicPII): String = mask.pattern.fold(this) { acc, pattern ->
    Regex(pattern).replace(acc, mask.mask)
}

fun moshi(): Moshi = Moshi.Builder().add(EventAdapter()).build()
