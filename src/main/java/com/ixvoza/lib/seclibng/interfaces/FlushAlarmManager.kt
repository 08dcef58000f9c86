package com.ixvoza.lib.seclibng.interfaces

/**
 * Alarms are keyed by name. With replaceCurrent false, a running alarm of that name is not
 * replaced. cancelAlarm needs the same name, and delay is in milliseconds.
 */
interface FlushAlarmManager {
    /**
     * Starts an alarm coroutine that executes a specified action after a given delay.
     *
     * @param name The name of the alarm coroutine job.
     * @param delay The delay in milliseconds after which the action should be executed.
     * @param replaceCurrent Whether a running alarm with the same name is replaced.
     * @param action The action to be executed.
     * @see cancelAlarm to cancel an alarm.
     */
    fun startAlarm(
        name: String,
        delay: Long,
        replaceCurrent: Boolean,
        action: suspend () -> Unit
    )

    /** Cancels the alarm with the specified name.
     * @param name The name of the alarm to be canceled.
     * @see startAlarm to start an alarm.*/
    fun cancelAlarm(name: String)
}
