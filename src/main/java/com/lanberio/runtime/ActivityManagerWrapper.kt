/*
 * Adapts the platform ActivityManager to the SystemActivityInfo interface for the registry. The
 * monkey and test-harness checks call static ActivityManager methods and need no service instance.
 * Every other method goes through the lazily fetched service and answers false, an empty list or
 * an empty array when that reference is null.
 */
package com.lanberio.runtime

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import com.lanberio.runtime.interfaces.SystemActivityInfo

class ActivityManagerWrapper(private val context: Context) : SystemActivityInfo {
    /**
     * Fetched on first use, so constructing the wrapper does no system-service lookup; both the
     * lazy value and the manager getter return this same reference.
     */
    private val activityManager: ActivityManager? by lazy {
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    private val manager: ActivityManager?
        get() = activityManager

    override fun isMonkey(): Boolean {
        return ActivityManager.isUserAMonkey()
    }

    override fun isTestHarness(): Boolean {
        return ActivityManager.isRunningInTestHarness()
    }

    override fun isLowRamDevice(): Boolean {
        return manager?.isLowRamDevice ?: false
    }

    override fun getRunningServices(count: Int): List<ActivityManager.RunningServiceInfo> {
        return manager?.getRunningServices(count) ?: emptyList()
    }

    override fun getProcessMemoryInfo(processIds: IntArray): Array<Debug.MemoryInfo> {
        return manager?.getProcessMemoryInfo(processIds) ?: emptyArray()
    }

    override fun getRunningAppProcesses(): List<ActivityManager.RunningAppProcessInfo> {
        return manager?.runningAppProcesses ?: emptyList()
    }

    override fun getRecentTasks(maxNum: Int, flags: Int): List<ActivityManager.RecentTaskInfo> {
        return manager?.getRecentTasks(maxNum, flags) ?: emptyList()
    }
}
