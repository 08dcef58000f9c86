/*
 * Handles versions 0 and 1 by XOR-ing the whole array with a fixed value.
 */
package com.tm.configuration

import com.tm.util.ByteHexUtil

internal object LegacyFormats : VersionedDecoder {

    override fun getVersions() = listOf(0, 1)

    /** Decodes the data in place with a static XOR key */
    override fun decode(bytes: ByteArray): ByteArray {

        // Changes the caller's array in place and returns that same array; an empty input comes
        // back empty.
        ByteHexUtil.xorRange(bytes, 0, bytes.size, -8526607216885045059L)

        return bytes
    }
}
