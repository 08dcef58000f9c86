/*
 * Keeps connection results in the order they are added; addResult appends each one with no
 * duplicate check.
 */
package com.tm.speedtest.utils

import com.tm.speedtest.results.ConnectionResult

internal class ConnectionResults {
    val results: MutableList<ConnectionResult> = ArrayList(5)

    fun addResult(stHttpConnectionResult: ConnectionResult) {
        results.add(stHttpConnectionResult)
    }

}
