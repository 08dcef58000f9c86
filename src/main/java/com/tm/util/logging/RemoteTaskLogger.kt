/*
 * Registers itself with the core transmitter as the "RemoteTaskLog" source when the object is
 * first initialized, then submits one entry per remote task outcome. Each entry is an "e" block
 * holding the task's timestamp and last-processed timestamp, max age, id, processed flag, source
 * key and campaign id. Its buffer supplier always yields null.
 */
package com.tm.util.logging

import com.tm.monitoring.LogSource
import com.tm.monitoring.TmCoreMediator
import com.tm.message.MessageBuilder
import com.tm.tasks.id.RemoteTask

internal object RemoteTaskLogger : LogSource {
    /**
     * Runs on first access of the object, so the first logRemoteTask call registers the source
     * before it submits.
     */
    init {
        TmCoreMediator
            .getTransmitter()
            .register(this)
    }

    @JvmStatic
    fun logRemoteTask(taskId: RemoteTask, processed: Boolean) {
        TmCoreMediator
            .getTransmitter()
            .submitLog(
                "RemoteTaskLog",
                buildMessage(
                    taskId,
                    processed
                ).toString()
            )
    }

    override fun getVersion(): String = "v{1}"

    override fun getName(): String = "RemoteTaskLog"

    override fun getBufferSupplier(): LogSource.BufferSupplier =
        LogSource.BufferSupplier {
            null
        }

    private fun buildMessage(
        taskId: RemoteTask,
        processed: Boolean
    ): MessageBuilder = MessageBuilder()
        .add(
            "e",
            MessageBuilder()
                .addTimestamp(
                    "ts",
                    taskId.getTimestamp()
                )
                .addTimestamp(
                    "tsLastProc",
                    taskId.getLastProcessedTimestamp()
                )
                .add(
                    "maxAge",
                    taskId.getMaxAge()
                )
                .add(
                    "id",
                    taskId.getId()
                )
                .add(
                    "processed",
                    processed
                )
                .add(
                    "source",
                    taskId.getSource().getKey()
                )
                .add(
                    "campaignId",
                    taskId.getCampaignId()
                )
        )
}
