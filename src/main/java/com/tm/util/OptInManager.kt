/*
 * Tracks the user's opt-in state in OptInPrefs and sends opt-in and opt-out events through the
 * core transmitter. The stored state maps true to opt-in, false to opt-out and unset to unknown,
 * and auto opt-in is applied only from the unknown state. The opt-in event is sent once, guarded
 * by a negative stored timestamp. Sending an opt-out resets that timestamp to -1, so a later
 * recordOptInTimestamp sends again.
 */
package com.tm.util

import com.tm.apis.TimeSource
import com.tm.message.MessageBuilder
import com.tm.monitoring.TmCoreMediator
import com.tm.monitoring.VersionChangeListener
import com.tm.prefs.local.OptInPrefs
import com.tm.transmission.TransmissionListener
import com.lanberio.util.time.TimeUtil

class OptInManager : VersionChangeListener {

    fun initOptIn() {
        if (state == OptState.UNKNOWN && TmCoreMediator.getConfiguration().isAutoOptInEnabled()) {
            setOptInIfUnset()
        }
    }

    fun recordOptInTimestamp() {
        // A negative timestamp means no opt-in event has been sent yet. The message goes out
        // before the timestamp is stored.
        if (OptInPrefs.getOptInTimestamp() < 0L) {
            val ts = TimeSource.currentTimeMillis()

            TmCoreMediator.getTransmitter().send(
                buildMessage(
                    OptState.OPT_IN,
                    ts,
                    0L
                )
            )

            OptInPrefs.setOptInTimestamp(ts)
        }
    }

    fun setOptInIfUnset() {
        if (!isOptedIn) {
            OptInPrefs.setOptInState(OptState.OPT_IN.value)
        }
    }

    fun setOptOutIfOptedIn() {
        if (isOptedIn) {
            OptInPrefs.setOptInState(OptState.OPT_OUT.value)
        }
    }

    fun sendOptOut(listener: TransmissionListener? = null) {
        TmCoreMediator.getTransmitter().send(
            buildMessage(
                OptState.OPT_OUT,
                0L,
                TimeSource.currentTimeMillis()
            ),
            listener
        )

        OptInPrefs.setOptInTimestamp(-1L)
    }

    override fun onVersionChanged(fromVersion: Int, toVersion: Int) {
        // Upgrades from versions below 724 get the current time stored, so recordOptInTimestamp
        // treats them as already recorded and sends no opt-in event.
        if (fromVersion < 724) {
            OptInPrefs.setOptInTimestamp(TimeSource.currentTimeMillis())
        }
    }

    /**
     * The state is flipped first. The opt-out message is sent even when the user was not opted in.
     */
    fun optOut() {
        setOptOutIfOptedIn()
        sendOptOut()
    }

    private enum class OptState(val value: Int) {
        OPT_IN(1),
        OPT_OUT(0),
        UNKNOWN(-1);
    }

    companion object {
        /**
         * Joins the state value, opt-in time and opt-out time with "|". The side not being
         * reported is passed as 0; an opt-out, for example, sends 0, the formatted 0 and the
         * formatted current time.
         */
        private fun buildMessage(
            state: OptState,
            optInTs: Long,
            optOutTs: Long
        ): MessageBuilder = MessageBuilder()
            .addJoined(
                "OptInOut",
                "|",
                listOf(
                    state.value,
                    TimeUtil.formatTimestamp(optInTs),
                    TimeUtil.formatTimestamp(optOutTs)
                )
            )

        @JvmStatic
        val isOptedIn: Boolean
            get() = OptInPrefs.getOptInState() == true

        private val state: OptState
            get() = when (OptInPrefs.getOptInState()) {
                true -> OptState.OPT_IN
                false -> OptState.OPT_OUT
                else -> OptState.UNKNOWN
            }
    }
}
