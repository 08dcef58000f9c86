/*
 * Helpers that run or evaluate a lambda on a nullable receiver only when a precondition holds and
 * the receiver is non-null; the precondition is often an API level check. Any Throwable from the
 * lambda is reported to TmCoreMediator and swallowed. The get variants return the caller's default
 * both when the lambda fails and when it is skipped.
 */
package com.tm.util

import com.tm.monitoring.TmCoreMediator
import com.lanberio.runtime.ServiceRegistry

public fun isSdkAtMost(maxSdk: Int): Boolean = ServiceRegistry.apiLevel <= maxSdk

public fun isSdkAtLeast(minSdk: Int): Boolean = ServiceRegistry.apiLevel >= minSdk

public fun isFeatureEnabled(): Boolean = ServiceRegistry.simInfo.isEmergencyOnly

/**
 * Delegates through runIf, so a null receiver skips the call just as a low API level does.
 */
public fun <I : Any> I?.runIfSdkAtLeast(
    minSdk: Int,
    safeSource: I.() -> Unit
) {
    runIf(
        isSdkAtLeast(minSdk),
        safeSource
    )
}

public fun <I : Any, R> I?.getIfSdkAtLeast(
    minSdk: Int,
    defaultValue: R,
    safeSource: I.() -> R
): R = getIfSafe(
    isSdkAtLeast(minSdk),
    defaultValue,
    this,
    safeSource
)

private fun <I : Any> runIfSafe(
    precondition: Boolean,
    instance: I?,
    safeSource: I.() -> Unit
) {
    if (precondition && instance != null) {
        try {
            safeSource.invoke(instance)
        } catch (ex: Throwable) {
            TmCoreMediator.reportException(ex)
        }
    }
}

private fun <I : Any, R> getIfSafe(
    precondition: Boolean,
    defaultValue: R,
    instance: I?,
    safeSource: I.() -> R
): R {
    return if (precondition && instance != null) {
        try {
            safeSource.invoke(instance)
        } catch (ex: Throwable) {
            TmCoreMediator.reportException(ex)
            defaultValue
        }
    } else {
        defaultValue
    }
}

public fun <I : Any> I?.runIf(
    precondition: Boolean,
    safeSource: I.() -> Unit
) {
    runIfSafe(
        precondition,
        this,
        safeSource
    )
}

public fun <I : Any, R> I?.getIf(
    precondition: Boolean,
    defaultValue: R,
    safeSource: I.() -> R
): R {
    return getIfSafe(precondition, defaultValue, this, safeSource)
}
