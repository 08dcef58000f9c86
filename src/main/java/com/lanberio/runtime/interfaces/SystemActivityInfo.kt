/*
 * Queries about the device and its running processes, returned in ActivityManager and Debug types.
 * They cover test-run flags, low-RAM status, running services and app processes, per-process
 * memory and recent tasks.
 */
package com.lanberio.runtime.interfaces

import android.app.ActivityManager
import android.os.Debug

interface SystemActivityInfo {
    fun isMonkey(): Boolean
    fun isTestHarness(): Boolean
    fun isLowRamDevice(): Boolean
    fun getRunningServices(count: Int): List<ActivityManager.RunningServiceInfo>
    fun getProcessMemoryInfo(processIds: IntArray): Array<Debug.MemoryInfo>
    fun getRunningAppProcesses(): List<ActivityManager.RunningAppProcessInfo>
    fun getRecentTasks(maxNum: Int, flags: Int): List<ActivityManager.RecentTaskInfo>
}
