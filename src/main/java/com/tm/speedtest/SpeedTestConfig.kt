/*
 * Holds the speed-test JSON; parse keeps the given object as is, unvalidated.
 */
package com.tm.speedtest

import org.json.JSONObject

/**
 * The speed-test section of the configuration ("core.st.config").
 */
class SpeedTestConfig {
    private var values = JSONObject()

    fun parse(json: JSONObject) {
        values = json
    }
}
