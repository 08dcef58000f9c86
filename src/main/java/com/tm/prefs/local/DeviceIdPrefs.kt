package com.tm.prefs.local

import android.text.TextUtils
import com.tm.monitoring.TmCoreMediator
import com.tm.util.ByteHexUtil
import java.security.SecureRandom
import java.util.Random
import kotlin.jvm.JvmStatic

/**
 * Class to handle DeviceId functionality
 */
internal object DeviceIdPrefs {

    /**
     * Load random ID
     *
     * @return 16 character hex ID
     */
    @JvmStatic
    val randomId1: String
        get() = if (TmCoreMediator.getInstance().isEnabled) loadOrCreateRandomId("KEY_RANDOM_ID_1") else "0000000000000001"

    /**
     * Load random ID
     *
     * @return 16 character hex ID
     */
    @JvmStatic
    val randomId2: String
        get() = if (TmCoreMediator.getInstance().isEnabled) loadOrCreateRandomId("KEY_RANDOM_ID_2") else "0000000000000001"

    /**
     * Load random ID
     *
     * @return 16 character hex ID
     */
    @JvmStatic
    val randomId3: String
        get() = if (TmCoreMediator.getInstance().isEnabled) loadOrCreateRandomId("KEY_RANDOM_ID_3") else "0000000000000001"

    @JvmStatic
    fun resetRandomIds() {
        // The IDs are blanked rather than removed. The next read of each ID sees an empty value
        // and creates a new one.
        PrefsEditor()
                .putString("KEY_RANDOM_ID_1", "")
                .putString("KEY_RANDOM_ID_2", "")
                .putString("KEY_RANDOM_ID_3", "")
                .apply()
    }

    /**
     * Loads the device ID
     *
     * @return the stored device ID
     */
    @JvmStatic
    val deviceId: String
        get() {
            // An empty string means no device ID has been stored.
            return LocalPreferences.getString("KEY_DEVICE_ID", "")
        }

    /**
     * Store device ID
     *
     * @param strDeviceId Value to store
     */
    @JvmStatic
    fun setDeviceId(strDeviceId: String) {
        LocalPreferences.putString("KEY_DEVICE_ID", strDeviceId)
    }

    private fun loadOrCreateRandomId(key: String): String {
        var result: String = LocalPreferences.getString(key, "")
        // The ID is created lazily on first read and then reused until it is reset.
        if (TextUtils.isEmpty(result)) {
            val random: Random = SecureRandom()
            // 8 random bytes give the 16-character hex ID described above.
            val randomBytes = ByteArray(8)
            random.nextBytes(randomBytes)
            result = ByteHexUtil.toHex(randomBytes)
            LocalPreferences.putString(key, result)
        }
        return result
    }
}
