package com.lanberio.runtime.interfaces

interface AppOpsProvider {
    /**
     * Returns one of the AppOpsManager.MODE_* values.
     */
    fun checkOp(op: String, uid: Int, packageName: String): Int
}
