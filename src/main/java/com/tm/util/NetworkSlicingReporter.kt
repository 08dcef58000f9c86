/*
 * Appends the SIM's network slicing configuration to an outgoing message body as nested
 * MessageBuilder entries. Nothing is appended when slicing is reported as unsupported or the
 * config is null. Otherwise each slice becomes an "e" entry holding its service type and status,
 * grouped under "slices" next to the supported flag.
 */
package com.tm.util

import android.telephony.data.NetworkSliceInfo
import android.telephony.data.NetworkSlicingConfig
import com.tm.message.MessageBuilder
import com.lanberio.runtime.ServiceRegistry

internal object NetworkSlicingReporter {
    fun appendSlicingConfig(body: StringBuilder) {
        val simInfo = ServiceRegistry.simInfo
        if (simInfo.isNetworkSlicingSupported() == false)
            return

        simInfo.networkSlicingConfig?.apply {
            body.append(
                MessageBuilder()
                    .add(
                        "networkSlicingConfig",
                        buildSlicesMessage(this)
                            .add(
                                "networkSlicingSupported",
                                simInfo.isNetworkSlicingSupported()
                            )
                    )
            )
        }
    }

    private fun buildSlicesMessage(
        config: NetworkSlicingConfig
    ): MessageBuilder {
        val slices = MessageBuilder()

        // Null slice entries are skipped, so a config containing only nulls still produces an
        // empty "slices" block.
        for (info: NetworkSliceInfo in config.getSliceInfo().filterNotNull()) {
            slices.add(
                "e",
                MessageBuilder()
                    .add(
                        "serviceType",
                        info.getSliceServiceType()
                    )
                    .add(
                        "status",
                        info.getStatus()
                    )
            )
        }

        return MessageBuilder()
            .add("slices", slices)
    }
}
