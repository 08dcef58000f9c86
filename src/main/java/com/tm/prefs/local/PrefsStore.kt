package com.tm.prefs.local

import android.content.Context
import android.content.SharedPreferences
import com.tm.configuration.TmConfiguration
import com.tm.apis.TimeSource
import kotlin.jvm.JvmStatic
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/**
 * Singleton class to store user preferences in the private mode.
 */
internal object PrefsStore {
    /**
     * Reading sharedPreferences before init or replaceSharedPreferences throws
     * IllegalStateException.
     */
    private val sharedPreferencesDelegate: ReadWriteProperty<Any?, SharedPreferences> = Delegates.notNull()

    /**
     * Return SharedPreferences object
     *
     * @return Active SharedPreferences to save or load values
     */
    internal var sharedPreferences by sharedPreferencesDelegate

    /**
     * Initialize SharedPreferences
     *
     * @param context Actual context
     * @param config Configuration providing the preferences file name
     */
    @JvmStatic
    fun init(context: Context, config: TmConfiguration) {
        // Must run before any PrefDelegate is built, because each delegate reads the store once
        // when it is created.
        replaceSharedPreferences(openPreferences(context, config))
    }

    /**
     * Replace the active SharedPreferences
     *
     * @param sharedPreferences SharedPreferences to use
     */
    fun replaceSharedPreferences(sharedPreferences: SharedPreferences) {
        // Delegates that already exist keep the store they captured when created. Only later
        // readers see this one.
        this.sharedPreferences = sharedPreferences
    }

    private fun openPreferences(context: Context, config: TmConfiguration): SharedPreferences {
        // The file is named after the SDK environment, so each environment keeps separate values.
        val preferences = context.getSharedPreferences(config.sdkEnvironment, Context.MODE_PRIVATE)
        // Check if preferences file has been already initiated
        if (!preferences.contains("KEY_PREF_FILE_INIT_TS")) {
            // Put creation timestamp into preferences if there hasn't been already
            val now = TimeSource.currentTimeMillis()
            // Written only when the file has no timestamp yet, so the first creation time is kept
            // across later inits.
            preferences.edit().putLong("KEY_PREF_FILE_INIT_TS", now).apply()
        }
        return preferences
    }
}
