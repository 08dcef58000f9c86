/*
 * Records now, in epoch milliseconds, via setMaxEventsSentDate and returns that call's Boolean
 * result.
 */
package com.ixvoza.lib.seclibng.managers

import java.util.Calendar

internal class CheckEventsAgeLambda(private val core: CoreManagerImpl) : suspend () -> Boolean
{
    override suspend fun invoke(): Boolean {
        val actualTime = Calendar.getInstance()
        return core.storageManager.setMaxEventsSentDate(actualTime.timeInMillis)
    }
}
