package com.tm.util

import android.util.Log

class Logger {
    /**
     * Log lines of the SDK, each tagged with the part of the SDK it concerns.
     */
    object Log {
        enum class Category { CONFIGURATION }

        @JvmStatic
        fun log(category: Category, message: String) {
            android.util.Log.d("NetPerform.$category", message)
        }
    }
}
