/*
 * Copies values from a JSON object into a TmConfiguration, either a fresh one or one passed in to
 * be updated. parse visits every key. The two nested sections go to their own parsers, and keys
 * listed in TmConfiguration.keyTypes are converted by parseValue according to their declared type.
 * Each key runs in its own try, so a bad value is reported and skipped without stopping the rest.
 */
package com.tm.configuration

import com.tm.configuration.TmConfiguration.DataType
import com.tm.monitoring.TmCoreMediator
import com.tm.util.ByteHexUtil
import com.tm.util.Logger
import org.json.JSONException
import org.json.JSONObject

class ConfigMerger() {
    /**
     * When an existing configuration is passed in, keys missing from json leave its values
     * untouched. The same instance is returned.
     */
    fun parse(json: JSONObject, tmConfiguration: TmConfiguration = TmConfiguration()) : TmConfiguration {
        val s = json.keys()
        while (s.hasNext()) {
            val key = s.next()
            try {
                if ("core.permissions" == key) {
                    tmConfiguration.permissions().parse(json.getJSONObject(key))
                } else if ("core.st.config" == key) {
                    tmConfiguration.stConfig().parse(json.getJSONObject(key))

                } else if (TmConfiguration.keyTypes.containsKey(key)) {
                    parseValue(key,tmConfiguration, json)
                } else if (!key.startsWith("header.")) {
                    Logger.Log.log(
                        Logger.Log.Category.CONFIGURATION,
                        "Found unknown key: $key."
                    )
                }
            } catch (e: Exception) {
                TmCoreMediator.reportException(e)
            }
        }
        return tmConfiguration
    }

    @Throws(JSONException::class)
    private fun parseValue(key: String, tmConfiguration: TmConfiguration, json: JSONObject) {
        // Only called for keys present in keyTypes, so type is the declared type of key.
        when (val type = TmConfiguration.keyTypes[key]) {
            DataType.STRING -> {
                val value = json.getString(key)
                tmConfiguration.put(key, value as Any)
            }
            DataType.BOOLEAN -> {
                // Booleans arrive as numbers: 0 gives false, and any other int such as 2 or -1
                // gives true. A JSON true or false literal makes getInt throw, and parse reports
                // that.
                val valueBool: Boolean = json.getInt(key) != 0
                tmConfiguration.put(key, valueBool)
            }
            DataType.INT -> {
                // getInt truncates a fractional number, for example 2.9 becomes 2.
                val valueInt = json.getInt(key)
                tmConfiguration.put(key, valueInt)
            }
            DataType.LONG -> {
                val valueLong = json.getLong(key)
                tmConfiguration.put(key, valueLong.toLong())
            }
            DataType.DOUBLE -> {
                val valueDouble = json.getDouble(key)
                tmConfiguration.put(key, valueDouble)
            }
            DataType.STRING_ARRAY -> {
                val stringArray = ByteHexUtil.getStringArray(json, key, null)
                // Only a non-null array is stored, so a null result leaves any earlier value in
                // place.
                if (stringArray != null) tmConfiguration.put(key, stringArray)
            }
            else -> Logger.Log.log(
                Logger.Log.Category.CONFIGURATION,
                "Found unknown data type in config: $type."
            )
        }
    }

    companion object
}
