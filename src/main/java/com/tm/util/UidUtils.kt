package com.tm.util

import android.os.Process

/**
 * Names for the uids of the platform itself, which have no package of their own.
 */
object UidUtils {
    @JvmStatic
    fun isSystemUid(uid: Int): Boolean = uid in 0 until Process.FIRST_APPLICATION_UID

    @JvmStatic
    fun getNameForSystemUid(uid: Int): String = when (uid) {
        Process.ROOT_UID -> "root"
        Process.SYSTEM_UID -> "android.system"
        Process.PHONE_UID -> "android.phone"
        Process.BLUETOOTH_UID -> "android.bluetooth"
        Process.SHELL_UID -> "android.shell"
        else -> "android.uid.$uid"
    }
}
