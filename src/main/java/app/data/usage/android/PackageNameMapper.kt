/*
 * Each name is looked up through the PackageManager taken from the context at construction. A
 * NameNotFoundException turns into null, which mapNotNull drops, and toSet removes repeats.
 */
package app.data.usage.android

import android.content.Context
import android.content.pm.PackageManager

/**
 * Maps package names to the uids their traffic is counted under.
 */
class PackageNameMapper(context: Context) {
    val packageManager: PackageManager = context.packageManager

    /**
     * The uids of the installed packages among packageNames; unknown names are skipped, and
     * packages sharing a uid give it once.
     */
    fun uidsFor(packageNames: List<String>): Set<Int> = packageNames.mapNotNull { name ->
        try {
            packageManager.getApplicationInfo(name, 0).uid
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }.toSet()
}
