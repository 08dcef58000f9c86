package com.tm.transmission

import java.io.File

/**
 * Paths of the SDK's stored files.
 */
object StoragePaths {
    /**
     * The file name under the base directory.
     */
    @JvmStatic
    fun resolve(base: String, name: String): File = File(base, name)
}
