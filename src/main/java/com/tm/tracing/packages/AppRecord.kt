/*
 * Holds an app's package name, uid and label, built from ApplicationInfo.
 */
package com.tm.tracing.packages

import android.content.pm.ApplicationInfo

/**
 * The parts of an app's ApplicationInfo the SDK reads. The empty record stands for an unknown app;
 * the label is empty when the app has no label of its own.
 */
class AppRecord(val packageName: String = "", val uid: Int = -1, val label: String = "") {
    companion object {
        /**
         * A null package name or a missing non-localized label becomes empty; no label is loaded
         * through PackageManager.
         */
        @JvmStatic
        fun fromApplicationInfo(info: ApplicationInfo): AppRecord =
            AppRecord(info.packageName ?: "", info.uid, info.nonLocalizedLabel?.toString() ?: "")
    }
}
