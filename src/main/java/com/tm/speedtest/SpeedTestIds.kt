package com.tm.speedtest

import com.tm.util.ByteHexUtil
import java.security.SecureRandom
import java.util.Random

class SpeedTestIds {

    companion object {
        // Random hex prefix followed by the test time in seconds as hex
        @JvmStatic
        fun generateId(speedTestTs: Long): String {
            // SecureRandom keeps two IDs made in the same second apart. For example,
            // 1_700_000_000_000 ms becomes 1700000000 s, giving the suffix "6553f100".
            val generator: Random = SecureRandom()
            val randomBytes = ByteArray(4)
            generator.nextBytes(randomBytes)
            return ByteHexUtil.toHex(randomBytes) + java.lang.Long.toHexString(speedTestTs / 1000)
        }
    }
}
