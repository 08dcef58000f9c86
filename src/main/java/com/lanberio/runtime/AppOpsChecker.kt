/*
 * Answers app-op queries for a uid and package through the system app-ops service, which is
 * fetched on the first query.
 */
package com.lanberio.runtime

import android.app.AppOpsManager
import android.content.Context
import com.lanberio.runtime.interfaces.AppOpsProvider

class AppOpsChecker(private val context: Context) : AppOpsProvider {

    private val appOpsManagerLazy: Lazy<AppOpsManager?> = lazy { context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager }
    private val appOpsManager: AppOpsManager? by appOpsManagerLazy
    
    /**
     * Uses the non-throwing check, and falls back to MODE_DEFAULT when no manager is held.
     */
    override fun checkOp(op: String, uid: Int, packageName: String) =
        appOpsManager?.checkOpNoThrow(op, uid, packageName) ?: AppOpsManager.MODE_DEFAULT
}
